/*
 * A server-bound packet that carries a player's chosen colour. The server stores it in that
 * player's Color attachment, then broadcasts a CBPlayerColorSyncPacket so clients update their
 * copy.
 */
package tv.melsatra.xycraft.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

public record SBPlayerColorChangePacket(int value) implements Packet.ServerBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, SBPlayerColorChangePacket> streamCodec = StreamCodec.composite(
            ByteBufCodecs.INT, SBPlayerColorChangePacket::value,
            SBPlayerColorChangePacket::new
    );

    @Override
    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            ServerPlayer player = context.player();
            player.setData(CoreAttachments.Color, value());
            // The sync packet carries the player's network entity id, which
            // CBPlayerColorSyncPacket resolves against each client's level.
            XyCore.Network.broadcast(new CBPlayerColorSyncPacket(player.getId(), value()));
        });
    }
}
