// Stand-in for the host's CropBlock: a crop with an age property and the vanilla growth-speed rule.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final int MAX_AGE = 7;
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public CropBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(getAgeProperty(), 0));
    }

    protected IntegerProperty getAgeProperty() { return AGE; }

    public int getMaxAge() { return MAX_AGE; }

    public int getAge(BlockState state) { return state.getValue(getAgeProperty()); }

    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(getAgeProperty(), age); }

    public final boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }

    /**
     * This stub overrides no random tick, so unlike the host crop nothing here raises the age.
     */
    @Override
    protected boolean isRandomlyTicking(BlockState state) { return !isMaxAge(state); }

    /** Vanilla rule: moist farmland below counts 3, dry 1, diagonals a quarter; same crops in rows halve it. */
    public static float getGrowthSpeed(BlockState state, BlockGetter level, BlockPos pos) {
        Block block = state.getBlock();
        float speed = 1.0F;
        BlockPos below = pos.below();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                float f = 0.0F;
                BlockState soil = level.getBlockState(below.offset(dx, 0, dz));
                if (soil.getBlock() instanceof FarmlandBlock) {
                    f = 1.0F;
                    if (soil.getValue(FarmlandBlock.MOISTURE) > 0) f = 3.0F;
                }
                if (dx != 0 || dz != 0) f /= 4.0F;
                speed += f;
            }
        }
        BlockPos north = pos.north(), south = pos.south(), west = pos.west(), east = pos.east();
        boolean rowX = level.getBlockState(west).is(block) || level.getBlockState(east).is(block);
        boolean rowZ = level.getBlockState(north).is(block) || level.getBlockState(south).is(block);
        if (rowX && rowZ) {
            speed /= 2.0F;
        } else {
            boolean diagonal = level.getBlockState(west.north()).is(block) || level.getBlockState(east.north()).is(block)
                    || level.getBlockState(east.south()).is(block) || level.getBlockState(west.south()).is(block);
            if (diagonal) speed /= 2.0F;
        }
        return speed;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(getAgeProperty()); }
}
