/*
 * Exercises xycraft's block tick systems, player stages, player attachments, the power item lookup
 * and the Xynergy API on the shared server. The server is advanced with ticks, and each effect is
 * read back from block states and attachment data. Balloon system tests read the
 * BALLOON_STAKE_CLEANUP position map from the level's attachment. Stage tests log a player in
 * through the player list and copy data onto a new player with restoreFrom, as on respawn. The
 * ticks, player and sent helpers are static; sent is also used by HooksTest to capture the packets
 * a change sends.
 */
package tv.melsatra.xycraft.core.systems;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.volumetrics.network.NetworkHandler;
import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.core.content.stages.LevelTraveledStage;
import tv.melsatra.xycraft.core.network.CBStageSyncPacket;
import tv.melsatra.xycraft.core.utils.handlers.OLDEnergyHandlerUtil;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesSystems;

/** Tick systems, stages and attachments of xycraft_core. */
class SystemsTest {
    /**
     * Set once by start and shared by every test in the class.
     */
    static Launcher launcher;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
    }

    /**
     * Each Launcher.tick advances the server by one tick; tests tick a handful of times so that
     * per-tick systems get to run.
     */
    static void ticks(int count) {
        for (int i = 0; i < count; i++)
            Launcher.tick(launcher.server);
    }

    /**
     * A fresh player with a random UUID, only constructed, not logged in;
     * loginMarksTheTraveledStage logs one in itself.
     */
    static ServerPlayer player(String name) {
        return new ServerPlayer(launcher.server, launcher.server.overworld(), new GameProfile(UUID.randomUUID(), name));
    }

    /** Collects the client-bound packets sent to players while it runs. */
    static List<Packet.ClientBound> sent(Runnable action) {
        // Each call collects into its own list.
        List<Packet.ClientBound> packets = new ArrayList<>();
        // The transport is static state on NetworkHandler. Server-bound packets are dropped, while
        // per-player and broadcast packets both land in the list without being told apart.
        NetworkHandler.setTransport(new NetworkHandler.Transport() {
            public void toServer(NetworkHandler channel, Packet.ServerBound packet) {}
            public void toPlayer(NetworkHandler channel, ServerPlayer player, Packet.ClientBound packet) { packets.add(packet); }
            public void toAll(NetworkHandler channel, Packet.ClientBound packet) { packets.add(packet); }
        });
        try {
            action.run();
        } finally {
            // Reset in finally, so even a failing action leaves no recording transport behind for
            // later code.
            NetworkHandler.setTransport(null);
        }
        return packets;
    }

    @Test
    void blockSystemTicksItsPlacedBlocksAndDropsLostPositions() {
        var level = launcher.server.overworld();
        var stake = new BlockPos(1000, 64, 1000);
        var stone = new BlockPos(1001, 64, 1000);
        level.setBlock(stake, MachinesContent.Block.Stake.block().defaultBlockState(), 3);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        // The cast reaches add. The stone is added by hand even though it is not a stake, so that
        // ticking must remove it.
        var system = (IBlockTickSystem) MachinesSystems.BALLOON.get();
        system.add(level, stone);
        var positions = level.getData(MachinesAttachments.Systems.BALLOON_STAKE_CLEANUP.posMap());
        // The map's values are sets of packed positions, so membership is searched across all of
        // them. The stake was never added by hand, so finding it means placement itself joined it
        // to the system.
        assertTrue(positions.map().values().stream().anyMatch(set -> set.contains(stake.asLong())), "placing joins the system");

        // The test relies on ten ticks being enough for the system to visit every position it
        // holds.
        ticks(10);

        // The stake has no player attached, so the system disconnects it; the stone was never a stake.
        assertFalse(level.getBlockState(stake).getValue(MachineStateProperties.Connected));
        // The stake stays in the map after being disconnected; only the stone is dropped.
        assertTrue(positions.map().values().stream().anyMatch(set -> set.contains(stake.asLong())));
        assertFalse(positions.map().values().stream().anyMatch(set -> set.contains(stone.asLong())));
    }

    @Test
    void disabledSystemDoesNotTickAndRemovalLeavesItsMap() {
        var level = launcher.server.overworld();
        var stake = new BlockPos(1010, 64, 1000);
        var system = MachinesSystems.BALLOON.get();
        var config = system.getSystemInfoData(level);
        // The enabled flag is stored on the level, and other tests share the level and the system.
        // The finally block must turn it back on.
        config.setEnabled(false);
        try {
            level.setBlock(stake, MachinesContent.Block.Stake.block().defaultBlockState(), 3);
            ticks(10);
            // Still connected proves the disabled system never ran, since it would have
            // disconnected a stake with no player attached.
            assertTrue(level.getBlockState(stake).getValue(MachineStateProperties.Connected));
        } finally {
            config.setEnabled(true);
        }
        // Replacing the stake with air removes it from the map without any further ticks.
        level.setBlock(stake, Blocks.AIR.defaultBlockState(), 3);
        var positions = level.getData(MachinesAttachments.Systems.BALLOON_STAKE_CLEANUP.posMap());
        assertFalse(positions.map().values().stream().anyMatch(set -> set.contains(stake.asLong())));
    }

    @Test
    void loginMarksTheTraveledStageSyncsItAndDeathKeepsIt() {
        var player = player("stager");
        var stage = new LevelTraveledStage(Level.OVERWORLD);
        // placeNewPlayer is the login path, so the stage set at login and its sync packet both
        // happen inside sent.
        var packets = sent(() -> launcher.server.getPlayerList().placeNewPlayer(player));
        assertTrue(stage.test(player));
        assertTrue(packets.stream().anyMatch(p -> p instanceof CBStageSyncPacket sync && sync.stage().equals(stage) && sync.value()));
        // Only the dimension the player is in gets its traveled stage; the Nether stays unmarked.
        assertFalse(new LevelTraveledStage(Level.NETHER).test(player));

        var respawned = player("stager");
        // The false argument makes restoreFrom perform the copy done on death, not the one on
        // return from the End.
        var resent = sent(() -> respawned.restoreFrom(player, false));
        assertTrue(stage.test(respawned), "stages are kept across death");
        assertTrue(resent.stream().anyMatch(p -> p instanceof CBStageSyncPacket sync && sync.stage().equals(stage)));
    }

    @Test
    void favouredColourIsKeptOnDeathButTheModifierKeyIsNot() {
        var player = player("painter");
        // Both attachments are set so the single restoreFrom call below shows which one is copied
        // across death.
        player.setData(CoreAttachments.Color, 0x123456);
        player.setData(CoreAttachments.ModifierKey, true);
        var respawned = player("painter");
        respawned.restoreFrom(player, false);
        assertEquals(0x123456, respawned.getData(CoreAttachments.Color));
        assertFalse(respawned.getData(CoreAttachments.ModifierKey));
    }

    @Test
    void powerItemLookupFindsEnergyItemsOnItsTick() {
        var player = Started.player("powered", ItemStack.EMPTY);
        var lookup = player.getData(CoreAttachments.PlayerPowerSourceLookup);
        // Slot 3 holds an uncharged cell. The lookup only finds it during its own tick, hence the
        // five ticks before the loop.
        player.getInventory().setItem(3, new ItemStack(MachinesContent.Item.DurableCell.block().asItem()));
        ticks(5);
        List<ItemStack> seen = new ArrayList<>();
        // A request of 1000 with a callback that returns 0 drains nothing. It only records each
        // holder the lookup offers.
        lookup.loop(1000, (holder, amount) -> { seen.add(holder.Stack); return 0; });
        assertEquals(1, seen.size());
        assertTrue(seen.getFirst().is(MachinesContent.Item.DurableCell.block().asItem()));
    }

    @Test
    void powerItemLookupDrainsTheCellInTheInventory() {
        var player = Started.player("drained", ItemStack.EMPTY);
        var lookup = player.getData(CoreAttachments.PlayerPowerSourceLookup);
        var cell = MachinesContent.Item.DurableCell.item().getDefaultInstance();
        cell.set(CoreItemDataComponents.EnergyStored, 100);
        player.getInventory().setItem(3, cell);
        ticks(5);
        // The request for 15 from a cell holding 100 is met in full, and the drain is written back
        // so the slot's stack keeps 85.
        assertEquals(15, lookup.loop(15, OLDEnergyHandlerUtil::executeDrain));
        assertEquals(85, player.getInventory().getItem(3).get(CoreItemDataComponents.EnergyStored));
    }

    @Test
    void xynergyApiAnswersFromTheNetTheMachinesModSets() {
        var level = launcher.server.overworld();
        assertNotNull(XynergyNetAPI.of(level));
        // An arbitrary position with no net built there reports no xynergy, even though the level
        // has an API instance.
        assertFalse(XynergyNetAPI.hasXynergy(level, new BlockPos(1020, 64, 1000)));
    }
}
