// Stand-in for the host's UseItemOnBlockEvent: an item is used on a block, in one of three phases.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import org.jspecify.annotations.Nullable;

public class UseItemOnBlockEvent extends Event implements ICancellableEvent {
    private final UseOnContext context;
    private final UsePhase usePhase;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    public UseItemOnBlockEvent(UseOnContext context, UsePhase usePhase) {
        this.context = context;
        this.usePhase = usePhase;
    }

    public @Nullable Player getPlayer() {
        return context.getPlayer();
    }

    public Level getLevel() {
        return context.getLevel();
    }

    public InteractionHand getHand() {
        return context.getHand();
    }

    public ItemStack getItemStack() {
        return context.getItemInHand();
    }

    public BlockPos getPos() {
        return context.getClickedPos();
    }

    public Direction getFace() {
        return context.getClickedFace();
    }

    public UseOnContext getUseOnContext() {
        return context;
    }

    public UsePhase getUsePhase() {
        return usePhase;
    }

    public InteractionResult getCancellationResult() {
        return cancellationResult;
    }

    /** Cancels the event and sets the result returned to the caller. */
    public void cancelWithResult(InteractionResult result) {
        setCancellationResult(result);
        setCanceled(true);
    }

    public void setCancellationResult(InteractionResult result) {
        this.cancellationResult = result;
    }

    /** The side the event runs on (the host uses FML's LogicalSide). */
    public Side getSide() {
        return getLevel().isClientSide() ? Side.CLIENT : Side.SERVER;
    }

    public enum Side {
        CLIENT,
        SERVER;

        public boolean isClient() {
            return this == CLIENT;
        }
    }

    public enum UsePhase {
        ITEM_BEFORE_BLOCK,
        BLOCK,
        ITEM_AFTER_BLOCK
    }
}
