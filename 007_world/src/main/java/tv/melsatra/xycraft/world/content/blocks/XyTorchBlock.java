/*
 * Provides a floor torch that can hold water and shows a custom flame particle next to smoke, with
 * the flame type supplied at construction. The copper and aluminum factories bind the particle
 * suppliers from WorldParticles. The WATERLOGGED flag is set at placement from the fluid found at
 * the spot. While the flag is set, getFluidState reports water and updateShape keeps scheduling
 * water ticks.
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
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.world.content.registries.WorldParticles;

public class XyTorchBlock extends TorchBlock implements SimpleWaterloggedBlock {

    /**
     * Resolved with get() on every animateTick rather than once, so the particle type only has to
     * be available when ticks run.
     */
    private final Supplier<SimpleParticleType> _particleOptions;

    public XyTorchBlock(Properties pProperties,
                        Supplier<SimpleParticleType> particleOptions) {
        // animateTick is overridden below and spawns its own particles.
        super(ParticleTypes.FLAME, pProperties);
        _particleOptions = particleOptions;

        // Torches start dry; only getStateForPlacement sets WATERLOGGED to true.
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, false));
    }

    /**
     * Uses the copper flame particle; aluminum below differs only in the supplier it passes.
     */
    public static XyTorchBlock copper(Properties properties) {
        return new XyTorchBlock(properties, WorldParticles.CopperFlame);
    }

    public static XyTorchBlock aluminum(Properties properties) {
        return new XyTorchBlock(properties, WorldParticles.AluminumFlame);
    }


    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // super.createBlockStateDefinition is not called here, unlike XyWallTorchBlock, so any property a parent adds
        // would be missing from this state.
        builder.add(BlockStateProperties.WATERLOGGED);
    }

    /**
     * While waterlogged, each shape update schedules a water tick here at water's own delay, so
     * the contained water keeps behaving as water; the parent still decides the returned state.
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

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext pContext) {
        // The super placement result is ignored, so this always returns a state. It is waterlogged
        // only when the fluid type at the spot is exactly Fluids.WATER.
        FluidState fluidState = pContext.getLevel().getFluidState(pContext.getClickedPos());
        return defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, fluidState.getType() == Fluids.WATER);
    }

    /**
     * A waterlogged torch reports a water source from Fluids.WATER.getSource(false); a dry one
     * defers to the parent.
     */
    protected @NotNull FluidState getFluidState(BlockState pState) {
        return pState.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(pState);
    }

    /**
     * Each call adds one smoke particle and one custom flame at the same spot, 0.5 in on x and z
     * and 0.7 up, with zero velocity. For example, a torch at (10, 64, -3) puts both at (10.5,
     * 64.7, -2.5).
     */
    @Override
    public void animateTick(@NotNull BlockState pState, @NotNull Level pLevel, BlockPos pPos, @NotNull RandomSource pRandom) {
        double d0 = (double) pPos.getX() + 0.5D;
        double d1 = (double) pPos.getY() + 0.7D;
        double d2 = (double) pPos.getZ() + 0.5D;

        pLevel.addParticle(ParticleTypes.SMOKE, d0, d1, d2, 0.0D, 0.0D, 0.0D);
        pLevel.addParticle(_particleOptions.get(), d0, d1, d2, 0.0D, 0.0D, 0.0D);

    }


}
