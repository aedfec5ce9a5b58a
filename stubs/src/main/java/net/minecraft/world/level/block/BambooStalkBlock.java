// Stand-in for the host's BambooStalkBlock: bamboo with thickness age, leaves and growth stage.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BambooLeaves;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BambooStalkBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_1;
    public static final EnumProperty<BambooLeaves> LEAVES = BlockStateProperties.BAMBOO_LEAVES;
    public static final IntegerProperty STAGE = BlockStateProperties.STAGE;
    public static final int MAX_HEIGHT = 16;

    /**
     * Always empty in this stub, whereas the host builds the drops from the block's loot table; so
     * dropResources and playerDestroy spawn no items here.
     */
    public BambooStalkBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0).setValue(LEAVES, BambooLeaves.NONE).setValue(STAGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(AGE, LEAVES, STAGE); }

    @Override
    protected boolean isRandomlyTicking(BlockState state) { return state.getValue(STAGE) == 0; }

    /** Host rule, simplified: a new stalk goes on top; leaves grow on the top two; a tall stalk (or random) stops growing. */
    public void growBamboo(BlockState state, Level level, BlockPos pos, RandomSource random, int height) {
        // The host looks two blocks down for the thickness and for the leaf trim, clearing that
        // block's leaves; this stub checks only the block directly below and always shrinks its
        // leaves.
        BlockState below = level.getBlockState(pos.below());
        BambooLeaves leaves = BambooLeaves.NONE;
        if (height >= 1) {
            leaves = below.is(this) && below.getValue(LEAVES) != BambooLeaves.NONE ? BambooLeaves.LARGE : BambooLeaves.SMALL;
            if (leaves == BambooLeaves.LARGE) level.setBlock(pos.below(), below.setValue(LEAVES, BambooLeaves.SMALL), UPDATE_ALL);
        }
        int age = state.getValue(AGE) != 1 && !below.is(this) ? 0 : 1;
        int stage = (height < 11 || random.nextFloat() >= 0.25F) && height != 15 ? 0 : 1;
        level.setBlock(pos.above(), defaultBlockState().setValue(AGE, age).setValue(LEAVES, leaves).setValue(STAGE, stage), UPDATE_ALL);
    }
}
