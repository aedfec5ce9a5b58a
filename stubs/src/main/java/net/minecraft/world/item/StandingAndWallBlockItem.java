// Stand-in for the host's StandingAndWallBlockItem: a block item with a wall variant.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection, Properties properties) {
        super(block, properties);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
        BY_BLOCK.put(wallBlock, this);
    }

    /** The standing block when the looked-at direction is its attachment side, else the wall block, whichever survives first. */
    @Override
    protected net.minecraft.world.level.block.state.@org.jspecify.annotations.Nullable BlockState getPlacementState(net.minecraft.world.item.context.BlockPlaceContext context) {
        var wallState = wallBlock.getStateForPlacement(context);
        for (Direction direction : context.getNearestLookingDirections()) {
            if (direction == attachmentDirection.getOpposite()) continue;
            var state = direction == attachmentDirection ? getBlock().getStateForPlacement(context) : wallState;
            if (state != null && state.canSurvive(context.getLevel(), context.getClickedPos())) return state;
        }
        return null;
    }

}
