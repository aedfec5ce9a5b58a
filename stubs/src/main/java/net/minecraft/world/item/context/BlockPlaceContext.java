// Stand-in for the host's BlockPlaceContext: where a block would go and whether it may.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import org.jspecify.annotations.Nullable;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked = true;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this(player.level(), player, hand, itemStack, hitResult);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
    }

    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        super(level, player, hand, itemStack, hitResult);
        this.relativePos = hitResult.getBlockPos().relative(hitResult.getDirection());
        this.replaceClicked = level.getBlockState(hitResult.getBlockPos()).canBeReplaced(this);
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : relativePos;
    }

    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this);
    }

    public boolean replacingClickedOnBlock() {
        return replaceClicked;
    }

    public Direction[] getNearestLookingDirections() {
        Player player = getPlayer();
        if (player == null) return Direction.values();
        Direction[] directions = orderedByNearest(player);
        if (replaceClicked) return directions;
        Direction clicked = getClickedFace();
        int i = 0;
        while (i < directions.length && directions[i] != clicked.getOpposite()) i++;
        if (i > 0 && i < directions.length) {
            System.arraycopy(directions, 0, directions, 1, i);
            directions[0] = clicked.getOpposite();
        }
        return directions;
    }

    /** Directions sorted by how closely they match the player's view vector. */
    private static Direction[] orderedByNearest(Player player) {
        net.minecraft.world.phys.Vec3 view = player.getViewVector(1.0F);
        Direction[] directions = Direction.values().clone();
        // The host builds this order from the player's yaw and pitch rather than by sorting dot
        // products with the view vector; here, directions that tie keep the order of
        // Direction.values(), since the object sort is stable.
        java.util.Arrays.sort(directions, java.util.Comparator.comparingDouble(
                (Direction d) -> -(d.getStepX() * view.x + d.getStepY() * view.y + d.getStepZ() * view.z)));
        return directions;
    }
}
