/*
 * Tracks the pipe blocks of one level as separate connected graphs, each with its own UUID.
 * Positions are packed longs, and three shared maps must stay in step: graph id to graph, pipe
 * position to graph id, and chunk to the pipe positions inside it. addPipe merges every
 * neighbouring graph the new pipe connects to into one fresh graph, and removePipe drops a
 * position and splits the graph if the rest falls apart. Each post-tick, clean applies queued pipe
 * changes (rewiring directed edges, merging and splitting graphs) and then queued handler changes.
 * load must run after deserialization so every stored graph rebuilds its caches.
 */
package tv.melsatra.xycraft.api.content.pipes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;

import org.jetbrains.annotations.NotNull;
import org.jgrapht.Graphs;
import org.jgrapht.graph.AsSubgraph;

import tv.melsatra.xycraft.api.content.capabilities.IPipeConnection;
import tv.melsatra.xycraft.api.content.capabilities.PipeConnectionType;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.utils.serialization.CodecUtils;

/**
 * PosToId keys come from BlockPos.asLong and ChunkToPos keys from ChunkPos.asLong. graphFactory is
 * not part of the saved data; the codec supplies it when decoding.
 */
public record PipeNetwork<TGraph extends PipeGraph<TCap, TGraph>, TCap>(Object2ObjectOpenHashMap<UUID, TGraph> IdToGraph, Long2ObjectOpenHashMap<UUID> PosToId, Long2ObjectOpenHashMap<LongArraySet> ChunkToPos, IPipeGraphFactory<TGraph, TCap> graphFactory) {
    public static <TGraph extends PipeGraph<TCapability, TGraph>, TCapability> Codec<PipeNetwork<TGraph, TCapability>> codec(Codec<TGraph> graphCodec, IPipeGraphFactory<TGraph, TCapability> graphFactory) {
        // Only the three maps are encoded, under the keys id_to_graph, pos_to_id and chunk_to_pos.
        // The factory passed in is attached to each decoded network.
        return RecordCodecBuilder.create(builder -> builder
                                                        .group(CodecUtils.tupleOf(UUIDUtil.CODEC, graphCodec, Object2ObjectOpenHashMap::new).fieldOf("id_to_graph").forGetter(PipeNetwork::IdToGraph),
                                                               CodecUtils.tupleOf(Codec.LONG, UUIDUtil.CODEC, Long2ObjectOpenHashMap::new).fieldOf("pos_to_id").forGetter(PipeNetwork::PosToId),
                                                               CodecUtils.tupleOf(Codec.LONG, NeoForgeExtraCodecs.setOf(Codec.LONG).xmap(LongArraySet::new, LongArraySet::new), Long2ObjectOpenHashMap::new).fieldOf("chunk_to_pos").forGetter(PipeNetwork::ChunkToPos)
                                                              )
                                                        .apply(builder, (idToGraph, posToId, chunkToPos) -> new PipeNetwork<>(idToGraph, posToId, chunkToPos, graphFactory))
                                                      );
    }

    public static <TGraph extends PipeGraph<TCap, TGraph>, TCap> AttachmentType.Builder<PipeNetwork<TGraph, TCap>> builder(Codec<TGraph> graphCodec, IPipeGraphFactory<TGraph, TCap> graphFactory) {
        // A fresh attachment starts with three empty maps and is saved and loaded through codec.
        return AttachmentType.builder(() -> new PipeNetwork<>(new Object2ObjectOpenHashMap<>(), new Long2ObjectOpenHashMap<>(), new Long2ObjectOpenHashMap<>(), graphFactory))
                   .serialize(PipeNetwork.codec(graphCodec, graphFactory));
    }

    @Nullable public TGraph getPipeGraph(BlockPos pos) {
        return getPipeGraph(pos.asLong());
    }

    /**
     * The lookup takes two steps, so it returns null either when the position has no id or when
     * that id has no graph in IdToGraph.
     */
    @Nullable public TGraph getPipeGraph(long posId) {
        var id = PosToId.get(posId);
        if (id == null) return null;
        return IdToGraph.get(id);
    }

