// Stand-in for the host's BubbleColumnBlock: a water column that pushes entities up or drags them down.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.enums.BubbleColumnDirection;

/**
 * This stub has no entity-inside handling or scheduled ticks, so unlike the host it neither moves
 * entities nor keeps the column up to date by itself.
 */
public class BubbleColumnBlock extends Block {
    public static final BooleanProperty DRAG_DOWN = BooleanProperty.create("drag");

    public BubbleColumnBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(DRAG_DOWN, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DRAG_DOWN);
    }

    /** Rebuilds the column above pos from the block below it, as long as the blocks are water. */
    public static void updateColumn(LevelAccessor level, BlockPos pos, BlockState below) {
        BlockPos.MutableBlockPos cursor = pos.mutable();
        BlockState column = getColumnState(below);
        while (canExistIn(level.getBlockState(cursor))) {
            if (!level.setBlock(cursor, column, 2)) return;
            cursor.move(net.minecraft.core.Direction.UP);
        }
    }

    private static boolean canExistIn(BlockState state) {
        return state.is(Blocks.BUBBLE_COLUMN) || state.is(Blocks.WATER) && state.getFluidState().isSource();
    }

    private static BlockState getColumnState(BlockState below) {
        if (below.is(Blocks.BUBBLE_COLUMN)) return below;
        BubbleColumnDirection direction = below.getBlock().getBubbleColumnDirection(below);
        if (direction == BubbleColumnDirection.NONE) return Blocks.WATER.defaultBlockState();
        return Blocks.BUBBLE_COLUMN.defaultBlockState().setValue(DRAG_DOWN, direction == BubbleColumnDirection.DOWNWARD);
    }
}
