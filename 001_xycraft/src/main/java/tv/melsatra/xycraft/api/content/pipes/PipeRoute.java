/*
 * Keeps a directed, weighted graph of pipe positions (packed block positions) and the external
 * connection directions found for each of them. A connectivity inspector listens to the graph so
 * it sees every change. The codec stores nodes, edges and external connections, and rebuilds the
 * route through a supplied factory. `buildCaches` creates one capability cache for each pipe and
 * one for each of its six neighbours. Their invalidation listeners call `_invalidator` and record
 * the affected position in `pipeChanges` or `handlerChanges`. `getPipeGroups` condenses the graph
 * into strongly connected groups for callers that pool resources per group.
 */
package tv.melsatra.xycraft.api.content.pipes;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;

import org.jetbrains.annotations.NotNull;
import org.jgrapht.Graph;
import org.jgrapht.ListenableGraph;
import org.jgrapht.alg.connectivity.ConnectivityInspector;
import org.jgrapht.alg.connectivity.GabowStrongConnectivityInspector;
import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DefaultListenableGraph;
import org.jgrapht.graph.SimpleDirectedWeightedGraph;

import tv.melsatra.xycraft.api.content.capabilities.IPipeConnection;
import tv.melsatra.xycraft.core.utils.serialization.CodecUtils;

public class PipeRoute<TCapability> {
    /**
     * Uses a listenable wrapper so the inspector, registered in the constructor, is told of vertex
     * and edge changes. The simple directed type allows no self-loops and no parallel edges.
     */
    public final ListenableGraph<Long, EdgeData> RouteGraph = new DefaultListenableGraph<>(new SimpleDirectedWeightedGraph<>(EdgeData.class));
    /**
     * Serialized: for each pipe position, the directions where a non-pipe neighbour exposed `Cap`.
     * `buildCaches` rebuilds it unless it is called while loading.
     */
    public final Long2ObjectOpenHashMap<ObjectArraySet<Direction>> PosToValidExternalConnectionMap = new Long2ObjectOpenHashMap<>();
    /**
     * Not part of the codec; `buildCaches` rebuilds it from the level.
     */
    public final transient Long2ObjectOpenHashMap<ObjectArraySet<BlockCapabilityCache<TCapability, Direction>>> PosToExternalCaches = new Long2ObjectOpenHashMap<>();
    public final transient Long2ObjectOpenHashMap<BlockCapabilityCache<IPipeConnection, Void>> PosToPipeConnectionCache = new Long2ObjectOpenHashMap<>();
    public final transient ConnectivityInspector<Long, EdgeData> Inspector;
    public final transient BlockCapability<TCapability, Direction> Cap;
    /**
     * Filled by the pipe-cache invalidation listeners. Nothing in this class clears it.
     */
    public LongSet pipeChanges = new LongArraySet();
    public LongSet handlerChanges = new LongArraySet();
    /**
     * No-op by default, so invalidations only record positions until a real invalidator is set.
     */
    protected IPipeGraphInvalidator _invalidator = () -> {
    };

    /**
     * On decode the three fields are passed to `factory.create` together with `cap`, so the
     * factory decides which `PipeRoute` subclass is built. External connections are encoded as
     * pairs of a long and a set of directions.
     */
    public static <TCapability> Codec<PipeRoute<TCapability>> codec(IPipeRouteFactory<TCapability> factory, BlockCapability<TCapability, Direction> cap) {
        return RecordCodecBuilder.create(instance -> instance.group(
                NeoForgeExtraCodecs.setOf(Codec.LONG).fieldOf("nodes").forGetter(pipeRoute -> pipeRoute.RouteGraph.vertexSet()),
                NeoForgeExtraCodecs.setOf(EdgeData.CODEC).fieldOf("edges").forGetter(pipeRoute -> pipeRoute.RouteGraph.edgeSet()),
                CodecUtils.<Long, Direction, ObjectArraySet<Direction>, Long2ObjectOpenHashMap<ObjectArraySet<Direction>>>tupleOf(
                        Codec.LONG,
                        NeoForgeExtraCodecs.setOf(Direction.CODEC).xmap(ObjectArraySet::new, ObjectArraySet::new),
                        Long2ObjectOpenHashMap::new
                ).fieldOf("external_connections").forGetter(pipeRoute -> pipeRoute.PosToValidExternalConnectionMap)).apply(instance, (nodes, edges, validHandlers) -> factory.create(nodes, edges, validHandlers, cap))
        );
    }

    public PipeRoute(BlockCapability<TCapability, Direction> cap) {
        this(Set.of(), Set.of(), Long2ObjectMaps.emptyMap(), cap);
    }

