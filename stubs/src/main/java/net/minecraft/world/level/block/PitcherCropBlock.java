// Stand-in for the host's PitcherCropBlock: a two-tall crop with ages 0..4 and a half property.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class PitcherCropBlock extends Block {
    public static final int MAX_AGE = 4;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_4;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    private static final int DOUBLE_PLANT_AGE_INTERSECTION = 3;

    public PitcherCropBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0).setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE, HALF); }

    /**
     * Private in the host; public here.
     */
    public static boolean isDouble(int age) { return age >= DOUBLE_PLANT_AGE_INTERSECTION; }

    private static boolean isLower(BlockState state) { return state.getValue(HALF) == DoubleBlockHalf.LOWER; }

    /** Ages the lower half at pos by amount (capped); at the double-plant age the upper half is placed too. */
    public void grow(ServerLevel level, BlockState state, BlockPos pos, int amount) {
        // The host's grow is private and changes nothing when its canGrow check fails; this stub
        // always sets the new age and, from age 3, the upper half.
        int age = Math.min(state.getValue(AGE) + amount, MAX_AGE);
        BlockPos lower = isLower(state) ? pos : pos.below();
        BlockState grown = state.setValue(AGE, age);
        level.setBlock(lower, grown.setValue(HALF, DoubleBlockHalf.LOWER), UPDATE_CLIENTS);
        if (isDouble(age)) level.setBlock(lower.above(), grown.setValue(HALF, DoubleBlockHalf.UPPER), UPDATE_ALL);
    }
}
