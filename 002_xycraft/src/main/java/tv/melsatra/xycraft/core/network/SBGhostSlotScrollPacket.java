/*
 * A server-bound packet that changes the count of the stack in a ghost slot by a signed amount,
 * after the same index and GhostSlot checks as the other slot packets.
 */
package tv.melsatra.xycraft.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.ui.slots.GhostSlot;

public record SBGhostSlotScrollPacket(
        int slot,
        int amount
) implements Packet.ServerBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, SBGhostSlotScrollPacket> streamCodec = StreamCodec.composite(
            ByteBufCodecs.INT, SBGhostSlotScrollPacket::slot,
            ByteBufCodecs.INT, SBGhostSlotScrollPacket::amount,
            SBGhostSlotScrollPacket::new
    );

    @Override
    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            var slots = context.player().containerMenu.slots;
            if (this.slot < 0 || this.slot >= slots.size()) return;
            var slot = slots.get(this.slot);
            if (slot instanceof GhostSlot) {
                var stack = slot.getItem();

                if (!stack.isEmpty()) {
                    // The count is clamped to the range from 1 to the slot limit. For example,
                    // count 5 with amount -10 gives 1, and count 60 with amount +10 and limit 64
                    // gives 64. An empty slot stays empty, and the stack is changed in place
                    // before being set back.
                    stack.setCount(Math.max(1, Math.min(stack.count() + amount, slot.getMaxStackSize(stack))));
                    slot.set(stack);
                }
            }
        });
    }
}
