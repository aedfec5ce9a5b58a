// Stand-in for the host's ServerPlayer: a Player on the server, with its game mode and connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import org.jspecify.annotations.Nullable;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final ServerPlayerGameMode gameMode;
    public @Nullable ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, profile);
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        this(server, level, profile, ClientInformation.createDefault());
    }

    public ServerLevel level() { return (ServerLevel) super.level(); }

    public boolean isCreative() { return gameMode.isCreative(); }

    private int containerCounter;

    /** As the host: the provider builds the menu under the next container id and it becomes the open menu. */
    @Override
    public java.util.OptionalInt openMenu(net.minecraft.world.MenuProvider menuProvider) {
        containerCounter = containerCounter % 100 + 1;
        var menu = menuProvider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        containerMenu = menu;
        return java.util.OptionalInt.of(containerCounter);
    }

    /**
     * The host's respawn copy: the new player takes the old one's attachments (all of them when keepEverything, as on
     * leaving the End; only those marked copyOnDeath after a death), then PlayerEvent.Clone is posted.
     */
    public void restoreFrom(ServerPlayer oldPlayer, boolean keepEverything) {
        net.neoforged.neoforge.attachment.AttachmentHolder.copyAttachments(oldPlayer, this, !keepEverything);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.Clone(this, oldPlayer, !keepEverything));
    }
}