    public void addPipe(ServerLevel level, BlockPos pos) {
        var posId = pos.asLong();
        // A position that already belongs to a graph is left alone, so adding the same pipe twice
        // changes nothing.
        var graph = getPipeGraph(posId);
        if (graph != null) return;

        // The connection capability is queried with a null context; without it there is no
        // connection logic to read, so the pipe is not added.
        var cap = level.getCapability(IPipeConnection.BLOCK, pos, null);
        if (cap == null) {
            XyCore.Logger.error("There is no capability at block position [%s]".formatted(pos.toShortString()));
            return;
        }

        var graphs = new HashSet<TGraph>();
        // Only sides whose own logic is not None are considered; the neighbour's logic is not
        // checked at this point. The HashSet makes a graph touching several sides count once.
        for (var dir : Direction.values()) {
            if (cap.getLogic(dir) != PipeConnectionType.None) {
                var relative = pos.relative(dir);
                var relativePosId = relative.asLong();

                var id = PosToId.get(relativePosId);
                if (id == null) continue;

                var g = IdToGraph.get(id);
                if (g == null) continue;
                graphs.add(g);
            }
        }
        // A new graph is always created, even with no neighbours or only one. For example, a pipe
        // placed between graphs A and B gives a new graph C holding A's vertices, B's vertices and
        // the new position, and A and B are discarded.
        var uuid = UUID.randomUUID();
        var newGraph = graphFactory.create(uuid);
        IdToGraph.put(uuid, newGraph);

        var route = newGraph.getRouteContainer();
        route.RouteGraph.addVertex(posId);

        // For each absorbed graph, its vertices and edges are copied into the new route graph, its
        // data is copied over, and it is emptied and dropped from IdToGraph. Clients are told it
        // is gone, and it is marked invalid so any code still holding it can tell.
        for (var g : graphs) {
            var otherRouteGraph = g.getRouteContainer().RouteGraph;
            Graphs.addGraph(route.RouteGraph, otherRouteGraph);
            newGraph.copyDataFrom(g);
            g.getRouteContainer().removeAllNodes();
            IdToGraph.remove(g.id());
            g.sendRemoveGraphPacket(level, ObjectArraySet.of(g.id()));
            g.setValid(false);
        }

        // Every vertex is remapped, old ones included, because the absorbed graphs' ids no longer
        // exist. The chunk key comes from the block X and Z converted to section coordinates; for
        // example, x = -1 falls in chunk column -1.
        for (long value : route.RouteGraph.vertexSet()) {
            PosToId.put(value, uuid);

            long chunkPosId = ChunkPos.asLong(SectionPos.blockToSectionCoord(BlockPos.getX(value)), SectionPos.blockToSectionCoord(BlockPos.getZ(value)));
            ChunkToPos.computeIfAbsent(chunkPosId, o -> new LongArraySet()).add(value);
        }
        // buildCaches receives false here, while load passes true.
        route.buildCaches(this, level, false);

        newGraph.rebuild(level);
        newGraph.sendFormGraphPacket(level, newGraph.id(), new LongArraySet(route.RouteGraph.vertexSet()), route.RouteGraph.edgeSet());
    }

    /**
     * Remove a pipe segment and clean up the graph if necessary
     *
     * @param level level
     * @param posId world position id
     */
    public void removePipe(ServerLevel level, long posId) {
        final TGraph pipeGraph = getPipeGraph(posId);
        if (pipeGraph == null) return;

        // Store original ID before any operations
        final UUID originalId = pipeGraph.id();
        // The graph is marked invalid before any of its data is changed.
        pipeGraph.setValid(false);
        final PipeRoute<TCap> pipeRoute = pipeGraph.getRouteContainer();

        // The position leaves the route's three caches and the route graph before PosToId and the
        // chunk map lose it.
        removeRoute(posId, pipeRoute);
        PosToId.remove(posId);
        removeFromChunkPosMapping(posId);

        // Once the last pipe is gone, the graph itself is dropped and clients are told to remove
        // it.
        if (pipeRoute.RouteGraph.vertexSet().isEmpty()) {
            IdToGraph.remove(originalId);
            pipeGraph.sendRemoveGraphPacket(level, ObjectArraySet.of(originalId));
            return;
        }

        // If the remaining pipes are still connected, just remove the pipe
        if (pipeRoute.Inspector.isConnected()) {
            // The graph is still one piece, so only the single pipe removal is sent to clients.
            pipeGraph.sendRemovePipePacket(level, posId);
            return;
        }

        // The removal caused a split - need to reassign positions to appropriate graphs
        splitUpGraph(level, pipeGraph, pipeRoute);

        IdToGraph.remove(originalId);
    }

