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
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wall-mounted torch that can hold water. It places its particles against the wall it hangs from
 * and adds one extra particle from a registry object.
 */
public class XyWallTorchBlock extends WallTorchBlock implements SimpleWaterloggedBlock {

    private final RegistryObject<SimpleParticleType> _particleOptions;

    public XyWallTorchBlock(Properties pProperties,
                            RegistryObject<SimpleParticleType> particleOptions) {
        super(pProperties, ParticleTypes.f_123745_);
        _particleOptions = particleOptions;

        m_49959_(m_49966_().m_61124_(BlockStateProperties.f_61362_, false));
    }


    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        // super keeps the parent's facing property, which m_214162_ reads through f_58119_.
        super.m_7926_(builder);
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
    public BlockState m_5573_(@NotNull BlockPlaceContext pContext) {
        // A null from super means no valid wall here. Return before reading the fluid, or the
        // waterlogged value would be set on a null state.
        BlockState state = super.m_5573_(pContext);
        if (state == null) return null;
        FluidState fluidState = pContext.m_43725_().m_6425_(pContext.m_8083_());
        // Waterlogged only when the fluid type at the spot is exactly Fluids.f_76193_.
        return state.m_61124_(BlockStateProperties.f_61362_, fluidState.m_76152_() == Fluids.f_76193_);
    }

    public @NotNull FluidState m_5888_(BlockState pState) {
        // Reports the held water only while waterlogged.
        return pState.m_61143_(BlockStateProperties.f_61362_) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(pState);
    }

    @Override
    public void m_214162_(BlockState pState, Level pLevel, BlockPos pPos, @NotNull RandomSource pRandom) {
        Direction direction = pState.m_61143_(f_58119_);
        double d1 = (double) pPos.m_123341_() + 0.5D;
        double d6 = (double) pPos.m_123342_() + 0.7D;
        double d11 = (double) pPos.m_123343_() + 0.5D;
        double d12 = 0.22D;
        double d13 = 0.27D;
        // Both particles shift 0.27 along the opposite of the facing and 0.22 up. For example,
        // with direction1.m_122429_() = 0 and m_122431_() = 1, they sit at x+0.5, y+0.92, z+0.77.
        Direction direction1 = direction.m_122424_();

        pLevel.m_7106_(ParticleTypes.f_123762_, d1 + 0.27D * (double) direction1.m_122429_(), d6 + 0.22D, d11 + 0.27D * (double) direction1.m_122431_(), 0.0D, 0.0D, 0.0D);
        pLevel.m_7106_(_particleOptions.get(), d1 + 0.27D * (double) direction1.m_122429_(), d6 + 0.22D, d11 + 0.27D * (double) direction1.m_122431_(), 0.0D, 0.0D, 0.0D);

    }


}
