/*
 * A server-bound packet carrying one boolean from the client, stored on the server as the player's
 * ModifierKey attachment.
 */
package tv.melsatra.xycraft.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

public record SBModifierKeyPacket(boolean inputAction) implements Packet.ServerBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, SBModifierKeyPacket> streamCodec = StreamCodec.composite(
            ByteBufCodecs.BOOL, SBModifierKeyPacket::inputAction,
            SBModifierKeyPacket::new
    );

    @Override
    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            // Each packet replaces the previous value, so the server holds the most recent key
            // state the client reported.
            context.player().setData(CoreAttachments.ModifierKey, inputAction());
        });
    }
}
