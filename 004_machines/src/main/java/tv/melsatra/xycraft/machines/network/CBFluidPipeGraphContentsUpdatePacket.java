/*
 * Server-to-client packet that refreshes the fluid contents of one pipe graph, identified by UUID.
 * It carries the graph's fluid and a map from vertex key to amount, and on the main thread passes
 * all three to updateContents on the client fluid-pipe cache. Unlike CBPipeGraphUpdatePacket, it
 * sends no positions or edges, so the graph's shape in the cache is left as it was.
 */
package tv.melsatra.xycraft.machines.network;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.client.multiblock.ClientPipeGraphCacheAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record CBFluidPipeGraphContentsUpdatePacket(UUID id, FluidResource fluid, Long2LongMap amountByVertex) implements Packet.ClientBound
{
    public static final StreamCodec<RegistryFriendlyByteBuf, CBFluidPipeGraphContentsUpdatePacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, CBFluidPipeGraphContentsUpdatePacket::id,
            FluidResource.OPTIONAL_STREAM_CODEC, CBFluidPipeGraphContentsUpdatePacket::fluid,
            ByteBufCodecs.map(Long2LongOpenHashMap::new, ByteBufCodecs.VAR_LONG, ByteBufCodecs.VAR_LONG), CBFluidPipeGraphContentsUpdatePacket::amountByVertex,
            CBFluidPipeGraphContentsUpdatePacket::new);

    @Override
    public void handle(Context context)
    {
        context.enqueueMainThread(() ->
        {
            ClientPipeGraphCacheAttachment data = context.player().level().getData(MachinesAttachments.Client.FluidPipeClientCache);
            data.updateContents(id, fluid, amountByVertex);
        });
    }
}
