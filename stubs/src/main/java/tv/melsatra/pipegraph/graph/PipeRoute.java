// Small replacement for the maker's pipegraph library: the route graph of one pipe graph plus its neighbour caches.
package tv.melsatra.pipegraph.graph;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import org.jetbrains.annotations.Nullable;
import org.jgrapht.Graph;
import org.jgrapht.alg.connectivity.ConnectivityInspector;
import org.jgrapht.alg.connectivity.GabowStrongConnectivityInspector;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DefaultListenableGraph;
import org.jgrapht.graph.SimpleDirectedWeightedGraph;
import org.jgrapht.ListenableGraph;
import tv.melsatra.pipegraph.api.EdgeData;
import tv.melsatra.pipegraph.api.IPipeConnection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Pipe positions (packed BlockPos longs) in a directed weighted graph, plus the capability caches of
 * the handlers next to them. Only the graph and the external-connection map are saved.
 */
public class PipeRoute<TCap> {
    public final ListenableGraph<Long, EdgeData> RouteGraph = new DefaultListenableGraph<>(new SimpleDirectedWeightedGraph<>(EdgeData.class));
    public final Long2ObjectOpenHashMap<ObjectArraySet<Direction>> PosToValidExternalConnectionMap = new Long2ObjectOpenHashMap<>();
    public final transient Long2ObjectOpenHashMap<Collection<CacheWrapperContext<TCap>>> PosToExternalCaches = new Long2ObjectOpenHashMap<>();
    public final transient Long2ObjectOpenHashMap<BlockCapabilityCache<IPipeConnection, @Nullable Void>> PosToPipeConnectionCache = new Long2ObjectOpenHashMap<>();
    public final transient ConnectivityInspector<Long, EdgeData> Inspector;
    public final transient BlockCapability<TCap, Direction> Cap;
    /** Pipes whose connection settings changed, and pipes whose neighbouring handlers changed. */
    public final LongSet pipeChanges = new LongArraySet();
    public final LongSet handlerChanges = new LongArraySet();
    /** Set by the owning graph: marks it for rebuild. */
    Runnable invalidator = () -> {};

    /** A handler next to a pipe: the capability of the block at pos(), asked from side context(). */
    public static final class CacheWrapperContext<TCap> {
        private final BlockCapabilityCache<TCap, Direction> cache;
        private final Direction direction;

        CacheWrapperContext(BlockCapabilityCache<TCap, Direction> cache, Direction direction) {
            this.cache = cache;
            this.direction = direction;
        }

        public @Nullable TCap getCapability() { return cache.getCapability(); }

        public BlockPos pos() { return cache.pos(); }

        /** The pipe's side facing the neighbour. */
        public Direction direction() { return direction; }
    }

