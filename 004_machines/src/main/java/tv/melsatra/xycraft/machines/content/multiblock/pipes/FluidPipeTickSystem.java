/*
 * Drives the fluid pipe network stored as a level attachment through the server tick and keeps
 * clients in sync with it. On level load the network loads its state. Before each level tick it
 * runs preTick. After the tick it runs postTick only while the tick rate manager runs normally,
 * and it cleans on every tick. When a chunk is sent to a player, each graph with a position in
 * that chunk has its shape replayed and its contents broadcast. Every method fetches the network
 * from the level attachment again and casts it, so the record holds no network state of its own.
 */
package tv.melsatra.xycraft.machines.content.multiblock.pipes;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;

import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import tv.melsatra.pipegraph.examples.BufferGroup;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.pipegraph.graph.PipeRoute;
import tv.melsatra.xycraft.api.content.systems.ITickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.ServerLevelTickState;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.network.CBFluidPipeGraphContentsUpdatePacket;

@EventBusSubscriber(modid = "xycraft_machines")
public record FluidPipeTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment) implements ITickSystem<ServerLevelTickState> {
    /**
     * Client levels fail the ServerLevel check and are ignored, so only server-side networks load
     * state.
     */
    @SuppressWarnings("unchecked")
    public void onLevelLoad(final LevelEvent.Load event) {
        if (event.getLevel() instanceof final ServerLevel level) {
            final var network = (PipeNetwork<FluidPipeGraph, ResourceHandler<FluidResource>>) level.getData(MachinesAttachments.Level.FluidPipeNetwork);
            network.load(level);
        }
    }

    @Override
    public void preTick(final LevelTickEvent event, final TickSystemConfiguration systemConfig) {
        if (event.getLevel() instanceof final ServerLevel level) {
            final var network = (PipeNetwork<FluidPipeGraph, ResourceHandler<FluidResource>>) level.getData(MachinesAttachments.Level.FluidPipeNetwork);
            network.preTick(level);
        }
    }

    @Override
    public void postTick(final LevelTickEvent event, final TickSystemConfiguration systemConfig) {
        if (event.getLevel() instanceof final ServerLevel level) {
            final var network = (PipeNetwork<FluidPipeGraph, ResourceHandler<FluidResource>>) level.getData(MachinesAttachments.Level.FluidPipeNetwork);
            // Simulation is skipped while the tick rate manager isn't running normally, for
            // example while ticks are frozen, but clean still runs each tick, so cleanup keeps up
            // during a freeze.
            if (level.tickRateManager().runsNormally()) network.postTick(level);
            network.clean(level);
        }
    }

    @Override
    public boolean forceLoad() {
        return true;
    }

    @Override
    public EventPriority postTickPriority() {
        // Low priority makes the post-tick pass run after handlers of the same event registered at
        // higher priorities.
        return EventPriority.LOW;
    }

    @SubscribeEvent
    private static void chunkWatch(final ChunkWatchEvent.Sent event) {
        final var level = event.getLevel();
        final var network = (PipeNetwork<FluidPipeGraph, ResourceHandler<FluidResource>>) level.getData(MachinesAttachments.Level.FluidPipeNetwork);

        // Without any graphs no chunk can hold a pipe position, so the lookups below are skipped.
        if (network.IdToGraph().isEmpty()) return;

        final var chunkPos = event.getChunk().getPos();
        // The chunk position is packed into a long to match the keys of ChunkToPos.
        final var chunkId = chunkPos.pack();

        final var posSet = network.ChunkToPos().get(chunkId);
        if (posSet == null) return;

        // The loop iterates an array copy of the position set. One send happens per position, so a
        // graph with three positions in this chunk is formed and broadcast three times.
        for (final long posId : posSet.toLongArray()) {
            final var id = network.PosToId().get(posId);
            // Positions without a graph id, or whose id no longer maps to a graph, are skipped
            // instead of failing the whole chunk.
            if (id == null) continue;

            final var graph = network.IdToGraph().get(id);
            if (graph == null) continue;

            //Copy Graph Edges
            final var route = graph.getRouteContainer();
            // Graph formation is replayed with a fresh copy of the route's vertex set, passed
            // alongside its edge set.
            graph.onGraphForm(level, graph.id(), new LongArraySet(route.RouteGraph.vertexSet()), route.RouteGraph.edgeSet());

            //Copy Content
            final var perVertex = new Long2LongOpenHashMap();
            // Buffers without a group own no vertices and add nothing. Each grouped buffer writes
            // Stored plus DistributedThisFrame to every vertex of its group: Stored 1000 and 250
            // distributed gives 1250 per vertex. If two groups share a vertex, the later buffer
            // overwrites the earlier value.
            for (final var value : graph.getAllBuffers()) {
                if (value.Group == null) continue;
                for (final long vertex : value.Group.vertexSet()) {
                    perVertex.put(vertex, value.Stored + value.DistributedThisFrame);
                }
            }

            // The packet carries the graph id, its filter and the per-vertex amounts collected
            // above.
            XyMachines.Network.broadcast(level, new CBFluidPipeGraphContentsUpdatePacket(graph.id(), graph.Filter, perVertex));
        }
    }
}
