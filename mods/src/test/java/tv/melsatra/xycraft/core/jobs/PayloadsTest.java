/*
 * Checks each packet of the core channel from end to end. A packet is first encoded and decoded
 * through its StreamCodec, using a buffer bound to the server's registry access. The decoded copy
 * then goes to its handler, with a context that runs queued work at once and names a chosen
 * player. Server-bound packets act on the fabricator menu that fabricator opens for the player, or
 * on player attachments; client-bound packets act on attachments or on the client graph cache.
 * Outgoing sends are caught by replacing the NetworkHandler transport with one that writes into
 * sent, and leave removes every test player and clears that transport after each test.
 */
package tv.melsatra.xycraft.core.jobs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.longs.LongLongPair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.Started;
import tv.melsatra.volumetrics.network.NetworkHandler;
import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.client.ClientXynergyGraphCache;
import tv.melsatra.xycraft.core.content.attachments.PlayerStageAttachment;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.stages.LevelTraveledStage;
import tv.melsatra.xycraft.core.network.CBPlayerColorSyncPacket;
import tv.melsatra.xycraft.core.network.CBStageSyncPacket;
import tv.melsatra.xycraft.core.network.CBXynergyLaserEdgePacket;
import tv.melsatra.xycraft.core.network.SBGhostSlotClickPacket;
import tv.melsatra.xycraft.core.network.SBGhostSlotScrollPacket;
import tv.melsatra.xycraft.core.network.SBGhostSlotSetPacket;
import tv.melsatra.xycraft.core.network.SBMenuComponentMessagePacket;
import tv.melsatra.xycraft.core.network.SBModifierKeyPacket;
import tv.melsatra.xycraft.core.network.SBPlayerColorChangePacket;
import tv.melsatra.xycraft.core.ui.slots.GhostSlot;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.gui.FabricatorMenu;

