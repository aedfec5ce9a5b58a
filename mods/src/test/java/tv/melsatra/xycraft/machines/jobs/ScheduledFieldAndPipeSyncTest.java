/*
 * Checks three kinds of deferred work: a proxy's capability invalidation queued for a later tick,
 * an illumination field dimmed by a powered neighbour, and a fluid pipe graph sent to a client.
 * connect installs a NetworkHandler transport that runs each packet bound for one player through
 * its codec and handles it at once, collecting the decoded packets. The transport is shared static
 * state, so it is cleared after every test. Tests use their own x range so their blocks do not
 * meet blocks from other tests in the shared overworld.
 */
package tv.melsatra.xycraft.machines.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Started.player;
import static standin.Started.ticks;
import static standin.Started.use;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.Started;
import tv.melsatra.volumetrics.network.NetworkHandler;
import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.network.CBLightVolumePacket;
import tv.melsatra.xycraft.machines.utils.mixins.ILevelLightEngineMix;

/** Scheduled proxy work, the illumination field's redstone, and pipe graphs reaching a client. Positions: x 12000-12999. */
class ScheduledFieldAndPipeSyncTest {
    /**
     * Set once in start and shared by every test in the class.
     */
    static Launcher launcher;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
        level = launcher.server.overworld();
    }

    /**
     * connect replaces the global transport, so it is reset after each test and a later test does
     * not send packets to an earlier test's client.
     */
    @AfterEach
    void disconnect() {
        NetworkHandler.setTransport(null);
    }

    /** Connects the client: every packet sent to it goes through its channel's codec and is handled with it as the player. */
    static List<Packet.ClientBound> connect(ServerPlayer client) {
        List<Packet.ClientBound> received = new ArrayList<>();
        // toServer drops packets, toAll goes to the one client, and toPlayer ignores every other
        // player.
        NetworkHandler.setTransport(new NetworkHandler.Transport() {
            @Override public void toServer(NetworkHandler channel, Packet.ServerBound packet) { }
            @Override public void toAll(NetworkHandler channel, Packet.ClientBound packet) { toPlayer(channel, client, packet); }
            @Override public void toPlayer(NetworkHandler channel, ServerPlayer player, Packet.ClientBound packet) {
                if (player != client) return;
                // The buffer carries the server's registry access, so fields written through
                // registry codecs can be encoded and read back. The packet that is handled is the
                // decoded copy, which also checks the codec.
                var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), launcher.server.registryAccess());
                channel.encode(packet, buf);
                // The packet is decoded under the id that the channel holds for its class. The
                // cast is needed because decode returns a general packet.
                var decoded = (Packet.ClientBound) channel.decode(channel.entryOf(packet.getClass()).id(), buf);
                received.add(decoded);
                // The context runs main-thread tasks inline, so the packet is fully handled before
                // toPlayer returns, and the handler sees client as its player.
                channel.receive(decoded, new Packet.ClientBound.Context() {
                    public void enqueueMainThread(Runnable task) { task.run(); }
                    public Player player() { return client; }
                });
            }
        });
        // The list fills as packets arrive; callers read it after acting.
        return received;
    }

    /** A change behind a proxy makes it queue its own capability invalidation, which the scheduled tick system runs on a later tick. */
    @Test
    void aProxysScheduledInvalidationRunsOnALaterTick() {
        var boxPos = new BlockPos(12000, 64, 0);
        level.setBlock(boxPos, MachinesContent.Block.MelsatraBox.block().defaultBlockState(), 3);
        var placer = player(new ItemStack(MachinesContent.Block.Proxy.item()));
        // Sneaking makes the use place the held proxy on top of the box instead of using the box.
        placer.setShiftKeyDown(true);
        use(placer, boxPos, Direction.UP);
        var proxy = boxPos.above();
        assertNotNull(level.getCapability(Capabilities.Item.BLOCK, proxy, Direction.UP));
        int[] invalidated = {0};
        // The listener returns true so it stays registered and counts every invalidation at the
        // proxy's position.
        level.registerCapabilityListener(proxy, () -> { invalidated[0]++; return true; });
        // Only the box is invalidated here. The counter at the proxy can only rise if the proxy
        // queues an invalidation of its own.
        level.invalidateCapabilities(boxPos);
        // Taken right after the call, so anything that ran at once is excluded. The later check
        // wants exactly one more, from the scheduled run within five ticks.
        int now = invalidated[0];
        ticks(5);
        assertEquals(now + 1, invalidated[0]);
    }

    /** A redstone block set beside an illumination field dims its level on the next tick; the update reaches the client's lux queue. */
    @Test
    void aPoweredNeighbourDimsTheIlluminationField() throws Exception {
        // the light engine as LevelLightEngineMixin makes it in the game (mixins are not woven here)
        class MixedLightEngine extends LevelLightEngine implements ILevelLightEngineMix {
            /**
             * The hook does nothing here; the field's update is observed through the packet and
             * the lux queue instead.
             */
            @Override public void xycraft$checkVolume(BlockPos pos) { }
        }
        var engine = new MixedLightEngine();
        // A separate overworld level whose every getLightEngine call returns engine, which
        // implements the mixin interface.
        var lit = new ServerLevel(launcher.server, Level.OVERWORLD, launcher.server.registryAccess()) {
            @Override public LevelLightEngine getLightEngine() { return engine; }
        };
        var field = new BlockPos(12010, 64, 0);
        // The client stands 4 blocks south of the field in the same level, so it is near enough to
        // receive the field's packets.
        var client = new ServerPlayer(launcher.server, lit, new GameProfile(UUID.randomUUID(), "tmachb_light"));
        client.setPos(12010, 64, 4);
        lit.addFreshEntity(client);
        // Connected before the blocks are placed, so packets from the placement and the tick are
        // all captured.
        var received = connect(client);
        lit.setBlock(field, MachinesContent.Block.IlluminationField.block().defaultBlockState(), 3);
        lit.setBlock(field.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        // The supplier always answers true, so the tick is never cut short for lack of time.
        lit.tick(() -> true);
        assertEquals(0, lit.getBlockState(field).getValue(BlockStateProperties.LEVEL));
        // contains compares by equals, so a packet for the same position with the Update action
        // matches.
        assertTrue(received.contains(new CBLightVolumePacket(field, CBLightVolumePacket.VolumeAction.Update)));
        var tasks = lit.getData(MachinesAttachments.Systems.IlluminationQueueData).LuxTasks;
        assertTrue(tasks.stream().anyMatch(task -> {
            // get() is wrapped because it may throw; any failure becomes an AssertionError so the
            // lambda can rethrow it unchecked. Positions in the set are packed longs, as asLong
            // makes them.
            try { return task.get().set().contains(field.asLong()); } catch (Exception e) { throw new AssertionError(e); }
        }));
    }

    /** Fluid pipes placed near a player form a graph whose pipe_graph_update, with no fluid yet, reaches the player's client cache. */
    @Test
    void aNewFluidPipeGraphReachesTheClient() {
        var ground = new BlockPos(12020, 63, 0);
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
        // This client is added to the shared overworld, so the finally block discards it to keep
        // it out of later tests.
        var client = new ServerPlayer(launcher.server, level, new GameProfile(UUID.randomUUID(), "tmachb_pipes"));
        client.setPos(12020, 64, 4);
        level.addFreshEntity(client);
        try {
            connect(client);
            // Two pipes: the first use places one on the stone's top face, and the second places
            // one on top of that pipe, at ground.above(2).
            var pipes = player(new ItemStack(MachinesContent.Block.PipeFluid.item(), 2));
            pipes.setShiftKeyDown(true);
            use(pipes, ground, Direction.UP);
            use(pipes, ground.above(), Direction.UP);
            // One tick lets the graph form and its update go out to the connected client.
            ticks(1);
            var cache = level.getData(MachinesAttachments.Client.FluidPipeClientCache);
            assertNotNull(cache.PosToId.get(ground.above().asLong()));
            // The same id object at both positions shows that the two pipes belong to one graph in
            // the client's cache.
            assertSame(cache.PosToId.get(ground.above().asLong()), cache.PosToId.get(ground.above(2).asLong()));
        } finally {
            client.discard();
        }
    }
}
