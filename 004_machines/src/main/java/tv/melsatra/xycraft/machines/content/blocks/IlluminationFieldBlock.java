/*
 * A side-mounted block that keeps a LEVEL value of 15 minus the strongest redstone signal around
 * it, so more power means less light. Placing it registers an IlluminationVolume, keyed by its
 * packed position, in the level's illumination lookup and sends it to clients. Removing it deletes
 * the volumes with that key and broadcasts their removal. On the server, a neighbour change
 * schedules a one-tick update that rewrites LEVEL, sends an update packet and asks the light
 * engine to recheck each position the lookup returns for this spot.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ARGB;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.IlluminationVolume;
import tv.melsatra.xycraft.machines.network.CBLightVolumePacket;
import tv.melsatra.xycraft.machines.utils.mixins.ILevelLightEngineMix;

public class IlluminationFieldBlock extends SidePartBlock implements ITooltipProvider.BlockDefault, ITintableBlock {
    public IlluminationFieldBlock(Properties properties) {
        super(properties.requiredFeatures(CoreFeatures.Experimental).noOcclusion());
        // Unpowered is the default, so LEVEL starts at full brightness.
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.LEVEL, 15));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(BlockStateProperties.LEVEL);
    }

    public VoxelShape getDownShapeForBaking() {
        // Bottom plate 14 pixels wide and 4 high, inset one pixel from each side.
        return box(1, 0, 1, 15, 4, 15);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        var baseState = super.getStateForPlacement(ctx);
        if (baseState == null) return null;
        // getBestNeighborSignal ranges 0..15, so LEVEL stays within 0..15: signal 0 gives 15 and
        // signal 15 gives 0.
        return baseState.setValue(BlockStateProperties.LEVEL, 15 - ctx.getLevel().getBestNeighborSignal(ctx.getClickedPos()));
    }

    @Override
    public void onPlace(BlockState blockState, Level level, BlockPos pos, BlockState tran, boolean move) {
        // The old state is the same block when only a property changed, such as the LEVEL rewrite
        // in tick; the volume is already registered then, so re-adding and rechecking are skipped.
        if (tran.is(blockState.getBlock()))
            return;

        var volumes = FastVolumeLookup.of(level, MachinesVolumes.Illumination);
        var posId = pos.asLong();
        // The volume id is the packed position, which affectNeighborsAfterRemoval matches on; its
        // strength is fixed at 15 here regardless of LEVEL.
        var volume = new IlluminationVolume(posId, 15);
        var cuboid = Cuboid.of(posId, IlluminationVolume.getRange());
        // Clients are told only when add returns true.
        if (volumes.add(volume, cuboid))
            volumes.broadcastAdd(level, pos, volume, cuboid);

        final var engine = ILevelLightEngineMix.of(level);
        // Rechecks light at every position the lookup reports for this spot, so the new volume
        // takes effect.
        volumes.getAllPositionIDs(pos).mapToObj(BlockPos::of).forEach(engine::xycraft$checkVolume);
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource randSource) {
        super.tick(state, level, pos, randSource);
        var lux = (15 - level.getBestNeighborSignal(pos));
        // This setBlock calls onPlace with the same block as the old state, which returns early.
        level.setBlock(pos, state.setValue(BlockStateProperties.LEVEL, lux), Block.UPDATE_CLIENTS);

        CBLightVolumePacket.broadcast(level, pos, CBLightVolumePacket.VolumeAction.Update);

        var volumes = FastVolumeLookup.of(level, MachinesVolumes.Illumination);
        final var engine = ILevelLightEngineMix.of(level);
        volumes.getAllPositionIDs(pos).mapToObj(BlockPos::of).forEach(engine::xycraft$checkVolume);
        // Also rechecks the block's own position.
        level.getLightEngine().checkBlock(pos);
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
        // Still the same block here means a state change rather than a removal, so the volume
        // stays.
        if (state.is(level.getBlockState(pos).getBlock()))
            return;

        var engine = ILevelLightEngineMix.of(level);
        var volumes = FastVolumeLookup.of(level, MachinesVolumes.Illumination);
        // These positions are gathered before the removal below, while this block's volume is
        // still in the lookup.
        volumes.getAllPositionIDs(pos).mapToObj(BlockPos::of).forEach(engine::xycraft$checkVolume);

        var posId = pos.asLong();
        // Removes every volume whose id equals this position and broadcasts each one removed.
        var removed = volumes.remove(v -> v.id() == posId);
        for (var volume : removed)
            volumes.broadcastRemoval(level, volume);

    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
        if (level.isClientSide()) return;
        // Only the server schedules the update; it runs tick one game tick later.
        level.scheduleTick(pos, this, 1);
    }

    @Override
    public int getColor(BlockState state, @NonNull @UnknownNullability BlockAndLightGetter world, @UnknownNullability BlockPos pos, int layerIndex) {
        var lux = state.getValue(BlockStateProperties.LEVEL);
        // With -1 as white, LEVEL 15 scales by 16/16 for full white and LEVEL 0 by 1/16, so the
        // tint dims but never reaches black.
        return ARGB.scaleRGB(-1, (lux + 1) / 16f);
    }
}
