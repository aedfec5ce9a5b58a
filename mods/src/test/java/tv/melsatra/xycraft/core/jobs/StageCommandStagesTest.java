/*
 * Runs the stage lock and unlock commands through the server's command dispatcher against a player
 * built for this test, then checks the player's overworld stage and the sync packets captured by a
 * transport that keeps only sends addressed to that player; the finally block removes the
 * transport and the player even when an assertion fails.
 */
package tv.melsatra.xycraft.core.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Started;
import tv.melsatra.volumetrics.network.NetworkHandler;
import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.content.stages.LevelTraveledStage;
import tv.melsatra.xycraft.core.network.CBStageSyncPacket;

/** The stage commands mark the targets' stages and send them to their clients. */
class StageCommandStagesTest {
    @Test
    void unlockAllAndLockAllMarkEveryLevelsStageAndSyncIt() throws Exception {
        var launcher = Started.launcher();
        var level = launcher.server.overworld();
        var player = new ServerPlayer(launcher.server, level, new GameProfile(UUID.randomUUID(), "tcoreb_stages"));
        // The player joins the overworld directly, without a player-list entry, which is enough
        // for the command to find it by name.
        level.addFreshEntity(player);
        List<Packet.ClientBound> sent = new ArrayList<>();
        NetworkHandler.setTransport(new NetworkHandler.Transport() {
            @Override public void toServer(NetworkHandler channel, Packet.ServerBound packet) { }
            // Sends are matched by identity, so only packets addressed to this player are kept.
            @Override public void toPlayer(NetworkHandler channel, ServerPlayer to, Packet.ClientBound packet) { if (to == player) sent.add(packet); }
            @Override public void toAll(NetworkHandler channel, Packet.ClientBound packet) { }
        });
        // Permission level 2 lets the source run the stage commands, which are op-only.
        var op = new CommandSourceStack(CommandSource.NULL, Vec3.ZERO, level, 2, "tcoreb", Component.literal("tcoreb"), null);
        var overworld = new LevelTraveledStage(Level.OVERWORLD);
        try {
            launcher.commands.getDispatcher().execute("xycraft stage unlock all tcoreb_stages", op);
            assertTrue(overworld.test(player));
            assertTrue(sent.contains(new CBStageSyncPacket(overworld, true)));
            launcher.commands.getDispatcher().execute("xycraft stage lock all tcoreb_stages", op);
            assertFalse(overworld.test(player));
            // The overworld's locked sync has to be the last packet sent, after the syncs for any
            // other levels.
            assertEquals(new CBStageSyncPacket(overworld, false), sent.getLast());
        } finally {
            NetworkHandler.setTransport(null);
            player.discard();
        }
    }
}
