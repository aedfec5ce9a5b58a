/*
 * Server-to-client packet that tells the client to drop one fluid pipe graph, identified only by
 * its UUID, from the level's client fluid-pipe cache, with the removal run on the main thread. It
 * pairs with CBPipeGraphUpdatePacket, which creates or refreshes a graph under the same id.
 */
package tv.melsatra.xycraft.machines.network;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.client.multiblock.ClientPipeGraphCacheAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record CBPipeGraphRemovePacket(UUID graphId) implements Packet.ClientBound
{

    public static final StreamCodec<RegistryFriendlyByteBuf, CBPipeGraphRemovePacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, CBPipeGraphRemovePacket::graphId,
            CBPipeGraphRemovePacket::new);

    @Override
    public void handle(Context context)
    {
        context.enqueueMainThread(() ->
        {
            ClientPipeGraphCacheAttachment data = context.player().level().getData(MachinesAttachments.Client.FluidPipeClientCache);
            data.removeGraph(graphId());
        });
    }
}
