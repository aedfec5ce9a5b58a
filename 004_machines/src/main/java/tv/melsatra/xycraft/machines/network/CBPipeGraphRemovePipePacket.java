/*
 * Client-bound packet telling the client to drop one pipe from the fluid pipe cache on the
 * player's level. The pipe is identified by a single long position id.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.client.multiblock.ClientPipeGraphCacheAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record CBPipeGraphRemovePipePacket(long posId) implements Packet.ClientBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, CBPipeGraphRemovePipePacket> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.LONG, CBPipeGraphRemovePipePacket::posId,
        CBPipeGraphRemovePipePacket::new
    );

    @Override
    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            ClientPipeGraphCacheAttachment data = context.player().level().getData(MachinesAttachments.Client.FluidPipeClientCache);
            // No graph id is sent, so removal is keyed only by the long position id.
            data.remove(posId());
        });
    }
}
