/*
 * Handles wrench right-clicks on blocks through the IWrenchHandler block capability.
 * rightClickWithWrench looks up the handler at the clicked block and checks that the held item
 * counts as a wrench. It then hands the click to the handler, and cancels the normal interaction
 * only when the handler returns a result. registerCommonRotate is a ready-made handler that
 * rotates or flips a block's StateDirection property.
 */
package tv.melsatra.xycraft.core.content.capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.TriState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ItemAbility;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.capabilities.IWrenchHandler;
import tv.melsatra.xycraft.api.utils.PrimitiveUtils;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.utils.InteractionUtils;

@EventBusSubscriber(modid = "xycraft_core")
public interface WrenchCapability
{
    /**
     * Tools are matched by this item ability rather than by a fixed item list.
     */
    ItemAbility Wrench = ItemAbility.get("wrench");

    static @Nullable IWrenchHandler of(final Level level, final BlockPos pos)
    {
        return level.getCapability(CoreCapabilities.WrenchBlock.BLOCK, pos, PrimitiveUtils.VOID);
    }

    static boolean isValidToolInMainHand(final Player player,final InteractionHand hand, final boolean canBeEmptyHand)
    {
        ItemStack stack = player.getItemInHand(hand);
        // Since && binds tighter than ||, the empty-hand case needs all three: the modifier key
        // held, an empty main hand and a handler that accepts an empty hand.
        return stack.canPerformAction(Wrench) ||
               stack.is(XyCraftTags.Items.XyActuator) ||
               ModifierKey.of(player) && player.getMainHandItem().isEmpty() && canBeEmptyHand;
    }

    static IWrenchHandler registerCommonRotate(
            Level level,
            BlockPos pos,
            BlockState blockState,
            @Nullable BlockEntity blockEntity,
            @Nullable Void unused)
    {
        // The state is read again when the wrench is used, so the lambda works on the current
        // facing rather than the blockState it was created with.
        return (player, interactionHand, hitResult) -> rotate(player, level, level.getBlockState(pos), pos, hitResult);
    }

    static @Nullable InteractionResult rotate(Player player, Level level, BlockState state, BlockPos pos, BlockHitResult hit)
    {
        // Blocks using this handler must have the StateDirection property, or getValue throws.
        Direction currentDirection = state.getValue(CoreStateProperties.StateDirection);
        Direction targeted = hit.getDirection();
        if (ModifierKey.of(player))
        {
            //flipping
            BlockState newState = state.setValue(CoreStateProperties.StateDirection, currentDirection.getOpposite());
            // Flag 11 combines neighbor update, client sync and forced re-render.
            level.setBlock(pos, newState, 11);
            level.markAndNotifyBlock(pos, level.getChunkAt(pos), state, newState, 3, 512);
            // Cached capability lookups at this position are invalidated, since they may depend on
            // the block's facing.
            level.invalidateCapabilities(pos);
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }
        else if (targeted != currentDirection && targeted != currentDirection.getOpposite())
        {
            //rotating
            Direction.AxisDirection axisDirection = targeted.getAxisDirection();
            if (player.isShiftKeyDown()) axisDirection = axisDirection.opposite();
            // Example: facing NORTH and clicking the top face gives axis Y, direction positive, so
            // the new facing is clockwise, EAST; with shift held it is counterclockwise, WEST.
            Direction dir = axisDirection == Direction.AxisDirection.NEGATIVE ? currentDirection.getCounterClockWise(targeted.getAxis()) : currentDirection.getClockWise(targeted.getAxis());
            BlockState newState = state.setValue(CoreStateProperties.StateDirection, dir);
            level.setBlock(pos, newState, 11);
            level.markAndNotifyBlock(pos, level.getChunkAt(pos), state, newState, 3, 512);
            level.invalidateCapabilities(pos);
            return InteractionUtils.sidedSuccess(level.isClientSide());
        }
        return null;
    }

    @SubscribeEvent
    static void rightClickWithWrench(final PlayerInteractEvent.RightClickBlock event)
    {
        final IWrenchHandler cap = of(event.getLevel(),event.getPos());
        if(cap == null)
            return;

        // The handler decides whether an empty hand may act as a wrench with the modifier key.
        if(!isValidToolInMainHand(event.getEntity(),event.getHand(),cap.canBeEmptyHand()))
            return;

        final InteractionResult result = cap.onWrenchUsed(event.getEntity(),event.getHand(),event.getHitVec());
        // A null result means the handler declined, so the event is left alone.
        if(result == null)
            return;

        // The use flags are set before cancelling, and the handler's result becomes the
        // interaction result.
        event.setUseItem(TriState.TRUE);
        event.setUseBlock(TriState.FALSE);
        event.setCancellationResult(result);
        event.setCanceled(true);
    }
}
