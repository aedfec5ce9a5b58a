// Stand-in for the host's ServerPlayerGameMode: a player's game mode on the server.
package net.minecraft.server.level;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private boolean creative;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    public ServerPlayer getPlayer() { return player; }

    public boolean isCreative() { return creative; }

    public boolean isSurvival() { return !creative; }

    public void setCreative(boolean creative) { this.creative = creative; }

    /** Breaks the block as the player would: removed, with drops unless creative. */
    public boolean destroyBlock(net.minecraft.core.BlockPos pos) { return player.level().destroyBlock(pos, !creative, player); }
}
