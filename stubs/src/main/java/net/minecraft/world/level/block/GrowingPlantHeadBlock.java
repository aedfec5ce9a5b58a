// Stand-in for the host's GrowingPlantHeadBlock: the growing tip of kelp and vines, with age 0..25.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class GrowingPlantHeadBlock extends GrowingPlantBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_25;
    public static final int MAX_AGE = 25;
    /** Protected in the host; public here as the project reads it directly. */
    public final double growPerTickProbability;

    protected GrowingPlantHeadBlock(Properties properties, Direction growthDirection, boolean scheduleFluidTicks, double growPerTickProbability) {
        super(properties, growthDirection, scheduleFluidTicks);
        this.growPerTickProbability = growPerTickProbability;
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE); }

    /**
     * This matches the host, but the stub has no random tick, so neither age nor
     * growPerTickProbability drives growth here.
     */
    @Override
    protected boolean isRandomlyTicking(BlockState state) { return state.getValue(AGE) < MAX_AGE; }

    /**
     * Protected in the host, as is canGrowInto below; both are public here.
     */
    public BlockState getGrowIntoState(BlockState state, RandomSource random) { return state.cycle(AGE); }

    public abstract boolean canGrowInto(BlockState state);

}
