/*
 * Server-to-client packet that removes the power core at a block position from the level's power
 * core map attachment, running on the client main thread. Unlike CBFlareRemovalPacket, it changes
 * only that map and leaves the client graph cache alone.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.content.attachments.level.PowerCoreMapLevelAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record CBPowerCoreRemovalPacket(BlockPos pos) implements Packet.ClientBound
{
    public static final StreamCodec<RegistryFriendlyByteBuf, CBPowerCoreRemovalPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, CBPowerCoreRemovalPacket::pos,
            CBPowerCoreRemovalPacket::new);

    @Override
    public void handle(Context context)
    {
        context.enqueueMainThread(() ->
        {
            PowerCoreMapLevelAttachment data = context.player().level().getData(MachinesAttachments.Level.PowerCoreMapData);
            data.removeCore(pos());
        });
    }
}
