package tv.melsatra.xycraft.core.content.attachments.level.xynergy;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jgrapht.alg.connectivity.ConnectivityInspector;
import org.jspecify.annotations.Nullable;

/**
 * All Xynergy graphs of one level. Every node with at least one edge belongs to exactly one graph;
 * a node that loses its last edge leaves the net. Linking nodes of two graphs merges them, and
 * cutting the last link between two parts splits a graph.
 */
public class XynergyNet {
    /**
     * A graph is saved as its id and its edges, flattened to [a0, b0, a1, b1, ...].
     */
    private record SavedGraph(UUID id, List<Long> edges) {
        static final Codec<SavedGraph> CODEC = RecordCodecBuilder.create(builder -> builder.group(
                UUIDUtil.CODEC.fieldOf("id").forGetter(SavedGraph::id),
                Codec.LONG.listOf().fieldOf("edges").forGetter(SavedGraph::edges)
        ).apply(builder, SavedGraph::new));
    }

    public static final MapCodec<XynergyNet> MAP_CODEC = SavedGraph.CODEC.listOf().fieldOf("graphs").xmap(XynergyNet::new, XynergyNet::save);

    private final Map<UUID, XynergyGraph> _graphs = new LinkedHashMap<>();
    private final Long2ObjectMap<XynergyGraph> _nodeGraphs = new Long2ObjectOpenHashMap<>();

    public XynergyNet() {
    }

    private XynergyNet(List<SavedGraph> saved) {
        for (var entry : saved) {
            var graph = _graphs.computeIfAbsent(entry.id(), XynergyGraph::new);
            var edges = entry.edges();
            for (int i = 0; i + 1 < edges.size(); i += 2) {
                long a = edges.get(i);
                long b = edges.get(i + 1);
                if (a == b || _nodeGraphs.containsKey(a) && _nodeGraphs.get(a) != graph || _nodeGraphs.containsKey(b) && _nodeGraphs.get(b) != graph) continue;
                addVertex(graph, a);
                addVertex(graph, b);
                graph.Graph.addEdge(a, b);
            }
            if (graph.Graph.vertexSet().isEmpty()) _graphs.remove(entry.id());
        }
    }

    private List<SavedGraph> save() {
        var saved = new ArrayList<SavedGraph>(_graphs.size());
        for (var graph : _graphs.values()) {
            var edges = new ArrayList<Long>(graph.Graph.edgeSet().size() * 2);
            for (var edge : graph.Graph.edgeSet()) {
                edges.add(graph.Graph.getEdgeSource(edge));
                edges.add(graph.Graph.getEdgeTarget(edge));
            }
            saved.add(new SavedGraph(graph.Id, edges));
        }
        return saved;
    }

    public @Nullable XynergyGraph getGraph(long posId) {
        return _nodeGraphs.get(posId);
    }

    public @Nullable XynergyGraph getGraph(BlockPos pos) {
        return getGraph(pos.asLong());
    }

    public Collection<XynergyGraph> getGraphs() {
        return Collections.unmodifiableCollection(_graphs.values());
    }

    /**
     * Adds an edge between two nodes, merging their graphs when they differ. False for a node
     * linked to itself or an edge that already exists. Range and edge limits are the caller's job.
     */
    public boolean connectNodes(Level level, @Nullable Player player, long a, long b) {
        if (a == b) return false;
        var graphA = _nodeGraphs.get(a);
        var graphB = _nodeGraphs.get(b);

        XynergyGraph target;
        if (graphA != null && graphA == graphB) {
            if (graphA.Graph.containsEdge(a, b)) return false;
            target = graphA;
        } else if (graphA == null && graphB == null) {
            target = createGraph();
            addVertex(target, a);
            addVertex(target, b);
        } else if (graphA == null) {
            target = graphB;
            addVertex(target, a);
        } else if (graphB == null) {
            target = graphA;
            addVertex(target, b);
        } else {
            target = merge(graphA, graphB);
        }

        target.Graph.addEdge(a, b);
        target.dirtyNode(a);
        target.dirtyNode(b);
        target.State = XynergyGraphState.Rebuild;
        return true;
    }

    /**
     * Removes the edge between two nodes; the graph splits if that was the only link between its
     * parts. False when there was no such edge.
     */
    public boolean disconnectNodes(Level level, @Nullable Player player, long a, long b) {
        var graph = _nodeGraphs.get(a);
        if (graph == null || graph != _nodeGraphs.get(b)) return false;
        if (graph.Graph.removeEdge(a, b) == null) return false;
        reorganize(graph);
        return true;
    }

    /**
     * Removes a node with all its edges. False when the node was not part of the net.
     */
    public boolean removeNode(Level level, @Nullable Player player, long posId) {
        var graph = _nodeGraphs.remove(posId);
        if (graph == null) return false;
        graph.Graph.removeVertex(posId);
        graph.forgetNode(posId);
        reorganize(graph);
        return true;
    }

    /**
     * Recomputes the power of every graph marked Rebuild.
     */
    public void rebuildGraphs(Level level) {
        for (var graph : _graphs.values()) {
            if (graph.State == XynergyGraphState.Rebuild) graph.rebuild(level);
        }
    }

    private XynergyGraph createGraph() {
        var graph = new XynergyGraph(UUID.randomUUID());
        _graphs.put(graph.Id, graph);
        return graph;
    }

    private void addVertex(XynergyGraph graph, long posId) {
        graph.Graph.addVertex(posId);
        _nodeGraphs.put(posId, graph);
    }

    /**
     * The smaller graph is moved into the larger one, which keeps its id.
     */
    private XynergyGraph merge(XynergyGraph first, XynergyGraph second) {
        var target = first.Graph.vertexSet().size() >= second.Graph.vertexSet().size() ? first : second;
        var source = target == first ? second : first;
        for (long posId : source.Graph.vertexSet()) {
            addVertex(target, posId);
            target.dirtyNode(posId);
        }
        for (var edge : source.Graph.edgeSet()) {
            target.Graph.addEdge(source.Graph.getEdgeSource(edge), source.Graph.getEdgeTarget(edge));
        }
        _graphs.remove(source.Id);
        return target;
    }

    /**
     * After edges or nodes were removed: drops nodes left without edges and moves every connected
     * part but the largest into a graph of its own.
     */
    private void reorganize(XynergyGraph graph) {
        for (long posId : List.copyOf(graph.Graph.vertexSet())) {
            if (graph.Graph.degreeOf(posId) > 0) continue;
            graph.Graph.removeVertex(posId);
            graph.forgetNode(posId);
            _nodeGraphs.remove(posId);
        }
        graph.State = XynergyGraphState.Rebuild;
        if (graph.Graph.vertexSet().isEmpty()) {
            _graphs.remove(graph.Id);
            return;
        }

        var parts = new ArrayList<>(new ConnectivityInspector<>(graph.Graph).connectedSets());
        if (parts.size() <= 1) return;
        parts.sort(Comparator.comparingInt(Set<Long>::size).reversed());
        for (var part : parts.subList(1, parts.size())) {
            var split = createGraph();
            for (long posId : part) {
                addVertex(split, posId);
            }
            for (long posId : part) {
                for (var edge : List.copyOf(graph.Graph.edgesOf(posId))) {
                    split.Graph.addEdge(graph.Graph.getEdgeSource(edge), graph.Graph.getEdgeTarget(edge));
                }
            }
            for (long posId : part) {
                graph.Graph.removeVertex(posId);
                graph.forgetNode(posId);
            }
            split.State = XynergyGraphState.Rebuild;
        }
    }
}
