/*
 * Client-bound packet that removes one tank from the per-level client tank cache, identified by a
 * single long key. The removal is queued onto the client main thread.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.client.multiblock.ClientTankCache;

public record CBTankUnformPacket(long pos) implements Packet.ClientBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, CBTankUnformPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.LONG, CBTankUnformPacket::pos,
            CBTankUnformPacket::new);

    @Override
    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            final var level = context.player().level();
            // The key given here must match the one the cache used to store the tank; the key is
            // not converted to a BlockPos first.
            ClientTankCache.of(level).remove(pos);
        });
    }
}
