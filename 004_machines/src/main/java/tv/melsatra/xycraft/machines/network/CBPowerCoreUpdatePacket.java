/*
 * Client-bound packet carrying a block position and an integer, encoded as the position followed
 * by the int. Handling stores that value against the position in the power core data attached to
 * the player's current level.
 */
package tv.melsatra.xycraft.machines.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record CBPowerCoreUpdatePacket(BlockPos pos, int value) implements Packet.ClientBound {
    public static final StreamCodec<RegistryFriendlyByteBuf, CBPowerCoreUpdatePacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, CBPowerCoreUpdatePacket::pos,
            ByteBufCodecs.INT, CBPowerCoreUpdatePacket::value,
            CBPowerCoreUpdatePacket::new);

    public void handle(Context context) {
        context.enqueueMainThread(() -> {
            // The attachment is read and changed inside the queued task, so the level data is
            // touched from the main thread and not from the network thread.
            var data = context.player().level().getData(MachinesAttachments.Level.PowerCoreMapData);
            data.setCore(pos(), value());
        });
    }
}
