/*
 * Server-to-client packet that sets the flare value at a block position. On the main thread it
 * stores the int in the level's flare colour map attachment and adds the position, packed with
 * BlockPos.asLong, as a vertex in the client xynergy graph cache. CBFlareRemovalPacket undoes both
 * steps.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.client.ClientXynergyGraphCache;
import tv.melsatra.xycraft.machines.content.attachments.level.FlareMapLevelAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record CBFlareUpdatePacket(BlockPos pos, int value) implements Packet.ClientBound
{
    public static final StreamCodec<RegistryFriendlyByteBuf, CBFlareUpdatePacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, CBFlareUpdatePacket::pos,
            ByteBufCodecs.INT, CBFlareUpdatePacket::value,
            CBFlareUpdatePacket::new);

    @Override
    public void handle(Context context)
    {
        context.enqueueMainThread(() ->
        {
            Level level = context.player().level();
            FlareMapLevelAttachment flareMap = level.getData(MachinesAttachments.Level.FlareColorMapData);
            flareMap.setFlare(pos(), value());

            ClientXynergyGraphCache cache = ClientXynergyGraphCache.of(level);
            cache.addVertex(pos.asLong());
        });
    }
}
