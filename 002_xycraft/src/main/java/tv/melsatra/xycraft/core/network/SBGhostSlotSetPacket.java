/*
 * A server-bound packet that writes a client-chosen stack into a ghost slot, trimmed to the slot's
 * limit, together with the strict flag.
 */
package tv.melsatra.xycraft.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.ui.slots.GhostSlot;

public record SBGhostSlotSetPacket(
        int slot,
        ItemStack stack,
        boolean strict
) implements Packet.ServerBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, SBGhostSlotSetPacket> streamCodec = StreamCodec.composite(
            ByteBufCodecs.INT, SBGhostSlotSetPacket::slot,
            ItemStack.OPTIONAL_STREAM_CODEC, SBGhostSlotSetPacket::stack,
            ByteBufCodecs.BOOL, SBGhostSlotSetPacket::strict,
            SBGhostSlotSetPacket::new
    );

    @Override
    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            var slots = context.player().containerMenu.slots;
            if (this.slot < 0 || this.slot >= slots.size()) return;
            var slot = slots.get(this.slot);
            if (slot instanceof GhostSlot ghostSlot) {
                // Counts above the slot limit are cut down, for example 64 with limit 1 becomes 1.
                // Strict is applied before the stack is set, and setChanged follows both.
                stack.setCount(Math.min(stack.count(), slot.getMaxStackSize(stack)));
                ghostSlot.setStrictInternal(strict());
                slot.set(stack);
                slot.setChanged();
            }
        });
    }
}
