/*
 * Grows the plant in front of a planter that sits directly on soil, on roughly three quarters of
 * batch ticks. The planter's block entity data supplies the soil distance and a length that,
 * capped by server config, sets how many growth steps are asked for. Growth goes through the
 * IGrowPlant capability of the target block. Each position it reports back gets a particle packet
 * broadcast to nearby clients.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.joml.Vector3f;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.blocks.basic.PlanterBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.network.CBGrowthParticleSpawn;

public record PlanterTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
                                Supplier<AttachmentType<BlockPosMap>> positionMap) implements IBlockTickSystem {
    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        if (!tickState.requireState(MachinesContent.Block.Planter.block())) {
            return;
        }

        if (!tickState.requireBlockEntity(PlanterBlock.Entity.class)) {
            return;
        }

        var random = ((ServerLevel) tickState.level()).getRandom();
        // nextFloat returns a value in [0, 1). Values above 0.75 return early, so 0.8 skips this
        // tick while 0.5 proceeds, and about 75% of ticks continue.
        var hit = random.nextFloat();
        if (hit > 0.75f) return;

        var blockEntity = tickState.blockEntity(PlanterBlock.Entity.class);
        var planterData = blockEntity.getData(MachinesAttachments.Block.Planter);
        // Only planters with DistanceToSoil exactly 0 grow anything; every other value returns
        // here.
        if (planterData.DistanceToSoil != 0) return;

        var planterState = tickState.state();

        var dir = planterState.getValue(CoreStateProperties.StateDirection);
        // The plant spot is one block away along the planter's StateDirection.
        var plantLocation = tickState.getPos().relative(dir);
        var focusedBlockState = ((ServerLevel) tickState.level()).getBlockState(plantLocation);

        var plantBlock = focusedBlockState.getBlock();
        // Air and another planter in front are both ignored, so a run of planters only acts on a
        // real block.
        if(plantBlock != MachinesContent.Block.Planter.block() && !focusedBlockState.isAir()) {
            var growable = ((ServerLevel) tickState.level()).getCapability(IGrowPlant.BLOCK, plantLocation, dir);

            // canSustainPlant returns a tri-state. Only an explicit false stops growth, so an
            // undecided result still lets the plant grow.
            if (planterState.canSustainPlant(tickState.level(), tickState.getPos(), dir, focusedBlockState).isFalse()) {
                return;
            }

            // Example: with PlanterLimit 4 and DistanceToLength 2, count is min(4, 2) + 1 = 3.
            // With a length of 10 it is capped at 4 + 1 = 5.
            var count = Math.min(XyMachines.ServerConfig.PlanterLimit.get(), planterData.DistanceToLength) + 1;

            if (growable != null) {
                var posIdSet = growable.grow(count, IGrowPlant.GrowthType.Random, random);

                // One mutable position is reused for every id the grow call returns, so no new
                // BlockPos is made per position.
                var growthPosition = new BlockPos.MutableBlockPos();
                for (var growPosId : posIdSet) {
                    growthPosition.set(growPosId);

                    // The particle point is the block centre plus the state's model offset, so
                    // particles follow offset plants rather than the plain grid centre.
                    var vector = ((ServerLevel) tickState.level()).getBlockState(growthPosition).getOffset(growthPosition).add(Vec3.atCenterOf(growthPosition)).toVector3f();
                    spawnParticles((ServerLevel) tickState.level(), growthPosition, vector, dir);
                }
            }
        }
    }

    /**
     * Sends CBGrowthParticleSpawn with the exact point and the planter's facing, broadcast from
     * the growth block's position.
     */
    private void spawnParticles(ServerLevel level, BlockPos blockPos, Vector3f pos, Direction dir) {
        XyMachines.Network.broadcast(level, blockPos, new CBGrowthParticleSpawn(pos, dir));
    }

    /**
     * Runs XyBlock.clean for the planter at this position, then clears its error message under the
     * "Planter" label.
     */
    @Override
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        XyBlock.clean(MachinesContent.Block.Planter.block(), (ServerLevel) tickState.level(), tickState.getPos());

        var pos = tickState.getPos();
        IBlockTickSystem.cleanErrorMessage((ServerLevel) tickState.level(), pos, "Planter");
    }
}
