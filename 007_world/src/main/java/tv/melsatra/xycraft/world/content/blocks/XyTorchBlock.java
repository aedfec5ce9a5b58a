package tv.melsatra.xycraft.world.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A torch that can hold water. It spawns one extra particle, taken from a registry object, next to
 * its base particle.
 */
public class XyTorchBlock extends TorchBlock implements SimpleWaterloggedBlock {

    private final RegistryObject<SimpleParticleType> _particleOptions;

    public XyTorchBlock(Properties pProperties,
                        RegistryObject<SimpleParticleType> particleOptions) {
        // m_214162_ is overridden below and spawns its own particles.
        super(pProperties, ParticleTypes.f_123745_);
        _particleOptions = particleOptions;

        m_49959_(m_49966_().m_61124_(BlockStateProperties.f_61362_, false));
    }


    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // super.m_7926_ is not called here, unlike XyWallTorchBlock, so any property a parent adds
        // would be missing from this state.
        builder.m_61104_(BlockStateProperties.f_61362_);
    }

    @Override
    public @NotNull BlockState m_7417_(BlockState blockState,
                                           @NotNull Direction direction,
                                           @NotNull BlockState pNeighborState,
                                           @NotNull LevelAccessor pLevel,
                                           @NotNull BlockPos pCurrentPos,
                                           @NotNull BlockPos pNeighborPos) {
        // A waterlogged torch schedules a tick for its held water at the water's own delay, so the
        // water reacts to neighbour changes.
        if (blockState.m_61143_(BlockStateProperties.f_61362_))
            pLevel.m_186469_(pCurrentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(pLevel));
        return super.m_7417_(blockState, direction, pNeighborState, pLevel, pCurrentPos, pNeighborPos);
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext pContext) {
        // The super placement result is ignored, so this always returns a state. It is waterlogged
        // only when the fluid type at the spot is exactly Fluids.f_76193_.
        FluidState fluidState = pContext.m_43725_().m_6425_(pContext.m_8083_());
        return m_49966_().m_61124_(BlockStateProperties.f_61362_, fluidState.m_76152_() == Fluids.f_76193_);
    }

    public @NotNull FluidState m_5888_(BlockState pState) {
        // Reports the held water only while waterlogged.
        return pState.m_61143_(BlockStateProperties.f_61362_) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(pState);
    }

    @Override
    public void m_214162_(@NotNull BlockState pState, @NotNull Level pLevel, BlockPos pPos, @NotNull RandomSource pRandom) {
        // Both particles sit at the block centre, 0.7 up, with zero velocity. The registry object
        // is resolved on every call, so it must be registered before the first tick.
        double d0 = (double) pPos.m_123341_() + 0.5D;
        double d1 = (double) pPos.m_123342_() + 0.7D;
        double d2 = (double) pPos.m_123343_() + 0.5D;

        pLevel.m_7106_(ParticleTypes.f_123762_, d0, d1, d2, 0.0D, 0.0D, 0.0D);
        pLevel.m_7106_(_particleOptions.get(), d0, d1, d2, 0.0D, 0.0D, 0.0D);

    }


}
