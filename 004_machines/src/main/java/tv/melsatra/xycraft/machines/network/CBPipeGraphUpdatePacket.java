/*
 * Server-to-client packet carrying a whole pipe graph: its UUID, the packed positions of its
 * vertices, its edges, its fluid and the amount at each vertex. On the main thread, the client
 * fluid-pipe cache first adds or replaces the graph's shape and then applies its contents. Both
 * steps run in one task, so no other cache update can land between them.
 * CBFluidPipeGraphContentsUpdatePacket sends only the contents, and CBPipeGraphRemovePacket drops
 * the graph.
 */
package tv.melsatra.xycraft.machines.network;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import tv.melsatra.pipegraph.api.EdgeData;
import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.client.multiblock.ClientPipeGraphCacheAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record CBPipeGraphUpdatePacket(UUID graphId, LongArraySet positions, Set<EdgeData> edges, FluidResource fluid, Long2LongMap amountByVertex) implements Packet.ClientBound
{
    public static final StreamCodec<RegistryFriendlyByteBuf, CBPipeGraphUpdatePacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, CBPipeGraphUpdatePacket::graphId,
            ByteBufCodecs.collection(LongArraySet::new, ByteBufCodecs.LONG), CBPipeGraphUpdatePacket::positions,
            ByteBufCodecs.collection(ObjectArraySet::new, EdgeData.STREAM_CODEC), CBPipeGraphUpdatePacket::edges,
            FluidResource.OPTIONAL_STREAM_CODEC, CBPipeGraphUpdatePacket::fluid,
            ByteBufCodecs.map(Long2LongOpenHashMap::new, ByteBufCodecs.VAR_LONG, ByteBufCodecs.VAR_LONG), CBPipeGraphUpdatePacket::amountByVertex,
            CBPipeGraphUpdatePacket::new);

    @Override
    public void handle(Context context)
    {
        context.enqueueMainThread(() ->
        {
            ClientPipeGraphCacheAttachment data = context.player().level().getData(MachinesAttachments.Client.FluidPipeClientCache);
            // The shape comes first, so updateContents then runs against the graph just added or
            // replaced under graphId.
            data.addOrUpdateGraph(graphId(), positions(), edges());
            data.updateContents(graphId(), fluid(), amountByVertex());
        });
    }
}
