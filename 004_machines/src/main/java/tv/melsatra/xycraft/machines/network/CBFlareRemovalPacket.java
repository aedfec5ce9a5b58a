/*
 * Server-to-client packet for a block position whose flare is gone. On the main thread it removes
 * the flare from the level's flare colour map attachment and removes the position's vertex from
 * the client xynergy graph cache. It reverses both steps of CBFlareUpdatePacket.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.client.ClientXynergyGraphCache;
import tv.melsatra.xycraft.machines.content.attachments.level.FlareMapLevelAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record CBFlareRemovalPacket(BlockPos pos) implements Packet.ClientBound
{
    public static final StreamCodec<RegistryFriendlyByteBuf, CBFlareRemovalPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, CBFlareRemovalPacket::pos,
            CBFlareRemovalPacket::new);

    @Override
    public void handle(Context context)
    {
        context.enqueueMainThread(() ->
        {
            FlareMapLevelAttachment data = context.player().level().getData(MachinesAttachments.Level.FlareColorMapData);
            data.removeFlare(pos());

            ClientXynergyGraphCache cache = ClientXynergyGraphCache.of(context.player().level());
            // The graph cache keys vertices by the packed long form of the position, which is the
            // same key CBFlareUpdatePacket adds.
            cache.removeVertex(pos.asLong());
        });
    }
}
