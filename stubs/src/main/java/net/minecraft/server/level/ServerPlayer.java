// Stand-in for the host's ServerPlayer: a Player on the server, with its game mode and connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import org.jspecify.annotations.Nullable;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final MinecraftServer server;
    private final ClientInformation clientInformation;
    public final ServerPlayerGameMode gameMode;
    public @Nullable ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, profile);
        this.server = server;
        this.clientInformation = clientInformation;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        this(server, level, profile, ClientInformation.createDefault());
    }

    public MinecraftServer getServer() { return server; }

    public ClientInformation clientInformation() { return clientInformation; }

    public ServerLevel level() { return (ServerLevel) super.level(); }

    public boolean isCreative() { return gameMode.isCreative(); }

    public boolean isSpectator() { return false; }
}