    /**
     * Helper method to remove a position from the chunk-to-pos mapping
     * @param posId The position ID to remove
     */
    private void removeFromChunkPosMapping(long posId) {
        // The same block-to-chunk conversion as in addPipe is used, so the key matches the one
        // used when the position was stored.
        long chunkId = ChunkPos.asLong(SectionPos.blockToSectionCoord(BlockPos.getX(posId)), SectionPos.blockToSectionCoord(BlockPos.getZ(posId)));
        var positions = ChunkToPos.get(chunkId);
        if (positions != null) {
            positions.remove(posId);
            // An emptied set is removed so ChunkToPos holds no entries for chunks without pipes.
            if (positions.isEmpty()) {
                ChunkToPos.remove(chunkId);
            }
        }
    }

    /**
     * The per-position caches are cleared along with the vertex; removing a JGraphT vertex also
     * removes every edge that touches it.
     */
    private static <TCap> void removeRoute(long posId, PipeRoute<TCap> pipeRoute) {
        pipeRoute.PosToPipeConnectionCache.remove(posId);
        pipeRoute.PosToExternalCaches.remove(posId);
        pipeRoute.PosToValidExternalConnectionMap.remove(posId);
        pipeRoute.RouteGraph.removeVertex(posId);
    }

    /**
     * Both caches and graph state are rebuilt for every stored graph, with buildCaches given true.
     */
    public void load(ServerLevel level) {
        for (TGraph graph : IdToGraph.values()) {
            graph.getRouteContainer().buildCaches(this, level, true);
            graph.rebuild(level);
        }
    }

    public void preTick(ServerLevel level) {
        for (TGraph g : IdToGraph.values()) {
            g.preTick_internal(level);
        }
    }

    public void postTick(ServerLevel level) {
        for (TGraph g : IdToGraph.values()) {
            g.postTick(level);
        }
        // clean runs after every graph's postTick, so changes queued during the tick are applied
        // in the same tick.
        clean(level);
    }

    public void clean(ServerLevel level) {
        ObjectArraySet<UUID> wipedIds = new ObjectArraySet<>();
        // The graphs are copied into a list because merges and splits change IdToGraph while this
        // loop runs.
        List<TGraph> iterable = List.copyOf(IdToGraph.values());
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        for (TGraph pipeGraph : iterable) {
            PipeRoute<TCap> route = pipeGraph.getRouteContainer();
            if (!pipeGraph.IsLoaded) continue;
            if (route.pipeChanges.isEmpty()) continue;
            // A graph already absorbed or split during this pass is skipped; its id is removed
            // after the loop.
            if (wipedIds.contains(pipeGraph.id())) continue;
            // Both methods delete data everywhere, so no 2 loops here since one pipe doesn't have 2 graphs.
            LongArraySet pipeChangeSet = new LongArraySet(route.pipeChanges);

            boolean mutatedPipes = false;
            // The changes are copied first because processed positions are removed from
            // pipeChanges inside the loop.
            for (long pipePosId : pipeChangeSet.toLongArray()) {
                mutablePos.set(pipePosId);
                // Positions in chunks that are not ticking stay queued and are retried on a later
                // clean.
                if (!level.shouldTickBlocksAt(mutablePos)) continue;
                cleanupPipeConnectionCache(pipeGraph, pipePosId, route, wipedIds, level);
                mutatedPipes = true;
                route.pipeChanges.remove(pipePosId);
            }
            if (!mutatedPipes) continue;

            // If rewiring disconnected the graph, it is split and its original id is queued for
            // removal.
            if (!route.Inspector.isConnected()) {
                final UUID originalId = pipeGraph.id();
                splitUpGraph(level, pipeGraph, route);
                wipedIds.add(originalId);
                continue;
            }

            // Update the posToId
            for (long posId : route.RouteGraph.vertexSet()) {
                PosToId.put(posId, pipeGraph.id());
            }

            IdToGraph.put(pipeGraph.id(), pipeGraph);
            route.buildCaches(this, level, false);
            pipeGraph.rebuild(level);
            pipeGraph.sendFormGraphPacket(level, pipeGraph.id(), new LongArraySet(route.RouteGraph.vertexSet()), route.RouteGraph.edgeSet());
        }

        for (var wipedId : wipedIds) {
            // The null check covers ids that splitUpGraph has already removed.
            var pipeGraph = IdToGraph.remove(wipedId);
            if (pipeGraph == null) continue;
            pipeGraph.sendRemoveGraphPacket(level, ObjectArraySet.of(pipeGraph.id()));
        }

        // The second phase runs over the graphs that survived the first phase and their queued
        // handler changes.
        for (TGraph pipeGraph : IdToGraph.values()) {
            PipeRoute<TCap> route = pipeGraph.getRouteContainer();
            if (!pipeGraph.IsLoaded) continue;
            if (route.handlerChanges.isEmpty()) continue;
            LongArraySet handlerChangeSet = new LongArraySet(route.handlerChanges);
            // The queue is copied and cleared before processing, so changes added while processing
            // wait for the next clean.
            route.handlerChanges.clear();
            // Update BlockCapabilityCache and pipe connections
            for (long pipePosId : handlerChangeSet.toLongArray()) {
                mutablePos.set(pipePosId);
                var externals = route.PosToExternalCaches.get(pipePosId);

                // Update outbound directions
                if (externals == null) route.PosToValidExternalConnectionMap.remove(pipePosId);
                else {
                    ObjectArraySet<Direction> directions = getDirections(externals);
                    route.PosToValidExternalConnectionMap.put(pipePosId, directions);
                }

                // The caches are rebuilt and the graph rebuilt once for each changed position,
                // inside the loop.
                route.buildCaches(this, level, false);
                pipeGraph.rebuild(level);
            }
        }
    }

