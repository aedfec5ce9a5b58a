/*
 * Client-bound packet carrying the fluid and amount held by one pipe graph, identified by UUID.
 * Its handler writes them into the client's fluid pipe cache on the player's level.
 */
package tv.melsatra.xycraft.machines.network;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.client.multiblock.ClientPipeGraphCacheAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record CBFluidPipeGraphUpdatePacket(UUID id, FluidResource fluid, long amount) implements Packet.ClientBound {
    /**
     * Fields are encoded in the order id, fluid, amount, and the decoder reads them in the same
     * order, so reordering either side breaks the wire format.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CBFluidPipeGraphUpdatePacket> STREAM_CODEC = StreamCodec.composite(
        UUIDUtil.STREAM_CODEC, CBFluidPipeGraphUpdatePacket::id,
        FluidResource.STREAM_CODEC, CBFluidPipeGraphUpdatePacket::fluid,
        ByteBufCodecs.LONG, CBFluidPipeGraphUpdatePacket::amount,
        CBFluidPipeGraphUpdatePacket::new
    );

    @Override
    public void handle(Context context) {
        // The cache update is deferred to the main thread instead of running where the packet is
        // handled.
        context.enqueueMainThread(() -> {
            ClientPipeGraphCacheAttachment data = context.player().level().getData(MachinesAttachments.Client.FluidPipeClientCache);
            data.update(id, fluid, amount);
        });
    }
}
