package tv.melsatra.xycraft.machines.content.blocks.basic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;
import net.neoforged.neoforge.fluids.FluidInteractionRegistry;

import org.jspecify.annotations.Nullable;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.HeatingVolume;

/**
 * Lava counterpart of WaterBlock. It glows, counts as lava (block tag), turns water touching it
 * into stone, and keeps a HeatingVolume around itself that melts ice and snow and stops freezing.
 */
public class LavaBlock extends ColoredBlock implements ITooltipProvider.BlockDefault {

    public LavaBlock(BlockBehaviour.Properties properties) {
        // Random ticks must be enabled here, or randomTick below is never called.
        super(XyCraftColors.Red, properties.randomTicks().lightLevel(state -> 15));
    }

    @Override
    public void randomTick(
            BlockState blockState,
            ServerLevel level,
            BlockPos pos,
            RandomSource randSource
    ) {
        // Repeats the heating registration from onPlace, keyed by this block's packed position.
        super.randomTick(blockState, level, pos, randSource);
        addHeating(level, pos);
    }

    //region Heat the area around us
    @Override
    public void onPlace(
            BlockState blockState,
            Level level,
            BlockPos pos,
            BlockState newState,
            boolean moving) {
        addHeating(level, pos);
        // Only the block directly above is checked for water, both on placement and on neighbour
        // changes.
        hardcodeTempFix(level, pos, pos.relative(Direction.UP));
    }

    private static void addHeating(Level level, BlockPos pos) {
        var vs = FastVolumeLookup.of(level, MachinesVolumes.HEATING);
        var posId = pos.asLong();
        // The volume id must equal pos.asLong(), because removal matches volumes by that id alone.
        var volume = new HeatingVolume(posId);
        var bounds = Cuboid.of(posId, HeatingVolume.getRange());
        if (vs.add(volume, bounds)) vs.broadcastAdd(level, pos, volume, bounds);
    }

    @Override
    protected void affectNeighborsAfterRemoval(
            BlockState state,
            ServerLevel level,
            BlockPos pos,
            boolean moving) {
        super.affectNeighborsAfterRemoval(state, level, pos, moving);
        var vs = FastVolumeLookup.of(level, MachinesVolumes.HEATING);
        var posId = pos.asLong();
        var removed = vs.remove((h) -> h.id() == posId);
        for (var hv : removed) vs.broadcastRemoval(level, hv);
    }
    //endregion

    protected void neighborChanged(
            BlockState state,
            Level level,
            BlockPos pos,
            Block block,
            @Nullable Orientation orientation,
            boolean moving
    ) {
        super.neighborChanged(state, level, pos, block, orientation, moving);
        hardcodeTempFix(level, pos, pos.relative(Direction.UP));
    }

    private static void hardcodeTempFix(Level level, BlockPos pos, BlockPos neighborPos) {
        // When the fluid interaction registry already handles this position, it is left alone.
        if (FluidInteractionRegistry.canInteract(level, pos)) return;
        var neighbor = level.getBlockState(neighborPos);
        // Only loose water is replaced, never a waterlogged block.
        if (!neighbor.liquid() || !neighbor.getFluidState().is(FluidTags.WATER)) return;
        // Water touching the lava block always becomes stone, source or not.
        level.setBlockAndUpdate(neighborPos, Blocks.STONE.defaultBlockState());
        level.levelEvent(1501, neighborPos, 0);
    }
}
