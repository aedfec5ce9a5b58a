/*
 * Sends each machine network payload through its registered codec and then through the mod's
 * receive handlers, checking the client or server state that payload changes. roundTrip encodes
 * into a registry-aware buffer and decodes by the id registered for the packet's class. The two
 * receive overloads hand the decoded packet to the handler with a context that runs queued work at
 * once and reports the static player. Handlers work on that player's level, so tests needing a
 * different level swap the player and restore it in finally. The caches and level attachments read
 * in the checks are the objects the handlers change, so effects show as soon as receive returns.
 */
package tv.melsatra.xycraft.machines.jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.pipegraph.api.EdgeData;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.volumetrics.network.Packet;
import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.client.multiblock.ClientTankCache;
import tv.melsatra.xycraft.machines.client.multiblock.ClientTankMultiBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.network.*;

class MachinesPayloadsTest {
    static Launcher launcher;
    /**
     * Used by both receive contexts. The particle and light tests replace it only for their
     * duration, so every other test finds the overworld player here.
     */
    static ServerPlayer player;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
        player = new ServerPlayer(launcher.server, launcher.server.overworld(), new GameProfile(UUID.randomUUID(), "tmacha"));
    }

    static Packet roundTrip(Packet packet) {
        // Registry access lets codecs write registry-backed values such as fluids and block
        // states.
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), launcher.server.registryAccess());
        XyMachines.Network.encode(packet, buf);
        // Decoding by the id registered for the packet's class checks that the encoding and
        // decoding sides agree on the entry.
        var decoded = XyMachines.Network.decode(XyMachines.Network.entryOf(packet.getClass()).id(), buf);
        // No bytes may remain, so a codec that writes more than it reads fails here even if the
        // fields compare equal.
        assertEquals(0, buf.readableBytes(), packet.getClass().getSimpleName());
        return decoded;
    }

    static void receive(Packet.ClientBound packet) {
        // Running the task inline makes the handler's effect visible as soon as receive returns,
        // which every state check below depends on.
        XyMachines.Network.receive((Packet.ClientBound) roundTrip(packet), new Packet.ClientBound.Context() {
            public void enqueueMainThread(Runnable task) { task.run(); }
            public Player player() { return player; }
        });
    }

    static void receive(Packet.ServerBound packet) {
        // Same as the client-bound overload, but the context returns a ServerPlayer as the sender
        // for server-handled payloads.
        XyMachines.Network.receive((Packet.ServerBound) roundTrip(packet), new Packet.ServerBound.Context() {
            public void enqueueMainThread(Runnable task) { task.run(); }
            public ServerPlayer player() { return player; }
        });
    }

    /** 2.3: each of the 19 payloads comes back from its registered stream codec as it went in. */
    @Test
    void everyPayloadRoundTripsThroughItsCodec() {
        var water = new FluidStack(Fluids.WATER, 1500);
        var pos = new BlockPos(2100, 64, -2100);
        var vertices = new Long2LongOpenHashMap();
        vertices.put(pos.asLong(), 750L);
        var edge = new EdgeData(pos.asLong(), pos.east().asLong(), 3, PipeConnectionType.Extract, PipeConnectionType.Insert);
        // One instance per payload class, filled with non-default values such as the off hand, a
        // negative colour and a two-vertex pipe graph, so a field a codec drops shows up in the
        // toString output.
        List<Packet> packets = List.of(
                new CBTankFormPacket(pos.asLong(), pos.offset(4, 4, 4).asLong(), water),
                new CBTankUnformPacket(pos.asLong()),
                new CBTankFluidUpdatePacket(pos.asLong(), water),
                new CBClientTankSyncPacket(Cuboid.of(pos.asLong(), 2), FluidStack.EMPTY),
                new CBCollectorAbsorbedPacket(new Vector3f(1.5f, -2f, 3.25f), pos),
                new SBOpenTankMenu(pos.asLong(), pos.above().asLong(), InteractionHand.OFF_HAND),
                new CBHardenBlockPacket(pos, Blocks.OBSIDIAN.defaultBlockState()),
                new CBFlareUpdatePacket(pos, -123456),
                new CBFlareRemovalPacket(pos),
                new CBPowerCoreUpdatePacket(pos, 0x00FF00),
                new CBPowerCoreRemovalPacket(pos),
                new CBVoidParticlePacket(pos),
                new CBLightVolumePacket(pos, CBLightVolumePacket.VolumeAction.Update),
                new CBPipeGraphUpdatePacket(UUID.randomUUID(), new LongArraySet(new long[] {pos.asLong(), pos.east().asLong()}), new ObjectArraySet<>(Set.of(edge)), FluidResource.of(Fluids.LAVA), vertices),
                new CBPipeGraphRemovePacket(UUID.randomUUID()),
                new CBFluidPipeGraphContentsUpdatePacket(UUID.randomUUID(), FluidResource.of(Fluids.WATER), vertices),
                new CBGrowthParticleSpawn(new Vector3f(0.5f, 1f, 0.5f), Direction.WEST),
                new SBCollectorFilterUpdate(pos, 7),
                new SBBuildToolOrientationPacket(Direction.SOUTH));
        // Comparing the number of distinct listed classes with the registry's entries catches a
        // registered payload with no instance in the list.
        assertEquals(XyMachines.Network.entries().size(), packets.stream().map(Object::getClass).distinct().count());
        for (Packet packet : packets) {
            Packet back = roundTrip(packet);
            assertEquals(packet.getClass(), back.getClass());
            // Equality is judged by toString, so the check is only as detailed as each packet's
            // toString.
            assertEquals(packet.toString(), back.toString());
        }
    }

    /** tank_form / tank_fluid_update / tank_unform / tank_client_sync: the client's tank cache follows the server's tanks. */
    @Test
    void tankPayloadsKeepTheClientTankCache() {
        // The cache belongs to the shared player's level and outlives this test, so each tank here
        // gets its own corner.
        var cache = ClientTankCache.of(player.level());
        long min = new BlockPos(2100, 10, 2100).asLong();
        // Forming stores the tank under its min corner, 2100,10,2100, holding water.
        receive(new CBTankFormPacket(min, new BlockPos(2104, 14, 2104).asLong(), new FluidStack(Fluids.WATER, 8000)));
        assertEquals(Fluids.WATER, cache.get(min).getFluidType().getFluid());
        receive(new CBTankFluidUpdatePacket(min, new FluidStack(Fluids.LAVA, 3000)));
        assertEquals(Fluids.LAVA, cache.get(min).getFluidType().getFluid());
        receive(new CBTankUnformPacket(min));
        assertNull(cache.get(min));
        // Size 2 from the packed min position. A sync creates the tank from the cuboid alone,
        // without a form packet first.
        var cuboid = Cuboid.of(new BlockPos(2110, 10, 2100).asLong(), 2);
        receive(new CBClientTankSyncPacket(cuboid, new FluidStack(Fluids.WATER, 100)));
        assertNotNull(cache.get(cuboid.min()));
        // an update for a position that is not a tank's corner changes nothing
        receive(new CBTankFluidUpdatePacket(new BlockPos(2111, 11, 2101).asLong(), new FluidStack(Fluids.LAVA, 1)));
        assertEquals(Fluids.WATER, cache.get(cuboid.min()).getFluidType().getFluid());
    }

    /** tank_fluid_update: a tank that ran dry and then takes another fluid shows only the new fluid's amount. */
    @Test
    void aNewFluidInADrainedTankLeavesTheOldFluidOutOfTheFillLevel() {
        var cache = ClientTankCache.of(player.level());
        long min = new BlockPos(2120, 10, 2100).asLong();
        long max = new BlockPos(2124, 14, 2104).asLong();
        receive(new CBTankFormPacket(min, max, new FluidStack(Fluids.WATER, 8000)));
        // The reference is kept, so later checks read the same tank object the updates change
        // rather than a fresh lookup.
        var tank = cache.get(min);
        // A tick after each update carries the tank through the filled and then the empty state
        // before the lava arrives, which is the sequence under test.
        tank.tick();
        receive(new CBTankFluidUpdatePacket(min, FluidStack.EMPTY));
        tank.tick();
        receive(new CBTankFluidUpdatePacket(min, new FluidStack(Fluids.LAVA, 3000)));
        // A tank formed with only the lava gives the expected amount, so any water left in the
        // fill level makes the two values differ.
        var onlyLava = new ClientTankMultiBlock(min, max, new FluidStack(Fluids.LAVA, 3000));
        assertEquals(onlyLava.getFluidAmount(1f), tank.getFluidAmount(1f), 1e-9);
        // Unforming removes this tank from the shared cache.
        receive(new CBTankUnformPacket(min));
    }

    /** flare_update / flare_remove / power_core_update / power_core_remove: the level colour maps and the client graph. */
    @Test
    void flareAndPowerCorePayloadsSetTheLevelColourMaps() {
        var level = player.level();
        var flare = new BlockPos(2120, 20, 2100);
        // The handler writes to this same level attachment.
        var flares = level.getData(MachinesAttachments.Level.FlareColorMapData);
        var graph = tv.melsatra.xycraft.core.client.ClientXynergyGraphCache.of(level);
        receive(new CBFlareUpdatePacket(flare, 0xFF8800));
        assertEquals(0xFF8800, flares.getColor(flare));
        // A flare update also adds a vertex, whose Id is the flare's packed position, to the
        // client graph cache, and removal takes it out again.
        assertTrue(graph.getVertices().stream().anyMatch(v -> v.Id == flare.asLong()));
        receive(new CBFlareRemovalPacket(flare));
        assertFalse(flares.hasFlare(flare));
        assertTrue(graph.getVertices().stream().noneMatch(v -> v.Id == flare.asLong()));

        var core = new BlockPos(2121, 20, 2100);
        // Cores use their own map with the same set, read and remove pattern as flares.
        var cores = level.getData(MachinesAttachments.Level.PowerCoreMapData);
        receive(new CBPowerCoreUpdatePacket(core, 0x123456));
        assertEquals(0x123456, cores.getColor(core));
        receive(new CBPowerCoreRemovalPacket(core));
        assertFalse(cores.hasCore(core));
    }

    /** pipe_graph_update / pipe_contents_update / pipe_graph_remove: the client pipe graph cache. */
    @Test
    void pipeGraphPayloadsKeepTheClientPipeCache() {
        // PosToId maps each vertex position to its graph's id, and IdToData holds each graph's
        // fluid and its amounts per vertex.
        var cache = player.level().getData(MachinesAttachments.Client.FluidPipeClientCache);
        var id = UUID.randomUUID();
        long a = new BlockPos(2130, 20, 2100).asLong(), b = new BlockPos(2131, 20, 2100).asLong();
        var amounts = new Long2LongOpenHashMap();
        amounts.put(a, 400L);
        // One transfer edge joins the neighbouring positions a and b.
        var edges = new ObjectArraySet<>(Set.of(new EdgeData(a, b, 1, PipeConnectionType.Transfer, PipeConnectionType.Transfer)));
        receive(new CBPipeGraphUpdatePacket(id, new LongArraySet(new long[] {a, b}), edges, FluidResource.of(Fluids.WATER), amounts));
        assertEquals(id, cache.PosToId.get(b));
        assertEquals(400L, cache.IdToData.get(id).amountByVertex.get(a));
        // Reusing amounts is harmless: the first packet went through encode and decode, so the
        // cache holds a decoded map, not this one.
        amounts.put(a, 100L);
        amounts.put(b, 900L);
        // A contents update replaces both the amounts and the fluid of the graph with that id.
        receive(new CBFluidPipeGraphContentsUpdatePacket(id, FluidResource.of(Fluids.LAVA), amounts));
        assertEquals(900L, cache.IdToData.get(id).amountByVertex.get(b));
        assertEquals(Fluids.LAVA, cache.IdToData.get(id).fluid.getFluid());
        // Removing a graph must clear its data and its position entries alike.
        receive(new CBPipeGraphRemovePacket(id));
        assertNull(cache.IdToData.get(id));
        assertNull(cache.PosToId.get(a));
    }

    /** build_tool_orientation: the server stores the direction on the sending player. */
    @Test
    void buildToolOrientationIsStoredOnThePlayer() {
        receive(new SBBuildToolOrientationPacket(Direction.EAST));
        assertEquals(Direction.EAST, player.getData(MachinesAttachments.Player.BuildToolOrientation));
        // A second send overwrites the first value on the same attachment.
        receive(new SBBuildToolOrientationPacket(Direction.DOWN));
        assertEquals(Direction.DOWN, player.getData(MachinesAttachments.Player.BuildToolOrientation));
    }

    /** collector_filter_update: the server rebuilds the collector's filter at the index, only within reach. */
    @Test
    void collectorFilterUpdateRebuildsTheFilterWithinReach() {
        var level = launcher.server.overworld();
        var pos = new BlockPos(2140, 10, 2100);
        level.setBlock(pos, tv.melsatra.xycraft.machines.content.registries.MachinesContent.Block.Collector.block().defaultBlockState(), 3);
        var data = level.getBlockEntity(pos).getData(MachinesAttachments.Block.CollectorData);
        // Only the filter container changes here. The collector still tests against its earlier
        // filter until an update packet rebuilds it, which is why dirt passes at first.
        data.Filter.asVanillaContainer().setItem(2, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.COBBLESTONE));
        var dirt = net.neoforged.neoforge.transfer.item.ItemResource.of(net.minecraft.world.item.Items.DIRT);
        assertTrue(data.test(dirt));
        // About 10 blocks from the block's centre, which the handler treats as out of reach, so
        // the update is ignored.
        player.setPos(2140.5, 11, 2090.5);
        receive(new SBCollectorFilterUpdate(pos, 2));
        assertTrue(data.test(dirt), "out of reach");
        // About 2 blocks away, so the filter is rebuilt from slot 2 and now admits cobblestone and
        // refuses dirt.
        player.setPos(2140.5, 11, 2098.5);
        receive(new SBCollectorFilterUpdate(pos, 2));
        assertFalse(data.test(dirt));
        assertTrue(data.test(net.neoforged.neoforge.transfer.item.ItemResource.of(net.minecraft.world.item.Items.COBBLESTONE)));
    }

    /** collector_absorbed / void_particle / growth_particle: particles spawn in the receiving player's level. */
    @Test
    void particlePayloadsSpawnTheirParticles() {
        List<String> spawned = new ArrayList<>();
        // Records each particle as its type plus six values at three decimals instead of spawning
        // it, so the checks can compare plain strings.
        var level = new net.minecraft.server.level.ServerLevel(launcher.server, net.minecraft.world.level.Level.OVERWORLD, launcher.server.registryAccess()) {
            @Override
            public void addParticle(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
                spawned.add(particle.getType() + " %.3f %.3f %.3f %.3f %.3f %.3f".formatted(x, y, z, dx, dy, dz));
            }
        };
        var saved = player;
        // Swapped so the handlers spawn into the recording level, and restored in finally whatever
        // the outcome.
        player = new ServerPlayer(launcher.server, level, new GameProfile(UUID.randomUUID(), "tmacha"));
        try {
            receive(new CBCollectorAbsorbedPacket(new Vector3f(2150.5f, 64.5f, 2100.5f), new BlockPos(2150, 64, 2104)));
            // One smoke particle at the given vector, moving only along positive z, the direction
            // in which the given block lies.
            assertEquals(List.of(net.minecraft.core.particles.ParticleTypes.SMOKE + " 2150.500 64.500 2100.500 0.000 0.000 0.125"), spawned);
            spawned.clear();
            receive(new CBVoidParticlePacket(new BlockPos(2150, 64, 2100)));
            // Centred on the block's x and z, 0.7 above its base, with no motion.
            assertEquals(List.of(net.minecraft.core.particles.ParticleTypes.SMOKE + " 2150.500 64.700 2100.500 0.000 0.000 0.000"), spawned);
            spawned.clear();
            receive(new CBGrowthParticleSpawn(new Vector3f(2150.5f, 64.5f, 2100.5f), Direction.UP));
            // A growth spawn emits 32 particles, all of the mod's growth type.
            assertEquals(32, spawned.size());
            assertTrue(spawned.stream().allMatch(p -> p.startsWith(String.valueOf(tv.melsatra.xycraft.machines.content.registries.MachinesParticleContent.Growth.get()))));
        } finally {
            player = saved;
        }
    }

    /** light_volume: the lux tasks of every level run on one pool, so a client entering level after level starts no new threads for each. */
    @Test
    void lightVolumePayloadsOnNewLevelsShareOneTaskPool() {
        var saved = player;
        // Thread.activeCount is only an estimate of live threads in the current group, so the
        // bound below leaves some slack.
        int before = Thread.activeCount();
        try {
            // 25 fresh levels, each with its own player receiving an add action, would add at
            // least 25 threads if each level started its own workers.
            for (int i = 0; i < 25; i++) {
                var level = new net.minecraft.server.level.ServerLevel(launcher.server, net.minecraft.world.level.Level.OVERWORLD, launcher.server.registryAccess());
                player = new ServerPlayer(launcher.server, level, new GameProfile(UUID.randomUUID(), "tmacha"));
                receive(new CBLightVolumePacket(new BlockPos(2160, 64, 2100), CBLightVolumePacket.VolumeAction.Add));
            }
        } finally {
            player = saved;
        }
        // The allowance of 20 sits below the 25 that one thread per level would add.
        assertTrue(Thread.activeCount() - before <= 20, "threads started: " + (Thread.activeCount() - before));
    }
}