    /**
     * A side is kept only when the neighbour's capability is present and the neighbour is not a
     * pipe tracked by this network. Each stored context is turned to its opposite, so a cache with
     * context WEST is recorded as EAST.
     */
    @NotNull private ObjectArraySet<Direction> getDirections(ObjectArraySet<BlockCapabilityCache<TCap, Direction>> externals) {
        ObjectArraySet<Direction> directions = new ObjectArraySet<>();
        for (var external : externals) {
            var cap = external.getCapability();
            if (cap == null) continue;

            boolean isPipe = PosToId.containsKey(external.pos().asLong());
            if (isPipe) continue;

            var dir = external.context().getOpposite();
            directions.add(dir);
        }
        return directions;
    }

    /**
     * Rewires the edges between one changed pipe and each of its six neighbours, merging the
     * neighbour's graph into this one when they differ.
     */
    private void cleanupPipeConnectionCache(TGraph pipeGraph, long pipePosId, PipeRoute<TCap> route, ObjectArraySet<UUID> wipedIds, ServerLevel level) {
        var cache = route.PosToPipeConnectionCache.get(pipePosId);
        if (cache == null) {
            XyCore.Logger.error("We have a broken cache but how?");
            return;
        }

        var cap = cache.getCapability();
        // The pipe no longer exposes the capability, so its vertex and caches are dropped from the
        // route.
        if (cap == null) {
            removeRoute(pipePosId, route);
            return;
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (Direction dir : Direction.values()) {
            pos.set(pipePosId);
            pos.move(dir);
            long otherId = pos.asLong();
            // Neighbours in chunks that are not ticking are skipped, and any edges to them are
            // left as they are.
            if (!level.shouldTickBlocksAt(pos)) continue;

            var logic = cap.getLogic(dir);
            var otherGraph = getPipeGraph(otherId);

            // The link is cut when the neighbour is not a pipe, when this side's logic is None, or
            // when this side is closed.
            if (otherGraph == null || logic == PipeConnectionType.None || cap.isClosed(dir)) {
                route.RouteGraph.removeEdge(pipePosId, otherId);
                route.RouteGraph.removeEdge(otherId, pipePosId);
                continue;
            }

            var otherCache = otherGraph.getRouteContainer().PosToPipeConnectionCache.get(otherId);
            if (otherCache == null) {
                XyCore.Logger.error("Capability Cache null at [%s]".formatted(BlockPos.of(otherId).toShortString()));
                continue;
            }

            // Both caches should be valid
            PipeConnectionType commonLogic = logic;

            var otherCap = otherCache.getCapability();
            otherCap = otherCache.getCapability();
            PipeConnectionType otherLogic = otherCap == null ? PipeConnectionType.None : otherCap.getLogic(dir.getOpposite());
            // A neighbour whose capability is gone or whose facing side is closed gets no edge in
            // either direction.
            if (otherCap == null || otherCap.isClosed(dir.getOpposite())) {
                route.RouteGraph.removeEdge(pipePosId, otherId);
                route.RouteGraph.removeEdge(otherId, pipePosId);
                continue;
            }

            // If one of them is transfer, they will transfer to each other this cycle
            if (otherLogic == PipeConnectionType.Transfer) {
                // Do nothing and let transfer to transfer logic be handled in the below switch statement

            }
            // If this logic is transfer, but the other isn't, then they will transfer to us
            else if (logic == PipeConnectionType.Transfer) {

                commonLogic = otherLogic.reverse();
            }
            // If both have the same logic; none/none, insert/insert, or extract/extract they won't transfer to each other
            else if (logic == otherLogic) commonLogic = PipeConnectionType.None;

            // Reaching a neighbour from another graph merges that graph into this one. Its id is
            // only queued in wipedIds; clean removes it from IdToGraph afterwards.
            if (otherGraph != pipeGraph) {
                pipeGraph.copyDataFrom(otherGraph);
                route.Inspector.connectedSets();
                otherGraph.getRouteContainer().Inspector.connectedSets();
                Graphs.addGraph(route.RouteGraph, otherGraph.getRouteContainer().RouteGraph);
                otherGraph.getRouteContainer().removeAllNodes();
                wipedIds.add(otherGraph.id());
            }

            final long capWeight = cap.weight();
            final long otherWeight = otherCap.weight();
            switch (commonLogic) {
                // Extract gives a single edge from the neighbour to this pipe with the neighbour's
                // weight, Insert gives a single edge the other way with this pipe's weight, and
                // Transfer gives both.
                case Extract -> {
                    route.RouteGraph.addEdge(otherId, pipePosId, new EdgeData(otherId, pipePosId, otherWeight));
                    route.RouteGraph.removeEdge(pipePosId, otherId);
                }
                case Insert -> {
                    route.RouteGraph.addEdge(pipePosId, otherId, new EdgeData(pipePosId, otherId, capWeight));
                    route.RouteGraph.removeEdge(otherId, pipePosId);
                }
                case Transfer -> {
                    route.RouteGraph.addEdge(pipePosId, otherId, new EdgeData(pipePosId, otherId, capWeight));
                    route.RouteGraph.addEdge(otherId, pipePosId, new EdgeData(otherId, pipePosId, otherWeight));
                }
                case None -> {
                    route.RouteGraph.removeEdge(pipePosId, otherId);
                    route.RouteGraph.removeEdge(otherId, pipePosId);
                }
                default -> {
                }
            }
        }
    }

    /**
     * Each connected set becomes a new graph with a fresh UUID. It holds the original graph's
     * vertices and the edges between them, and a copy of the original's data.
     */
    private void splitUpGraph(ServerLevel level, TGraph pipeGraph, PipeRoute<TCap> route) {
        for (Set<Long> set : route.Inspector.connectedSets()) {
            UUID uuid = UUID.randomUUID();
            AsSubgraph<Long, EdgeData> subGraph = new AsSubgraph<>(route.RouteGraph, set);

            TGraph newGraph = graphFactory.create(uuid);
            var newRoute = newGraph.getRouteContainer();

            // AsSubgraph with a vertex set is an induced view, so edges that cross into other sets
            // are not copied.
            Graphs.addGraph(newRoute.RouteGraph, subGraph);

            IdToGraph.put(uuid, newGraph);
            newGraph.copyDataFrom(pipeGraph);
            newRoute.buildCaches(this, level, false);
            newGraph.rebuild(level);
            newGraph.sendFormGraphPacket(level, newGraph.id(), new LongArraySet(newRoute.RouteGraph.vertexSet()), newRoute.RouteGraph.edgeSet());

            // PosToId is remapped only after the new graph's caches are built and its form packet
            // is sent.
            for (long posId : set) {
                PosToId.put(posId, uuid);
            }
        }
        // The original graph is dropped from IdToGraph and emptied after all of its pieces exist.
        pipeGraph.sendRemoveGraphPacket(level, ObjectArraySet.of(pipeGraph.id()));
        IdToGraph.remove(pipeGraph.id());
        route.removeAllNodes();
    }
}
