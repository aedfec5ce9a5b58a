/*
 * A client-bound packet that writes one entity's colour into its Color attachment on the receiving
 * client. The codec encodes the network entity id, then the value, both as ints.
 */
package tv.melsatra.xycraft.core.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.Entity;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

public record CBPlayerColorSyncPacket(int playerId, int value) implements Packet.ClientBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, CBPlayerColorSyncPacket> streamCodec = StreamCodec.composite(
            ByteBufCodecs.INT, CBPlayerColorSyncPacket::playerId,
            ByteBufCodecs.INT, CBPlayerColorSyncPacket::value,
            CBPlayerColorSyncPacket::new
    );

    @Override
    public void handle(Context context) {
        // The handler is queued to the main thread because the entity lookup and the attachment
        // write touch game state.
        context.enqueueMainThread(() -> {
            var player = context.player().level().getEntity(playerId());
            // An entity that is not loaded in this client's level is skipped, and the value is
            // dropped rather than kept for later.
            if (player == null) return;

            ((Entity) player).setData(CoreAttachments.Color, value());
        });
    }
}
