// Stand-in for the host's ServerGamePacketListener: server-side handler of play packets.
package net.minecraft.network.protocol.game;

public interface ServerGamePacketListener {
    void handlePlayerAbilities(ServerboundPlayerAbilitiesPacket packet);
}