    /**
     * The listener is registered before any vertex or edge is added, so the inspector is notified
     * of each one. The map is copied into the field rather than kept.
     */
    public PipeRoute(Set<Long> nodes, Set<EdgeData> edges, Long2ObjectMap<ObjectArraySet<Direction>> posToValidExternalConnectionMap, BlockCapability<TCapability, Direction> cap) {
        Cap = cap;
        Inspector = new ConnectivityInspector<>(RouteGraph);
        RouteGraph.addGraphListener(Inspector);
        Inspector.connectedSets();

        PosToValidExternalConnectionMap.putAll(posToValidExternalConnectionMap);

        nodes.forEach(RouteGraph::addVertex);
        edges.forEach(edgeData -> {
            RouteGraph.addEdge(edgeData.src(), edgeData.dst(), edgeData);
            // The `EdgeData` record is the edge object itself, and its stored weight is reapplied
            // because `addEdge` does not set a weight.
            RouteGraph.setEdgeWeight(edgeData.src(), edgeData.dst(), edgeData.weight());
        });
    }

    /**
     * Recomputed on every call. Each vertex of the result is a subgraph of mutually reachable
     * positions, and each edge links two such groups. For example, edges A→B and B→A plus B→C give
     * the groups {A,B} and {C} with one edge between them.
     */
    public Graph<Graph<Long, EdgeData>, DefaultEdge> getPipeGroups() {
        return new GabowStrongConnectivityInspector<>(RouteGraph).getCondensation();
    }

    /**
     * With `loading` true, the decoded external-connection map is kept and every neighbour cache
     * is stored. With it false, the map is cleared and rebuilt, and caches are stored only for
     * neighbours in ticking chunks.
     */
    public <TGraph extends PipeGraph<TCapability, TGraph>> void buildCaches(PipeNetwork<TGraph, TCapability> network, ServerLevel level, boolean loading) {
        PosToPipeConnectionCache.clear();
        if (!loading) {
            PosToValidExternalConnectionMap.clear();
        }

        for (var l : RouteGraph.vertexSet()) {
            var value = l.longValue();
            PosToPipeConnectionCache.put(value, createPipeCache(level, value));
            var pos = BlockPos.of(value);
            var set = new ObjectArraySet<BlockCapabilityCache<TCapability, Direction>>();
            var validDirs = new ObjectArraySet<Direction>();
            for (var dir : Direction.values()) {
                var cache = createCapCache(level, dir, pos);
                // Neighbours in non-ticking chunks are neither stored nor checked for a handler
                // when not loading.
                if (loading || level.shouldTickBlocksAt(cache.pos())) {
                    var posId = cache.pos().asLong();
                    // A neighbour counts as a pipe if the network or this route knows it, and
                    // pipes never count as external connections.
                    var isPipe = network.PosToId().containsKey(posId) || RouteGraph.containsVertex(posId);
                    // For example, a non-pipe neighbour to the north that exposes `Cap` adds NORTH
                    // to `validDirs`.
                    if (cache.getCapability() != null && !isPipe) validDirs.add(dir);
                    set.add(cache);
                }
            }
            PosToExternalCaches.put(value, set);
            // Empty direction sets are not stored, so the map only holds positions with at least
            // one valid direction.
            if (!loading && !validDirs.isEmpty())
                PosToValidExternalConnectionMap.put(value, validDirs);
        }
    }

    public void removeAllNodes() {
        // The vertex set is copied because removing vertices while iterating the live set would
        // modify it during iteration.
        RouteGraph.removeAllVertices(Set.copyOf(RouteGraph.vertexSet()));
    }

    @NotNull
    private BlockCapabilityCache<TCapability, Direction> createCapCache(ServerLevel level, Direction direction, BlockPos pos) {
        var posId = pos.asLong();
        var cache = BlockCapabilityCache.create(
                Cap,
                level,
                pos.relative(direction),
                direction.getOpposite(),
                () -> RouteGraph.containsVertex(posId),
                () -> {
                    if (RouteGraph.containsVertex(pos.relative(direction).asLong())) return;
                    _invalidator.invalidate();
                    handlerChanges.add(posId);
                }
        );
        cache.getCapability();//Prime
        return cache;
    }

    @NotNull
    protected BlockCapabilityCache<IPipeConnection, Void> createPipeCache(ServerLevel level, long posId) {
        var pos = BlockPos.of(posId);
        var capCache = BlockCapabilityCache.create(
                IPipeConnection.BLOCK,
                level,
                pos,
                null,
                () -> RouteGraph.containsVertex(posId),
                () -> {
                    if (!level.shouldTickBlocksAt(pos)) return;
                    _invalidator.invalidate();
                    pipeChanges.add(posId);
                }
        );
        capCache.getCapability();//Prime
        return capCache;
    }
}
