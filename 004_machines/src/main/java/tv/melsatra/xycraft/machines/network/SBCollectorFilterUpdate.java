/*
 * Server-bound packet, sent from the client through send, that asks the server to change the
 * filter selection of the block entity at a position. The server queues the work on the main
 * thread. It ignores the request when the chunk is not loaded, the player is out of reach, or
 * there is no block entity. Otherwise it passes the index to the block entity's collector data
 * attachment.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record SBCollectorFilterUpdate(BlockPos pos, int index) implements Packet.ServerBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, SBCollectorFilterUpdate> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, SBCollectorFilterUpdate::pos,
            ByteBufCodecs.INT, SBCollectorFilterUpdate::index,
            SBCollectorFilterUpdate::new);

    public static void send(BlockPos pos, int index) {
        // This builds the packet and sends it to the server through the machines network channel.
        XyMachines.Network.send(new SBCollectorFilterUpdate(pos, index));
    }

    @Override public void handle(Context context) {
        context.enqueueMainThread(()->{
            var player = context.player();
            var level = (ServerLevel) player.level();
            // The isLoaded check stops the request from loading or touching unloaded chunks.
            // canInteractWithBlock accepts the player's block interaction range plus 4.0 blocks of
            // slack.
            if (!level.isLoaded(pos) || !player.canInteractWithBlock(pos, 4.0)) return;
            var blockEntity = level.getBlockEntity(pos);
            // Positions with no block entity are ignored, because the filter data lives on a block
            // entity attachment.
            if (blockEntity == null) return;
            var attachment = blockEntity.getData(MachinesAttachments.Block.CollectorData);
            Debug.log(index);
            // The index is forwarded as received; what it selects is decided by updateFilters.
            attachment.updateFilters(index);
        });
    }
}
