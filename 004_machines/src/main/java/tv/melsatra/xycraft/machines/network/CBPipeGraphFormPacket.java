/*
 * Client-bound packet announcing a formed pipe graph: its UUID, the positions of its pipes as
 * longs, and its edges. The handler adds all three to the client's fluid pipe cache under that id.
 */
package tv.melsatra.xycraft.machines.network;

import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.pipegraph.api.EdgeData;
import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.client.multiblock.ClientPipeGraphCacheAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record CBPipeGraphFormPacket(UUID graphId, LongArraySet positions, Set<EdgeData> edges) implements Packet.ClientBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, CBPipeGraphFormPacket> STREAM_CODEC = StreamCodec.composite(
        UUIDUtil.STREAM_CODEC, CBPipeGraphFormPacket::graphId,
        ByteBufCodecs.collection(LongArraySet::new, ByteBufCodecs.LONG), CBPipeGraphFormPacket::positions,
        ByteBufCodecs.collection(ObjectArraySet::new, EdgeData.STREAM_CODEC), CBPipeGraphFormPacket::edges,
        CBPipeGraphFormPacket::new
    );

    @Override
    public void handle(Context context) {
        // As with the other pipe graph packets, the cache is changed only on the main thread.
        context.enqueueMainThread(() -> {
            ClientPipeGraphCacheAttachment data = context.player().level().getData(MachinesAttachments.Client.FluidPipeClientCache);
            data.add(graphId(), positions(), edges());
        });
    }
}
