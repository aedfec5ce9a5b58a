// Stand-in for the host's ServerboundPlayerAbilitiesPacket: the client asks to start or stop flying.
package net.minecraft.network.protocol.game;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;

public class ServerboundPlayerAbilitiesPacket implements Packet<ServerGamePacketListener> {
    private static final int FLAG_FLYING = 2;
    public static final StreamCodec<ByteBuf, ServerboundPlayerAbilitiesPacket> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeByte(p.isFlying ? FLAG_FLYING : 0),
            buf -> new ServerboundPlayerAbilitiesPacket((buf.readByte() & FLAG_FLYING) != 0));
    private final boolean isFlying;

    /**
     * Takes the flag itself, whereas the host's public constructor reads it from an Abilities.
     */
    public ServerboundPlayerAbilitiesPacket(boolean isFlying) { this.isFlying = isFlying; }

    public boolean isFlying() { return isFlying; }

    @Override public void handle(ServerGamePacketListener listener) { listener.handlePlayerAbilities(this); }
}
