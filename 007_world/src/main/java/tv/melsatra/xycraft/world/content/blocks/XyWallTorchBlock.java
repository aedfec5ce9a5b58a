/*
 * Provides the wall-mounted torch counterpart, which holds water like the floor torch and shows
 * the same custom flame particle next to smoke. Unlike the floor torch, it keeps the parent's
 * placement result and facing, and it only adds the WATERLOGGED flag from the fluid at the spot.
 * While waterlogged, getFluidState reports water and updateShape schedules water ticks.
 * animateTick offsets the particles toward the wall using the FACING value that the parent's state
 * definition supplies.
 */
package tv.melsatra.xycraft.world.content.blocks;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.world.content.registries.WorldParticles;

public class XyWallTorchBlock extends WallTorchBlock implements SimpleWaterloggedBlock {

    /**
     * Resolved on every animateTick, so the particle type only has to be available when ticks run.
     */
    private final Supplier<SimpleParticleType> _particleOptions;

    public XyWallTorchBlock(Properties pProperties,
                            Supplier<SimpleParticleType> particleOptions) {
        super(ParticleTypes.FLAME, pProperties);
        _particleOptions = particleOptions;

        // Wall torches start dry; only getStateForPlacement can set WATERLOGGED to true.
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, false));
    }

    /**
     * Uses the copper flame particle; aluminum below differs only in the supplier it passes.
     */
    public static XyWallTorchBlock copper(Properties properties) {
        return new XyWallTorchBlock(properties, WorldParticles.CopperFlame);
    }

    public static XyWallTorchBlock aluminum(Properties properties) {
        return new XyWallTorchBlock(properties, WorldParticles.AluminumFlame);
    }


    @Override
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        // super keeps the parent's facing property, which animateTick reads through FACING.
        super.createBlockStateDefinition(builder);
        builder.add(BlockStateProperties.WATERLOGGED);
    }

    /**
     * While waterlogged, each shape update schedules a water tick here at water's own delay; the
     * parent still decides the returned state, including any facing-based result.
     */
    @Override
    protected @NotNull BlockState updateShape(BlockState blockState,
                                           @NotNull LevelReader pLevel,
                                           @NotNull ScheduledTickAccess pTicks,
                                           @NotNull BlockPos pCurrentPos,
                                           @NotNull Direction direction,
                                           @NotNull BlockPos pNeighborPos,
                                           @NotNull BlockState pNeighborState,
                                           @NotNull RandomSource pRandom) {
        if (blockState.getValue(BlockStateProperties.WATERLOGGED))
            pTicks.scheduleTick(pCurrentPos, Fluids.WATER, Fluids.WATER.getTickDelay(pLevel));
        return super.updateShape(blockState, pLevel, pTicks, pCurrentPos, direction, pNeighborPos, pNeighborState, pRandom);
    }

    /**
     * Keeps the parent's result, so the facing it chose survives, and returns null whenever the
     * parent finds no valid wall to mount on.
     */
    @Nullable
    public BlockState getStateForPlacement(@NotNull BlockPlaceContext pContext) {
        BlockState state = super.getStateForPlacement(pContext);
        if (state == null) return null;
        FluidState fluidState = pContext.getLevel().getFluidState(pContext.getClickedPos());
        // Waterlogged only when the fluid type at the spot is exactly Fluids.WATER.
        return state.setValue(BlockStateProperties.WATERLOGGED, fluidState.getType() == Fluids.WATER);
    }

    /**
     * A waterlogged wall torch reports a water source from Fluids.WATER.getSource(false); a dry
     * one defers to the parent.
     */
    protected @NotNull FluidState getFluidState(BlockState pState) {
        return pState.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(pState);
    }

    /**
     * Both particles share one point, offset from the block centre toward the side opposite
     * FACING, with zero velocity.
     */
    @Override
    public void animateTick(BlockState pState, Level pLevel, BlockPos pPos, @NotNull RandomSource pRandom) {
        // FACING is present only because createBlockStateDefinition calls super; without that
        // call, getValue here would fail.
        Direction direction = pState.getValue(FACING);
        double d1 = (double) pPos.getX() + 0.5D;
        double d6 = (double) pPos.getY() + 0.7D;
        double d11 = (double) pPos.getZ() + 0.5D;
        double d12 = 0.22D;
        double d13 = 0.27D;
        // Both particles shift 0.27 along the opposite of the facing and 0.22 up. For example,
        // with direction1.getStepX() = 0 and getStepZ() = 1, they sit at x+0.5, y+0.92, z+0.77.
        Direction direction1 = direction.getOpposite();

        // getStepX and getStepZ are -1, 0 or 1, so the shift is 0.27 on one horizontal axis at
        // most.
        pLevel.addParticle(ParticleTypes.SMOKE, d1 + 0.27D * (double) direction1.getStepX(), d6 + 0.22D, d11 + 0.27D * (double) direction1.getStepZ(), 0.0D, 0.0D, 0.0D);
        pLevel.addParticle(_particleOptions.get(), d1 + 0.27D * (double) direction1.getStepX(), d6 + 0.22D, d11 + 0.27D * (double) direction1.getStepZ(), 0.0D, 0.0D, 0.0D);

    }


}
