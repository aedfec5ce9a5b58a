// Stand-in for the host's FlowingFluid: a fluid with source and flowing forms, level and falling flag.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_FLOWING;

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    public FluidState getFlowing(int level, boolean falling) {
        FluidState state = getFlowing().defaultFluidState();
        state = state.trySetValue(LEVEL, level);
        return state.trySetValue(FALLING, falling);
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState().trySetValue(FALLING, falling);
    }

    /** The LiquidBlock level of a fluid state: 0 for a source, 8 minus the amount when flowing, 8 more when falling. */
    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.getValue(FALLING) ? 8 : 0);
    }

    @Override
    public int getAmount(FluidState state) {
        return isSource(state) ? FluidState.AMOUNT_FULL : state.getValueOrElse(LEVEL, FluidState.AMOUNT_FULL);
    }

}
