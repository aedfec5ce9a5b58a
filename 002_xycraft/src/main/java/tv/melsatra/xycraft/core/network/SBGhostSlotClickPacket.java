/*
 * A server-bound packet sent by a ghost-slot click. It can copy the carried stack into the clicked
 * slot, then sets the slot's strict flag and marks the slot changed.
 */
package tv.melsatra.xycraft.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.ui.slots.GhostSlot;

public record SBGhostSlotClickPacket(
        int slot,
        boolean setCarried,
        boolean strict
) implements Packet.ServerBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, SBGhostSlotClickPacket> streamCodec = StreamCodec.composite(
            ByteBufCodecs.INT, SBGhostSlotClickPacket::slot,
            ByteBufCodecs.BOOL, SBGhostSlotClickPacket::setCarried,
            ByteBufCodecs.BOOL, SBGhostSlotClickPacket::strict,
            SBGhostSlotClickPacket::new
    );

    @Override
    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            var menu = context.player().containerMenu;
            // The index comes from the client, so negative or too-large values return without
            // effect. Slots that are not GhostSlots are ignored below.
            if (slot() < 0 || slot() >= menu.slots.size()) return;
            var slot = menu.slots.get(slot());
            if (slot instanceof GhostSlot ghostSlot) {
                if (setCarried()) {
                    var carried = menu.getCarried();
                    // The carried stack is copied, so the player keeps what they hold. For
                    // example, carrying 64 into a slot whose limit is 16 stores a copy of 16.
                    var newItem = carried.copy();
                    newItem.setCount(Math.min(newItem.count(), slot.getMaxStackSize(carried)));
                    slot.set(newItem);
                }

                // Strict is updated whether or not setCarried is true, so a click can toggle it
                // alone.
                ghostSlot.setStrictInternal(strict());
                slot.setChanged();
            }
        });
    }
}