/** The nine payloads of the xycraft_core channel and the colour sync. */
class PayloadsTest {
    /**
     * Shared by every test and set once by start, so all tests here run against the same server
     * and loader.
     */
    static Launcher launcher;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
    }

    /**
     * Every player made through player() is listed here so that leave can take them all off the
     * server's player list after each test.
     */
    final List<ServerPlayer> players = new ArrayList<>();
    /** What the channel sent: "all" or the receiving player's name, then the packet. */
    final List<Object[]> sent = new ArrayList<>();

    @AfterEach
    void leave() {
        players.forEach(launcher.server.getPlayerList()::remove);
        // Drops the recording transport that recordSends may have set, so a later test never
        // appends to a list it does not own.
        NetworkHandler.setTransport(null);
    }

    ServerPlayer player(String name) {
        var player = Started.player(name, ItemStack.EMPTY);
        // Every test player stands at the same spot, 600, 64, 600.
        player.setPos(600, 64, 600);
        players.add(player);
        return player;
    }

    void recordSends() {
        // Server-bound sends are dropped; a send to one player is stored with that player's name,
        // and a broadcast is stored with the key "all", which is the shape the assertions match
        // on.
        NetworkHandler.setTransport(new NetworkHandler.Transport() {
            @Override public void toServer(NetworkHandler channel, Packet.ServerBound packet) { }
            @Override public void toPlayer(NetworkHandler channel, ServerPlayer player, Packet.ClientBound packet) { sent.add(new Object[] {player.getName().getString(), packet}); }
            @Override public void toAll(NetworkHandler channel, Packet.ClientBound packet) { sent.add(new Object[] {"all", packet}); }
        });
    }

    static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T packet) {
        // Registry-aware codecs, such as the item stack inside SBGhostSlotSetPacket, need the
        // registry access bound to the buffer to write and read entries.
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), launcher.server.registryAccess());
        codec.encode(buf, packet);
        var decoded = codec.decode(buf);
        // No bytes may be left unread, so decode must consume exactly what encode wrote; a field
        // that is written but never read fails here even if the decoded value looks right.
        assertEquals(0, buf.readableBytes());
        return decoded;
    }

    static void toServer(Packet.ServerBound packet, ServerPlayer sender) {
        // The task runs on the calling thread at once, so every effect of the handler is in place
        // by the time toServer returns, and the assertions that follow can read it directly.
        packet.handle(new Packet.ServerBound.Context() {
            @Override public void enqueueMainThread(Runnable task) { task.run(); }
            @Override public ServerPlayer player() { return sender; }
        });
    }

    static void toClient(Packet.ClientBound packet, Player receiver) {
        packet.handle(new Packet.ClientBound.Context() {
            @Override public void enqueueMainThread(Runnable task) { task.run(); }
            @Override public Player player() { return receiver; }
        });
    }

    /** The fabricator's menu, open for the player: 9 grid ghost slots (limit 1) and a result ghost slot (limit 64). */
    FabricatorMenu fabricator(ServerPlayer player, int x) {
        var level = launcher.server.overworld();
        var pos = new BlockPos(x, 64, 20);
        // Flag 3 sends a block update and notifies clients; each test passes its own x, so the
        // fabricators placed by different tests never land on the same position.
        level.setBlock(pos, MachinesContent.Block.Fabricator.block().defaultBlockState(), 3);
        var entity = (net.minecraft.world.MenuProvider) level.getBlockEntity(pos);
        // Container id 1 is arbitrary, because no client is watching; the cast holds only while
        // the fabricator's block entity provides a FabricatorMenu.
        var menu = (FabricatorMenu) entity.createMenu(1, player.getInventory(), player);
        // The server-bound handlers act on the menu the player has open, so the menu must be set
        // here before any packet is sent.
        player.containerMenu = menu;
        return menu;
    }

    /**
     * Returns the menu-wide index of the nth GhostSlot, counting from 0 and skipping ordinary
     * slots; the post-increment compares nth with the count before this slot, so nth 9 is the
     * tenth ghost slot, the result slot.
     */
    static int ghost(FabricatorMenu menu, int nth) {
        int seen = 0;
        for (int i = 0; i < menu.slots.size(); i++)
            if (menu.slots.get(i) instanceof GhostSlot && seen++ == nth) return i;
        throw new AssertionError("no ghost slot " + nth);
    }

    @Test
    void ghostSlotClickCopiesTheCarriedStackCappedAndSetsStrict() {
        var player = player("tcorea_click");
        var menu = fabricator(player, 30);
        int slot = ghost(menu, 0);
        // A full stack of 64 is carried, so the check below shows that the grid slot's limit of 1
        // caps the copy and that nothing is taken from the carried stack.
        menu.setCarried(new ItemStack(Items.ANDESITE, 64));
        toServer(roundTrip(SBGhostSlotClickPacket.streamCodec, new SBGhostSlotClickPacket(slot, true, true)), player);
        var ghost = (GhostSlot) menu.slots.get(slot);
        assertEquals(Items.ANDESITE, ghost.getItem().getItem());
        assertEquals(1, ghost.getItem().getCount());
        assertEquals(64, menu.getCarried().getCount());
        assertTrue(ghost.isStrict());
        // without setCarried only strict changes; an index outside the menu is ignored
        toServer(new SBGhostSlotClickPacket(slot, false, false), player);
        assertFalse(ghost.isStrict());
        assertEquals(1, ghost.getItem().getCount());
        // Indexes one past the end and below zero must be ignored; the test passes as long as
        // neither call throws.
        toServer(new SBGhostSlotClickPacket(menu.slots.size(), true, true), player);
        toServer(new SBGhostSlotClickPacket(-1, true, true), player);
    }

    @Test
    void ghostSlotScrollChangesTheCountWithinOneAndTheLimit() {
        var player = player("tcorea_scroll");
        var menu = fabricator(player, 40);
        var result = menu.slots.get(ghost(menu, 9));
        result.set(new ItemStack(Items.ANDESITE, 5));
        // The result ghost slot starts at 5, so a scroll of 10 gives 15, which is still under its
        // limit of 64.
        toServer(roundTrip(SBGhostSlotScrollPacket.streamCodec, new SBGhostSlotScrollPacket(ghost(menu, 9), 10)), player);
        assertEquals(15, result.getItem().getCount());
        // From 15, adding 100 would give 115, which is clamped to the slot limit of 64;
        // subtracting 100 from 64 is then clamped up to 1 rather than emptying the slot.
        toServer(new SBGhostSlotScrollPacket(ghost(menu, 9), 100), player);
        assertEquals(64, result.getItem().getCount());
        toServer(new SBGhostSlotScrollPacket(ghost(menu, 9), -100), player);
        assertEquals(1, result.getItem().getCount());
        // an empty ghost slot stays empty
        toServer(new SBGhostSlotScrollPacket(ghost(menu, 1), 3), player);
        assertTrue(menu.slots.get(ghost(menu, 1)).getItem().isEmpty());
    }

    @Test
    void ghostSlotScrollStopsAtTheItemsOwnStackLimit() {
        var player = player("tcorea_scroll_cap");
        var menu = fabricator(player, 45);
        var result = menu.slots.get(ghost(menu, 9));
        // A snowball stacks to 16 in vanilla, so from 5, adding 100 stops at 16, below the slot's
        // own limit of 64.
        result.set(new ItemStack(Items.SNOWBALL, 5));
        toServer(new SBGhostSlotScrollPacket(ghost(menu, 9), 100), player);
        assertEquals(16, result.getItem().getCount());
    }

    @Test
    void ghostSlotSetPutsTheGivenStackCappedWithStrict() {
        var player = player("tcorea_set");
        var menu = fabricator(player, 50);
        int slot = ghost(menu, 2);
        var packet = roundTrip(SBGhostSlotSetPacket.streamCodec, new SBGhostSlotSetPacket(slot, new ItemStack(Items.ANDESITE, 32), true));
        // The codec carries the full count of 32; the cap to 1 is applied only when the server
        // handles the packet.
        assertEquals(32, packet.stack().getCount());
        toServer(packet, player);
        var ghost = (GhostSlot) menu.slots.get(slot);
        assertEquals(Items.ANDESITE, ghost.getItem().getItem());
        assertEquals(1, ghost.getItem().getCount());
        assertTrue(ghost.isStrict());
        // an empty stack clears it
        toServer(roundTrip(SBGhostSlotSetPacket.streamCodec, new SBGhostSlotSetPacket(slot, ItemStack.EMPTY, false)), player);
        assertTrue(ghost.getItem().isEmpty());
    }

    @Test
    void menuComponentMessageReachesTheOpenMenu() {
        var player = player("tcorea_message");
        var menu = fabricator(player, 60);
        // Component index 0 carries the single byte 3; the check below expects the open fabricator
        // to store that byte in menuData at index 1.
        var packet = roundTrip(SBMenuComponentMessagePacket.streamCodec, new SBMenuComponentMessagePacket(0, new byte[] {3}));
        assertArrayEquals(new byte[] {3}, packet.data());
        toServer(packet, player);
        assertEquals(3, menu.menuData.get(1));
    }

    @Test
    void modifierKeyIsMirroredOnThePlayer() {
        var player = player("tcorea_modifier");
        toServer(roundTrip(SBModifierKeyPacket.streamCodec, new SBModifierKeyPacket(true)), player);
        // The flag is stored in the ModifierKey attachment on the sending player, and a second
        // packet overwrites it.
        assertTrue(player.getData(CoreAttachments.ModifierKey));
        toServer(roundTrip(SBModifierKeyPacket.streamCodec, new SBModifierKeyPacket(false)), player);
        assertFalse(player.getData(CoreAttachments.ModifierKey));
    }

    @Test
    void playerColorSyncSetsTheEntitysColourOnTheClient() {
        var target = player("tcorea_colored");
        var client = player("tcorea_viewer");
        // The receiver is only the client's point of view; the handler finds the target by entity
        // id, and both players share one level, so the lookup finds it.
        toClient(roundTrip(CBPlayerColorSyncPacket.streamCodec, new CBPlayerColorSyncPacket(target.getId(), 0xFF00AA00)), client);
        assertEquals(0xFF00AA00, target.getData(CoreAttachments.Color));
        // an entity the client does not know is skipped
        toClient(new CBPlayerColorSyncPacket(-42, 1), client);
    }

    @Test
    void playerColorChangeStoresTheColourAndBroadcastsIt() {
        var player = player("tcorea_change");
        recordSends();
        toServer(roundTrip(SBPlayerColorChangePacket.streamCodec, new SBPlayerColorChangePacket(0xFF123456)), player);
        assertEquals(0xFF123456, player.getData(CoreAttachments.Color));
        // Exactly one send is expected: a broadcast whose packet equals a fresh sync built from
        // the sender's id and colour.
        assertEquals(1, sent.size());
        assertEquals("all", sent.getFirst()[0]);
        assertEquals(new CBPlayerColorSyncPacket(player.getId(), 0xFF123456), sent.getFirst()[1]);
    }

    @Test
    void stageSyncSetsTheStageFlagOnTheClientPlayer() {
        var player = player("tcorea_stage_sync");
        var stage = new LevelTraveledStage(Level.NETHER);
        // The stage survives the codec as an equal value, not the same instance, which is what the
        // reference note below relies on.
        var packet = roundTrip(CBStageSyncPacket.streamCodec, new CBStageSyncPacket(stage, true));
        assertEquals(stage, packet.stage());
        toClient(packet, player);
        var end = new CBStageSyncPacket(new LevelTraveledStage(Level.END), false);
        toClient(end, player);
        // the attachment keys stages by reference: the received instances are stored
        var stages = ((PlayerStageAttachment) player.getData(CoreAttachments.PlayerStageData)).stages();
        // The lookups use the instances the handler received, because the map finds entries by
        // reference, so an equal new stage would not be found.
        assertEquals(true, stages.get(packet.stage()));
        assertEquals(false, stages.get(end.stage()));
    }

    @Test
    void xynergyLaserEdgeAddsAndRemovesAnEdgeInTheClientCache() {
        var player = player("tcorea_laser");
        var cache = ClientXynergyGraphCache.of(player.level());
        // BlockPos.asLong packs each endpoint into one long; the cache may store an edge in either
        // order, so both checks accept the reversed pair too.
        var edge = LongLongPair.of(BlockPos.asLong(700, 64, 20), BlockPos.asLong(701, 64, 20));
        toClient(roundTrip(CBXynergyLaserEdgePacket.streamCodec, new CBXynergyLaserEdgePacket(edge.firstLong(), edge.secondLong(), true)), player);
        assertTrue(cache.getEdges().stream().anyMatch(e -> e.equals(edge) || e.equals(LongLongPair.of(edge.secondLong(), edge.firstLong()))));
        toClient(new CBXynergyLaserEdgePacket(edge.firstLong(), edge.secondLong(), false), player);
        assertFalse(cache.getEdges().stream().anyMatch(e -> e.equals(edge) || e.equals(LongLongPair.of(edge.secondLong(), edge.firstLong()))));
    }

    @Test
    void coloursAreSyncedBothWaysWhenAChunkIsSentOrAPlayerRespawns() {
        var other = player("tcorea_other");
        other.setData(CoreAttachments.Color, 0xFF0000FF);
        var joining = player("tcorea_joining");
        joining.setData(CoreAttachments.Color, 0xFFFF0000);
        recordSends();
        var level = launcher.server.overworld();
        // A chunk send to the joining player has to trigger both directions: the joining player's
        // colour is broadcast to everyone, and the other player's colour goes only to the joining
        // player.
        NeoForge.EVENT_BUS.post(new ChunkWatchEvent.Sent(joining, new LevelChunk(level, new ChunkPos(37, 37)), level));
        assertTrue(sent.stream().anyMatch(s -> s[0].equals("all") && s[1].equals(new CBPlayerColorSyncPacket(joining.getId(), 0xFFFF0000))));
        assertTrue(sent.stream().anyMatch(s -> s[0].equals("tcorea_joining") && s[1].equals(new CBPlayerColorSyncPacket(other.getId(), 0xFF0000FF))));
        // The joining player must not be sent their own colour one to one, since they already get
        // it through the broadcast.
        assertFalse(sent.stream().anyMatch(s -> s[0].equals("tcorea_joining") && ((CBPlayerColorSyncPacket) s[1]).playerId() == joining.getId()));
        // Emptied so that the respawn checks below see only what the respawn event sent.
        sent.clear();
        // The false argument is the end-conquered flag, and a respawn has to repeat the same two
        // sends as a chunk send.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(joining, false));
        assertTrue(sent.stream().anyMatch(s -> s[0].equals("all") && s[1].equals(new CBPlayerColorSyncPacket(joining.getId(), 0xFFFF0000))));
        assertTrue(sent.stream().anyMatch(s -> s[0].equals("tcorea_joining") && s[1].equals(new CBPlayerColorSyncPacket(other.getId(), 0xFF0000FF))));
    }
}
