package tv.melsatra.xycraft.machines.client.multiblock;

import it.unimi.dsi.fastutil.longs.Long2FloatMap;
import it.unimi.dsi.fastutil.longs.Long2FloatOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArraySet;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import org.jgrapht.Graph;
import org.jgrapht.graph.SimpleDirectedGraph;

import tv.melsatra.pipegraph.api.EdgeData;

/**
 * Client copy of the fluid pipe graphs of one level, filled by the pipe graph packets. It holds
 * each graph's topology and the fluid amounts the renderer draws; nothing is saved.
 */
public class ClientPipeGraphCacheAttachment {
    /**
     * Frames a graph keeps being drawn after its last update with fluid. Long enough for the
     * contents to ease out before they vanish.
     */
    public static final int EMPTY_TIMEOUT = 500;

    public static final AttachmentType.Builder<ClientPipeGraphCacheAttachment> Builder = AttachmentType.builder(ClientPipeGraphCacheAttachment::new);

    public final Map<UUID, ClientBuffer> IdToData = new Object2ObjectOpenHashMap<>();
    /**
     * Packed pipe position to the id of the graph it belongs to.
     */
    public final Long2ObjectMap<UUID> PosToId = new Long2ObjectOpenHashMap<>();

    private ClientPipeGraphCacheAttachment() {
    }

    /**
     * Stores a newly formed graph, replacing any graph known under the same id.
     */
    public void add(UUID graphId, LongArraySet positions, Set<EdgeData> edges) {
        removeGraph(graphId);
        var buffer = new ClientBuffer();
        buffer.setTopology(positions, edges);
        IdToData.put(graphId, buffer);
        index(graphId, positions);
    }

    /**
     * Replaces the topology of a known graph, keeping its fluid and the amounts of the pipes that
     * remain; an unknown id is added as new.
     */
    public void addOrUpdateGraph(UUID graphId, LongArraySet positions, Set<EdgeData> edges) {
        var buffer = IdToData.get(graphId);
        if (buffer == null) {
            add(graphId, positions, edges);
            return;
        }
        for (var vertex : new ArrayList<>(buffer.graph.vertexSet())) {
            if (positions.contains(vertex.longValue())) continue;
            buffer.forget(vertex);
            if (graphId.equals(PosToId.get(vertex.longValue()))) PosToId.remove(vertex.longValue());
        }
        buffer.setTopology(positions, edges);
        index(graphId, positions);
    }

    public void removeGraph(UUID graphId) {
        var buffer = IdToData.remove(graphId);
        if (buffer == null) return;
        for (var vertex : buffer.graph.vertexSet()) {
            if (graphId.equals(PosToId.get(vertex.longValue()))) PosToId.remove(vertex.longValue());
        }
    }

    /**
     * Drops one pipe. A graph left without pipes is dropped too.
     */
    public void remove(long posId) {
        var graphId = PosToId.remove(posId);
        if (graphId == null) return;
        var buffer = IdToData.get(graphId);
        if (buffer == null) return;
        buffer.forget(posId);
        if (buffer.graph.vertexSet().isEmpty()) IdToData.remove(graphId);
    }

    /**
     * Sets the fluid of a graph and gives every pipe of it the same amount.
     */
    public void update(UUID graphId, FluidResource fluid, long amount) {
        var buffer = IdToData.get(graphId);
        if (buffer == null) return;
        var amounts = new Long2LongOpenHashMap();
        for (var vertex : buffer.graph.vertexSet()) amounts.put(vertex.longValue(), amount);
        buffer.setContents(fluid, amounts);
    }

    /**
     * Sets the fluid of a graph and the amount shown at each pipe; pipes left out hold nothing.
     */
    public void updateContents(UUID graphId, FluidResource fluid, Long2LongMap amountByVertex) {
        var buffer = IdToData.get(graphId);
        if (buffer == null) return;
        buffer.setContents(fluid, amountByVertex);
    }

    private void index(UUID graphId, LongArraySet positions) {
        for (var it = positions.iterator(); it.hasNext(); ) PosToId.put(it.nextLong(), graphId);
    }

    /**
     * What the client knows of one graph. Vertices are packed block positions.
     */
    public static class ClientBuffer {
        /**
         * Stands in for a graph the client does not know; never drawn.
         */
        public static final ClientBuffer EMPTY = new ClientBuffer();

        public FluidResource fluid = FluidResource.EMPTY;
        /**
         * Counted down once per rendered frame; the graph is drawn only while it is above zero.
         */
        public int emptyTimeout = 0;
        public Graph<Long, EdgeData> graph = new SimpleDirectedGraph<>(EdgeData.class);
        public Long2LongMap amountByVertex = new Long2LongOpenHashMap();
        public Long2LongMap prevAmountByVertex = new Long2LongOpenHashMap();
        /**
         * Eased fill scale per pipe, written back by the renderer every frame.
         */
        public Long2FloatMap scaleByVertex = new Long2FloatOpenHashMap();

        void setTopology(LongArraySet positions, Set<EdgeData> edges) {
            var next = new SimpleDirectedGraph<Long, EdgeData>(EdgeData.class);
            for (var it = positions.iterator(); it.hasNext(); ) next.addVertex(it.nextLong());
            for (var edge : edges) {
                // Edges to pipes that were not sent are left out rather than adding unknown pipes.
                if (edge.src() == edge.dst() || !next.containsVertex(edge.src()) || !next.containsVertex(edge.dst())) continue;
                next.addEdge(edge.src(), edge.dst(), edge);
            }
            graph = next;
        }

        void forget(long vertex) {
            graph.removeVertex(vertex);
            amountByVertex.remove(vertex);
            prevAmountByVertex.remove(vertex);
            scaleByVertex.remove(vertex);
        }

        void setContents(FluidResource newFluid, Long2LongMap amounts) {
            prevAmountByVertex = amountByVertex;
            amountByVertex = new Long2LongOpenHashMap(amounts);
            // An empty graph keeps its last fluid, so the contents can ease out while the timeout
            // runs.
            if (!newFluid.isEmpty()) {
                fluid = newFluid;
                emptyTimeout = EMPTY_TIMEOUT;
            }
        }
    }
}
