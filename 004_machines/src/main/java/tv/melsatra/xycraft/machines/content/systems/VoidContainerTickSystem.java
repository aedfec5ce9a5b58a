/*
 * Pulls energy, items and fluid from the neighbour on a void container's facing side into its own
 * handlers. The amounts are capped by config values cached in Stats, which are set at server start
 * and every 400 ticks. A separate per-block tick counts down the ProcessTime attachment. When that
 * timer is spent and the Void flag is set, it clears the flag, broadcasts a particle packet and
 * restarts the timer at 10, so bursts are spaced by the countdown.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.network.CBVoidParticlePacket;

public record VoidContainerTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
                                      Supplier<AttachmentType<BlockPosMap>> positionMap,
                                      Stats stats) implements IBlockTickSystem {
    /**
     * Example: config is read again at tick 400 and 800, and the values in between come from
     * Stats.
     */
    private static final long _amountValidationFrequency = 400;

    public VoidContainerTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemInfo,
                                   Supplier<AttachmentType<BlockPosMap>> positionMap) {
        this(systemInfo, positionMap, new Stats());
    }

    /**
     * These defaults of 8 items, 100 fluid and 100 energy apply only until updateValues first
     * runs.
     */
    private static class Stats {
        private int itemAmount = 8;
        private int fluidAmount = 100;
        private int energyAmount = 100;
    }

    public void onServerStart(ServerStartedEvent event) {
        updateValues();
    }

    @Override
    public void tickSystem(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        if (tickState.tick() % _amountValidationFrequency == 0) {
            updateValues();
        }
    }

    /**
     * All three limits are refreshed together from server config.
     */
    private void updateValues() {
        stats.itemAmount = XyMachines.ServerConfig.VoidContainmentItemAmount.get();
        stats.fluidAmount = XyMachines.ServerConfig.VoidContainmentFluidAmount.get();
        stats.energyAmount = XyMachines.ServerConfig.VoidContainmentPowerAmount.get();
    }

    @Override
    public void tickBlock(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        if (!tickState.requireBlockEntity()) {
            return;
        }

        var level = (ServerLevel) tickState.level();
        var pos = tickState.getPos();

        var blockEntity = tickState.blockEntity();
        var currentTime = blockEntity.getData(CoreAttachments.ProcessTime);
        // The timer is decremented and clamped at zero, so 3 becomes 2 and 0 stays 0.
        var newTime = (long) Math.max(currentTime - 1, 0);

        // The attachment is only written when the value changed, so a timer already at 0 is left
        // untouched.
        if (newTime != currentTime) {
            blockEntity.setData(CoreAttachments.ProcessTime, newTime);
        }


        // Particles need both an expired timer and the Void flag. Resetting the timer to 10 means
        // the next burst waits until 10 more block ticks have counted it back down.
        if (newTime <= 0 && blockEntity.getData(CoreAttachments.Void)) {
            blockEntity.setData(CoreAttachments.Void, false);
            XyMachines.Network.broadcast(level, pos, new CBVoidParticlePacket(pos));
            blockEntity.setData(CoreAttachments.ProcessTime, 10L);
        }
    }

    @Override
    public void tickBatchBlocks(BlockSystemTickState tickData, TickSystemConfiguration systemConfig) {
        if (!tickData.requireState(MachinesContent.Block.VoidContainer.block())) {
            return;
        }

        if (!tickData.requireBlockEntity()) {
            return;
        }

        var level = (ServerLevel) tickData.level();
        var pos = tickData.getPos();
        var state = tickData.state();

        var dir = SidePartBlock.directionOf(state);
        var posOfOther = pos.relative(dir);
        var stateOfOther = level.getBlockState(posOfOther);

        // Neighbours in the VOID_CONTAINER_IGNORE tag are never drained.
        if (stateOfOther.is(XyCraftTags.Blocks.VOID_CONTAINER_IGNORE)) {
            return;
        }

        var blockEntity = tickData.blockEntity();

        // Each move goes from the neighbour's handler to this block's own handler on the same
        // side. Energy moves first, then items, then fluid, each in its own root-level call with
        // its own cap.
        HandlerUtil.move(CapAccess.NEIGHBOR.energy(blockEntity, dir), CapAccess.SELF.energy(blockEntity, dir), stats.energyAmount, TransactionUtils.ROOT);
        HandlerUtil.move(CapAccess.NEIGHBOR.item(blockEntity, dir), CapAccess.SELF.item(blockEntity, dir), stats.itemAmount, TransactionUtils.ROOT);
        HandlerUtil.move(CapAccess.NEIGHBOR.fluid(blockEntity, dir), CapAccess.SELF.fluid(blockEntity, dir), stats.fluidAmount, TransactionUtils.ROOT);
    }

    /**
     * Runs XyBlock.clean for the void container at this position, then clears its error message
     * under the "Void Container" label.
     */
    @Override
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        XyBlock.clean(MachinesContent.Block.VoidContainer.block(), (ServerLevel) tickState.level(), tickState.getPos());
        
        var pos = tickState.getPos();
        IBlockTickSystem.cleanErrorMessage((ServerLevel) tickState.level(), pos, "Void Container");
    }
}
