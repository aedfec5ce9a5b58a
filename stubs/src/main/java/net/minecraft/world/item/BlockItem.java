// Stand-in for the host's BlockItem: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        InteractionResult result = place(new BlockPlaceContext(context));
        return !result.consumesAction() && context.getItemInHand().has(net.minecraft.core.component.DataComponents.FOOD)
                ? InteractionResult.PASS : result;
    }

    public InteractionResult place(BlockPlaceContext context) {
        // The host first fails when the block's required features are not enabled in the level;
        // this stub has no such check.
        if (!context.canPlace()) return InteractionResult.FAIL;
        BlockPlaceContext updated = updatePlacementContext(context);
        if (updated == null) return InteractionResult.FAIL;
        BlockState state = getPlacementState(updated);
        if (state == null) return InteractionResult.FAIL;
        if (!placeBlock(updated, state)) return InteractionResult.FAIL;
        Player player = updated.getPlayer();
        // As the host: the placed block hears who placed it and with which stack.
        BlockState placed = updated.getLevel().getBlockState(updated.getClickedPos());
        if (placed.is(state.getBlock()))
            placed.getBlock().setPlacedBy(updated.getLevel(), updated.getClickedPos(), placed, player, updated.getItemInHand());
        if (player == null || !player.getAbilities().instabuild) updated.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }

    public @Nullable BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
        return context;
    }

    protected @Nullable BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = getBlock().getStateForPlacement(context);
        return state != null && canPlace(context, state) ? state : null;
    }

    protected boolean canPlace(BlockPlaceContext context, BlockState state) {
        // Always true here; the host checks that the state can survive at the spot and is not
        // blocked by entities.
        return true;
    }

    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        return context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL_IMMEDIATE);
    }
}
