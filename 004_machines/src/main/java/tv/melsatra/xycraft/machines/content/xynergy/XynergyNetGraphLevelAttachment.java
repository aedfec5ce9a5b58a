/*
 * Keeps a level's power network as an undirected Guava graph of block positions without
 * self-loops, alongside per-position Node data, a chunk-to-positions index and a set of positions
 * whose values changed. Graph, node data and index are saved through MAP_CODEC, while the dirty
 * set and state start fresh on each construction. revalidateValues reads each node's capability
 * and marks changes dirty; cleanValues then sums each dirty node's connected part and writes the
 * total to every member, so revalidation must run first for changes to be seen. The two event
 * handlers work through the level's network system and the public network API, not this instance.
 */
package tv.melsatra.xycraft.machines.content.xynergy;

import com.google.common.graph.GraphBuilder;
import com.google.common.graph.Graphs;
import com.google.common.graph.MutableGraph;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMaps;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;
import it.unimi.dsi.fastutil.objects.ObjectIterator;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.common.util.NeoForgeExtraCodecs;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.ChunkPosUtils;
import tv.melsatra.xycraft.api.utils.CodecUtils;
import tv.melsatra.xycraft.api.xynergy.XynergyNetAPI;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.registries.CoreSystems;
import tv.melsatra.xycraft.core.event.BlockOnRemoveEvent;
import tv.melsatra.xycraft.core.network.CBXynergyLaserEdgePacket;
import tv.melsatra.xycraft.core.utils.AttachmentUtils;

