// Small replacement for the maker's pipegraph library: all pipe graphs of one kind in one level (a level attachment).
package tv.melsatra.pipegraph.graph;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.attachment.AttachmentType;
import org.jetbrains.annotations.Nullable;
import org.jgrapht.Graphs;
import org.jgrapht.graph.AsSubgraph;
import tv.melsatra.pipegraph.api.EdgeData;
import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.pipegraph.api.PipeGraphState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * Every pipe position maps to exactly one graph id; ChunkToPos groups the same positions by chunk
 * (ChunkPos.pack keys). Only the graphs are saved; the two maps are rebuilt from their vertices.
 */
public record PipeNetwork<TGraph extends PipeGraph<TCap, TGraph>, TCap>(
        Object2ObjectOpenHashMap<UUID, TGraph> IdToGraph,
        Long2ObjectOpenHashMap<UUID> PosToId,
        Long2ObjectOpenHashMap<LongArraySet> ChunkToPos,
        Function<UUID, TGraph> factory) {

    public PipeNetwork(Function<UUID, TGraph> factory) {
        this(new Object2ObjectOpenHashMap<>(), new Long2ObjectOpenHashMap<>(), new Long2ObjectOpenHashMap<>(), factory);
    }

    public static <TGraph extends PipeGraph<TCap, TGraph>, TCap> MapCodec<PipeNetwork<TGraph, TCap>> codec(Codec<TGraph> graphCodec, Function<UUID, TGraph> factory) {
        return graphCodec.listOf().fieldOf("graphs").xmap(
                graphs -> {
                    var network = new PipeNetwork<TGraph, TCap>(factory);
                    for (var graph : graphs) network.put(graph);
                    return network;
                },
                network -> List.copyOf(network.IdToGraph().values()));
    }

    public static <TGraph extends PipeGraph<TCap, TGraph>, TCap> AttachmentType.Builder<PipeNetwork<TGraph, TCap>> builder(Codec<TGraph> graphCodec, Function<UUID, TGraph> factory) {
        return AttachmentType.builder(() -> new PipeNetwork<TGraph, TCap>(factory)).serialize(codec(graphCodec, factory));
    }

    private static long chunkOf(long posId) {
        return ChunkPos.pack(BlockPos.getX(posId) >> 4, BlockPos.getZ(posId) >> 4);
    }

    /** Registers the graph and points all its vertices at it. */
    private void put(TGraph graph) {
        IdToGraph.put(graph.id(), graph);
        for (long posId : graph.getRouteContainer().RouteGraph.vertexSet()) {
            PosToId.put(posId, graph.id());
            ChunkToPos.computeIfAbsent(chunkOf(posId), k -> new LongArraySet()).add(posId);
        }
    }

    private void forgetPosition(long posId) {
        PosToId.remove(posId);
        long chunk = chunkOf(posId);
        var set = ChunkToPos.get(chunk);
        if (set == null) return;
        set.remove(posId);
        if (set.isEmpty()) ChunkToPos.remove(chunk);
    }

    public @Nullable TGraph getPipeGraph(BlockPos pos) {
        return getPipeGraph(pos.asLong());
    }

    public @Nullable TGraph getPipeGraph(long posId) {
        var id = PosToId.get(posId);
        return id == null ? null : IdToGraph.get(id);
    }

    // ---- links between neighbouring pipes ----

    private static @Nullable IPipeConnection connectionAt(ServerLevel level, long posId) {
        return level.getCapability(IPipeConnection.BLOCK, BlockPos.of(posId), null);
    }

    /**
     * The link from a to its neighbour b on side dir, seen from a: Insert (a to b), Extract (b to a),
     * Transfer (both) or None. Both sides must be open, connectable and carry the same capability.
     */
    private static PipeConnectionType linkType(IPipeConnection a, @Nullable IPipeConnection b, Direction dir) {
        if (b == null || a.cap() != b.cap()) return PipeConnectionType.None;
        var back = dir.getOpposite();
        if (!a.canConnect(dir) || !b.canConnect(back) || a.isClosed(dir) || b.isClosed(back)) return PipeConnectionType.None;
        var mine = a.getLogic(dir);
        var theirs = b.getLogic(back);
        if (mine == PipeConnectionType.None || theirs == PipeConnectionType.None) return PipeConnectionType.None;
        if (theirs == PipeConnectionType.Transfer) return mine;
        if (mine == PipeConnectionType.Transfer) return theirs.reverse();
        // insert/insert and extract/extract push against each other; insert/extract agree.
        return mine == theirs ? PipeConnectionType.None : mine;
    }

    /** typeA is a's setting on its side toward b, typeB b's on its side toward a; edges carry them. */
    private static void setEdges(PipeRoute<?> route, long a, long b, PipeConnectionType link, long weightA, long weightB,
                                 PipeConnectionType typeA, PipeConnectionType typeB) {
        var graph = route.RouteGraph;
        boolean ab = link == PipeConnectionType.Insert || link == PipeConnectionType.Transfer;
        boolean ba = link == PipeConnectionType.Extract || link == PipeConnectionType.Transfer;
        graph.removeEdge(a, b);
        graph.removeEdge(b, a);
        if (ab) graph.setEdgeWeight(addEdge(route, a, b, weightA, typeA, typeB), weightA);
        if (ba) graph.setEdgeWeight(addEdge(route, b, a, weightB, typeB, typeA), weightB);
    }

    private static EdgeData addEdge(PipeRoute<?> route, long src, long dst, long weight, PipeConnectionType srcType, PipeConnectionType dstType) {
        var edge = new EdgeData(src, dst, weight, srcType, dstType);
        route.RouteGraph.addEdge(src, dst, edge);
        return edge;
    }

    /**
     * Recomputes the edges of one pipe with its six neighbours. Neighbouring graphs that the link
     * reaches are merged into graph when both sides allow it; otherwise no edge is made.
     */
    private void relink(ServerLevel level, TGraph graph, long posId, List<TGraph> merged) {
        var self = connectionAt(level, posId);
        var route = graph.getRouteContainer();
        for (var dir : Direction.values()) {
            long other = BlockPos.offset(posId, dir);
            var otherGraph = getPipeGraph(other);
            if (otherGraph == null) continue;
            var link = self == null ? PipeConnectionType.None : linkType(self, connectionAt(level, other), dir);
            if (otherGraph != graph) {
                if (link == PipeConnectionType.None || !graph.canMerge(otherGraph) || !otherGraph.canMerge(graph)) continue;
                absorb(level, graph, otherGraph);
                merged.add(otherGraph);
            }
            var otherConnection = connectionAt(level, other);
            setEdges(route, posId, other, link, self == null ? 0 : self.weight(), otherConnection == null ? 0 : otherConnection.weight(),
                    self == null ? PipeConnectionType.None : self.getLogic(dir),
                    otherConnection == null ? PipeConnectionType.None : otherConnection.getLogic(dir.getOpposite()));
        }
    }

    /** Moves other's pipes and data into graph; other is dropped. */
    private void absorb(ServerLevel level, TGraph graph, TGraph other) {
        var route = graph.getRouteContainer();
        var otherRoute = other.getRouteContainer();
        graph.copyDataFrom(other);
        Graphs.addGraph(route.RouteGraph, otherRoute.RouteGraph);
        for (var edge : otherRoute.RouteGraph.edgeSet()) route.RouteGraph.setEdgeWeight(edge, edge.weight());
        for (long posId : otherRoute.RouteGraph.vertexSet()) PosToId.put(posId, graph.id());
        otherRoute.removeAllNodes();
        IdToGraph.remove(other.id());
        other.setState(PipeGraphState.REMOVED);
        other.onGraphRemove(level, other.id());
    }

    private void rebuild(ServerLevel level, TGraph graph) {
        graph.getRouteContainer().buildCaches(this, level, false);
        graph.setState(PipeGraphState.DIRTY);
        graph.rebuild(level);
        graph.IsLoaded = true;
    }

    private void announce(ServerLevel level, TGraph graph) {
        var route = graph.getRouteContainer().RouteGraph;
        graph.onGraphForm(level, graph.id(), new LongArraySet(route.vertexSet()), route.edgeSet());
    }

    // ---- pipes in and out ----

    public void addPipe(ServerLevel level, BlockPos pos) {
        long posId = pos.asLong();
        if (getPipeGraph(posId) != null) return;
        if (connectionAt(level, posId) == null) return;
        var graph = factory.apply(UUID.randomUUID());
        graph.getRouteContainer().RouteGraph.addVertex(posId);
        put(graph);
        var merged = new ArrayList<TGraph>();
        relink(level, graph, posId, merged);
        for (var other : merged) graph.onPipeMerge(level, other);
        rebuild(level, graph);
        announce(level, graph);
    }

    public void removePipe(ServerLevel level, long posId) {
        var graph = getPipeGraph(posId);
        if (graph == null) return;
        var route = graph.getRouteContainer();
        graph.onPipeRemoved(level, posId);
        route.removePosition(posId);
        forgetPosition(posId);
        if (route.RouteGraph.vertexSet().isEmpty()) {
            IdToGraph.remove(graph.id());
            graph.setState(PipeGraphState.REMOVED);
            graph.onGraphRemove(level, graph.id());
            return;
        }
        if (route.Inspector.isConnected()) {
            rebuild(level, graph);
            return;
        }
        splitUp(level, graph);
    }

    /** Each connected part of graph becomes a graph of its own; graph is dropped. */
    private void splitUp(ServerLevel level, TGraph graph) {
        var route = graph.getRouteContainer();
        for (Set<Long> part : route.Inspector.connectedSets()) {
            var newGraph = factory.apply(UUID.randomUUID());
            var newRoute = newGraph.getRouteContainer();
            Graphs.addGraph(newRoute.RouteGraph, new AsSubgraph<>(route.RouteGraph, part));
            for (var edge : newRoute.RouteGraph.edgeSet()) newRoute.RouteGraph.setEdgeWeight(edge, edge.weight());
            newGraph.copyDataFrom(graph);
            put(newGraph);
            rebuild(level, newGraph);
            announce(level, newGraph);
        }
        IdToGraph.remove(graph.id());
        graph.setState(PipeGraphState.REMOVED);
        graph.onGraphRemove(level, graph.id());
        route.removeAllNodes();
    }

    /** Joins graph with every touching graph it is linked to and may merge with. */
    public void tryMergingGraphs(TGraph graph, ServerLevel level) {
        if (graph.state() == PipeGraphState.REMOVED) return;
        var merged = new ArrayList<TGraph>();
        for (long posId : List.copyOf(graph.getRouteContainer().RouteGraph.vertexSet())) {
            boolean touchesOther = false;
            for (var dir : Direction.values()) {
                var other = getPipeGraph(BlockPos.offset(posId, dir));
                if (other != null && other != graph) touchesOther = true;
            }
            if (touchesOther) relink(level, graph, posId, merged);
        }
        if (merged.isEmpty()) return;
        for (var other : merged) graph.onPipeMerge(level, other);
        rebuild(level, graph);
    }

    // ---- ticking ----

    /** After loading: rebuild every graph's caches from the saved routes. */
    public void load(ServerLevel level) {
        for (var graph : List.copyOf(IdToGraph.values())) {
            graph.getRouteContainer().buildCaches(this, level, true);
            graph.setState(PipeGraphState.DIRTY);
            graph.rebuild(level);
            graph.IsLoaded = true;
        }
    }

    public void preTick(ServerLevel level) {
        for (var graph : List.copyOf(IdToGraph.values()))
            if (graph.state() != PipeGraphState.REMOVED) graph.preTickInternal(this, level);
    }

    public void postTick(ServerLevel level) {
        for (var graph : List.copyOf(IdToGraph.values()))
            if (graph.state() != PipeGraphState.REMOVED) graph.postTick(this, level);
    }

    /** Applies the pipe and neighbour changes recorded by the caches since the last call. */
    public void clean(ServerLevel level) {
        for (var graph : List.copyOf(IdToGraph.values())) {
            if (graph.state() == PipeGraphState.REMOVED) continue;
            var route = graph.getRouteContainer();
            if (!route.pipeChanges.isEmpty()) {
                long[] changed = route.pipeChanges.toLongArray();
                route.pipeChanges.clear();
                var merged = new ArrayList<TGraph>();
                for (long posId : changed) {
                    if (!route.RouteGraph.containsVertex(posId)) continue;
                    if (connectionAt(level, posId) == null) {
                        graph.onPipeRemoved(level, posId);
                        route.removePosition(posId);
                        forgetPosition(posId);
                        continue;
                    }
                    relink(level, graph, posId, merged);
                }
                for (var other : merged) graph.onPipeMerge(level, other);
                if (route.RouteGraph.vertexSet().isEmpty()) {
                    IdToGraph.remove(graph.id());
                    graph.setState(PipeGraphState.REMOVED);
                    graph.onGraphRemove(level, graph.id());
                    continue;
                }
                if (!route.Inspector.isConnected()) {
                    splitUp(level, graph);
                    continue;
                }
                rebuild(level, graph);
                announce(level, graph);
                route.handlerChanges.clear();
            }
            if (!route.handlerChanges.isEmpty()) {
                route.handlerChanges.clear();
                rebuild(level, graph);
            }
        }
    }
}
