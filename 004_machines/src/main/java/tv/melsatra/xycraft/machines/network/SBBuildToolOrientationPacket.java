/*
 * Server-bound packet that stores the sending player's chosen Direction in that player's data
 * attachment. The server keeps the last value each player sent.
 */
package tv.melsatra.xycraft.machines.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.Direction;
import net.minecraft.network.codec.StreamCodec;

import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record SBBuildToolOrientationPacket(Direction direction) implements Packet.ServerBound {
    /**
     * The codec uses a plain ByteBuf, because a Direction needs no registry access to encode.
     */
    public static final StreamCodec<ByteBuf, SBBuildToolOrientationPacket> STREAM_CODEC = StreamCodec.composite(
            Direction.STREAM_CODEC, SBBuildToolOrientationPacket::direction,
            SBBuildToolOrientationPacket::new);

    @Override public void handle(Context context) {
        context.enqueueMainThread(()->{
            final var player = context.player();
            // This overwrites the previous value; repeated packets leave only the most recent
            // direction.
            player.setData(MachinesAttachments.Player.BuildToolOrientation, direction());
        });
    }
}