    private record External(long pos, List<Direction> sides) {
        static final Codec<External> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.LONG.fieldOf("pos").forGetter(External::pos),
                Direction.CODEC.listOf().fieldOf("sides").forGetter(External::sides)
        ).apply(inst, External::new));
    }

    public static <TCap> Codec<PipeRoute<TCap>> codec(BlockCapability<TCap, Direction> cap) {
        return RecordCodecBuilder.create(inst -> inst.group(
                Codec.LONG.listOf().fieldOf("nodes").forGetter(route -> List.copyOf(route.RouteGraph.vertexSet())),
                EdgeData.CODEC.listOf().fieldOf("edges").forGetter(route -> List.copyOf(route.RouteGraph.edgeSet())),
                External.CODEC.listOf().fieldOf("external_connections").forGetter(PipeRoute::externals)
        ).apply(inst, (nodes, edges, externals) -> {
            var map = new Long2ObjectOpenHashMap<ObjectArraySet<Direction>>();
            for (var e : externals) map.put(e.pos(), new ObjectArraySet<>(e.sides()));
            return new PipeRoute<>(Set.copyOf(nodes), Set.copyOf(edges), map, cap);
        }));
    }

    private List<External> externals() {
        var list = new ArrayList<External>();
        for (var e : PosToValidExternalConnectionMap.long2ObjectEntrySet())
            list.add(new External(e.getLongKey(), List.copyOf(e.getValue())));
        return list;
    }

    public PipeRoute(BlockCapability<TCap, Direction> cap) {
        this(Set.of(), Set.of(), new Long2ObjectOpenHashMap<>(), cap);
    }

    public PipeRoute(Set<Long> nodes, Set<EdgeData> edges, Long2ObjectMap<ObjectArraySet<Direction>> externalConnections, BlockCapability<TCap, Direction> cap) {
        Cap = cap;
        // jgrapht updates its sets on additions only once they were computed (else it throws); recompute lazily instead.
        Inspector = new ConnectivityInspector<>(RouteGraph) {
            @Override
            public void vertexAdded(org.jgrapht.event.GraphVertexChangeEvent<Long> e) { vertexRemoved(e); }

            @Override
            public void edgeAdded(org.jgrapht.event.GraphEdgeChangeEvent<Long, EdgeData> e) { edgeRemoved(e); }
        };
        RouteGraph.addGraphListener(Inspector);
        PosToValidExternalConnectionMap.putAll(externalConnections);
        nodes.forEach(RouteGraph::addVertex);
        for (var edge : edges) {
            RouteGraph.addEdge(edge.src(), edge.dst(), edge);
            RouteGraph.setEdgeWeight(edge, edge.weight());
        }
    }

    /** Each strongly connected component becomes one vertex of an acyclic graph (built anew). */
    public Graph<Graph<Long, EdgeData>, DefaultEdge> getPipeGroups() {
        return new GabowStrongConnectivityInspector<>(RouteGraph).getCondensation();
    }

    public void removeAllNodes() {
        RouteGraph.removeAllVertices(Set.copyOf(RouteGraph.vertexSet()));
    }

    /**
     * Builds the pipe and neighbour caches of every vertex. With loading, the saved external map is
     * kept; otherwise it is rebuilt from neighbours that currently offer the capability.
     */
    public <TGraph extends PipeGraph<TCap, TGraph>> void buildCaches(PipeNetwork<TGraph, TCap> network, ServerLevel level, boolean loading) {
        PosToPipeConnectionCache.clear();
        PosToExternalCaches.clear();
        if (!loading) PosToValidExternalConnectionMap.clear();
        for (long posId : RouteGraph.vertexSet()) {
            PosToPipeConnectionCache.put(posId, createPipeCache(level, posId));
            var pos = BlockPos.of(posId);
            var set = new ArrayList<CacheWrapperContext<TCap>>();
            var validDirs = new ObjectArraySet<Direction>();
            for (var dir : Direction.values()) {
                var cache = createCapCache(level, dir, pos);
                var neighbour = cache.pos().asLong();
                boolean isPipe = network.PosToId().containsKey(neighbour) || RouteGraph.containsVertex(neighbour);
                if (!isPipe && cache.getCapability() != null) validDirs.add(dir);
                set.add(new CacheWrapperContext<>(cache, dir));
            }
            PosToExternalCaches.put(posId, set);
            if (!loading && !validDirs.isEmpty()) PosToValidExternalConnectionMap.put(posId, validDirs);
        }
    }

    private BlockCapabilityCache<TCap, Direction> createCapCache(ServerLevel level, Direction direction, BlockPos pos) {
        long posId = pos.asLong();
        var neighbour = pos.relative(direction);
        return BlockCapabilityCache.create(Cap, level, neighbour, direction.getOpposite(),
                () -> RouteGraph.containsVertex(posId),
                () -> {
                    if (RouteGraph.containsVertex(neighbour.asLong())) return;
                    handlerChanges.add(posId);
                    invalidator.run();
                });
    }

    private BlockCapabilityCache<IPipeConnection, @Nullable Void> createPipeCache(ServerLevel level, long posId) {
        return BlockCapabilityCache.create(IPipeConnection.BLOCK, level, BlockPos.of(posId), null,
                () -> RouteGraph.containsVertex(posId),
                () -> {
                    pipeChanges.add(posId);
                    invalidator.run();
                });
    }

    /** Drops everything kept for one position, its vertex and edges included. */
    void removePosition(long posId) {
        PosToPipeConnectionCache.remove(posId);
        PosToExternalCaches.remove(posId);
        PosToValidExternalConnectionMap.remove(posId);
        RouteGraph.removeVertex(posId);
    }
}