@EventBusSubscriber(modid = "xycraft_machines")
public class XynergyNetGraphLevelAttachment {
    /**
     * Nodes and edges are stored separately because an edge list alone would lose nodes with no
     * edges. Decoding goes through the second constructor.
     */
    public static final MapCodec<XynergyNetGraphLevelAttachment> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            NeoForgeExtraCodecs.setOf(BlockPos.CODEC).fieldOf("node_ids").forGetter(XynergyNetGraphLevelAttachment::nodeIds),
            CodecUtils.pairOf(BlockPos.CODEC).listOf().fieldOf("edges").forGetter(XynergyNetGraphLevelAttachment::edges),
            CodecUtils.tupleOf(
                    BlockPos.CODEC,
                    Node.CODEC,
                    Object2ObjectOpenHashMap::new
            ).fieldOf("nodes").forGetter(XynergyNetGraphLevelAttachment::nodes),
            CodecUtils.tupleOf(
                    ChunkPos.CODEC,
                    BlockPos.CODEC.listOf()
                            .xmap(ObjectArrayList::new, ObjectArrayList::new),
                    Object2ObjectOpenHashMap::new
            ).fieldOf("chunks").forGetter(XynergyNetGraphLevelAttachment::chunks)
    ).apply(i, XynergyNetGraphLevelAttachment::new));

    public static final AttachmentType.Builder<XynergyNetGraphLevelAttachment> Builder = AttachmentUtils.createBuilder(
            XynergyNetGraphLevelAttachment::new,
            MAP_CODEC,
            (net, holder) -> {
                // Only server levels get capability caches. For them, each stored node's cache is
                // created at its own position.
                if (!(holder instanceof ServerLevel level)) return;
                ObjectIterator<Object2ObjectMap.Entry<BlockPos, Node>> it = Object2ObjectMaps.fastIterator(net.nodeInfoMap);
                while (it.hasNext()) {
                    var entry = it.next();
                    entry.getValue().createCapCache(level, entry.getKey());
                }
            }
    );

    /**
     * Both constructors set Revalidate, and the codec does not save it.
     */
    public XynergyNetworkState state;
    final MutableGraph<BlockPos> graph;
    /**
     * Values may be null; revalidateValues and cleanValues skip such entries.
     */
    final Object2ObjectOpenHashMap<BlockPos, @Nullable Node> nodeInfoMap;
    final Object2ObjectOpenHashMap<ChunkPos, ObjectArrayList<BlockPos>> chunkMapping;
    /**
     * Positions whose Value changed since the last cleanValues. An array set makes membership
     * tests linear, which suits short lists.
     */
    final ObjectSet<BlockPos> dirtyValues;

    private XynergyNetGraphLevelAttachment(IAttachmentHolder holder) {
        this.graph = GraphBuilder.undirected().allowsSelfLoops(false).build();
        this.nodeInfoMap = new Object2ObjectOpenHashMap<>();
        this.chunkMapping = new Object2ObjectOpenHashMap<>();
        this.dirtyValues = new ObjectArraySet<>();
        this.state = XynergyNetworkState.Revalidate;
    }

    private XynergyNetGraphLevelAttachment(
            Set<BlockPos> nodeIds,
            List<Pair<BlockPos, BlockPos>> edges,
            Object2ObjectOpenHashMap<BlockPos, Node> nodes,
            Object2ObjectOpenHashMap<ChunkPos, ObjectArrayList<BlockPos>> chunks
    ) {
        this.graph = GraphBuilder.undirected().allowsSelfLoops(false).build();
        for (var node : nodeIds) {
            this.graph.addNode(node);
        }
        for (var edge : edges) {
            // putEdge adds any missing endpoints itself. An edge from a position to itself throws,
            // because self-loops are disabled.
            this.graph.putEdge(edge.getFirst(), edge.getSecond());
        }

        this.nodeInfoMap = new Object2ObjectOpenHashMap<>();
        // The maps are copied, but the Node objects inside are shared with the decoded maps.
        this.nodeInfoMap.putAll(nodes);

        this.chunkMapping = new Object2ObjectOpenHashMap<>();
        this.chunkMapping.putAll(chunks);

        this.dirtyValues = new ObjectArraySet<>();
        this.state = XynergyNetworkState.Revalidate;
    }

    @SubscribeEvent
    private static void removeBlockToGraph(BlockOnRemoveEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        var net = XynergyNetAPI.of(serverLevel);
        if (net == null) return;

        var pos = event.getPos();
        if (!net.hasNode(pos)) return;

        // Invalidating first lets capability caches at this position, including a Node's, drop the
        // old block's result before the new lookup.
        serverLevel.invalidateCapabilities(pos);
        var nextCap = serverLevel.getCapability(CoreCapabilities.XynergyNode.BLOCK, pos);
        // If the replacement block offers no node, the position leaves the network; otherwise its
        // graph is rebuilt with this node marked dirty.
        if (nextCap == null) net.remove(pos);
        else net.signalChange(pos);
    }

    @SubscribeEvent
    public static void onChunkWatchWatch(ChunkWatchEvent.Sent event) {
        var net = CoreSystems.Xynergy.get().getData(event.getLevel()).network();
        for (var graph : net.getGraphs()) {
            for (long pos : graph.Graph.vertexSet()) {
                if (!ChunkPosUtils.containing(pos).equals(event.getPos())) continue;
                for (long endPos : org.jgrapht.Graphs.neighborListOf(graph.Graph, pos)) {
                    XyCore.Network.send(event.getPlayer(), new CBXynergyLaserEdgePacket(pos, endPos, true));
                }
            }
        }
    }

    /**
     * Reads every node's value and power type from its block again. A node whose block no longer
     * offers the capability (or is not loaded) keeps what it had; a node that changed is marked
     * dirty for the next cleanValues.
     */
    public void revalidateValues(ServerLevel level) {
        ObjectIterator<Object2ObjectMap.Entry<BlockPos, @Nullable Node>> it = Object2ObjectMaps.fastIterator(nodeInfoMap);
        while (it.hasNext()) {
            var entry = it.next();
            var node = entry.getValue();
            if (node == null) continue;
            // The first call here creates the node's capability cache if the load hook did not.
            var cap = node.getCachedCapability(level, entry.getKey());
            if (cap == null) continue;
            long value = cap.getValue();
            var type = cap.getPowerType();
            // Unchanged nodes are not marked, so parts with no change keep their totals in
            // cleanValues.
            if (value == node.Value && type == node.Type) continue;
            node.Value = value;
            node.Type = type;
            dirtyValues.add(entry.getKey());
        }
    }

    /**
     * For every dirty node, sums the values of all nodes connected to it in the graph (supply
     * positive, demand negative) and stores that total as each of their NetworkedValue. Each
     * connected part is summed once; the dirty marks are cleared.
     */
    public void cleanValues() {
        // Tracks positions already summed, so a part with several dirty nodes is processed once.
        var done = new ObjectOpenHashSet<BlockPos>();
        for (var pos : dirtyValues) {
            // Dirty positions that have left the graph are skipped. reachableNodes includes the
            // start position itself.
            if (done.contains(pos) || !graph.nodes().contains(pos)) continue;
            var part = Graphs.reachableNodes(graph, pos);
            done.addAll(part);
            long total = 0;
            for (var member : part) {
                var node = nodeInfoMap.get(member);
                if (node == null) continue;
                // Example: two rods at -500 and a magma block at 2000 in one part sum to 1000, and
                // all three get 1000. If total is Long.MAX_VALUE - 10 and the value is 20, the sum
                // wraps negative; both xor terms are then negative, so the test fires and total
                // stays at Long.MAX_VALUE.
                long sum = total + node.Value;
                // Saturates instead of wrapping around on overflow.
                total = ((total ^ sum) & (node.Value ^ sum)) < 0 ? (total < 0 ? Long.MIN_VALUE : Long.MAX_VALUE) : sum;
            }
            // Members with null data still belong to the part but receive no value.
            for (var member : part) {
                var node = nodeInfoMap.get(member);
                if (node != null) node.NetworkedValue = total;
            }
        }
        // Cleared only after the loop, since the loop iterates over this set.
        dirtyValues.clear();
    }

    private static Set<BlockPos> nodeIds(XynergyNetGraphLevelAttachment net) {
        // Returns the graph's own node view, which includes nodes with no edges.
        return net.graph.nodes();
    }

    private static List<Pair<BlockPos, BlockPos>> edges(XynergyNetGraphLevelAttachment net) {
        // Each undirected edge becomes one pair, in the order its endpoints report.
        return net.graph.edges().stream().map(edge -> Pair.of(edge.nodeU(), edge.nodeV())).collect(Collectors.toList());
    }

    private static Object2ObjectOpenHashMap<BlockPos, Node> nodes(XynergyNetGraphLevelAttachment xynergyNet) {
        return xynergyNet.nodeInfoMap;
    }

    private static Object2ObjectOpenHashMap<ChunkPos, ObjectArrayList<BlockPos>> chunks(XynergyNetGraphLevelAttachment xynergyNet) {
        return xynergyNet.chunkMapping;
    }
}
