package tv.melsatra.xycraft.core.content.attachments.level.xynergy;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.SimpleGraph;

import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;

/**
 * One connected group of Xynergy nodes. Vertices are packed block positions. Power holds the sum
 * of the node values: positive values count as supply, negative ones as demand.
 */
public class XynergyGraph {
    public final UUID Id;
    public XynergyGraphState State = XynergyGraphState.Rebuild;
    public final org.jgrapht.Graph<Long, DefaultEdge> Graph = new SimpleGraph<>(DefaultEdge.class);
    public final PowerInfo Power = new PowerInfo();

    /**
     * Last value read from each node's capability; nodes not in here are read on the next rebuild.
     */
    private final Long2LongMap _nodeValues = new Long2LongOpenHashMap();
    private final LongSet _dirtyNodes = new LongOpenHashSet();

    public XynergyGraph(UUID id) {
        this.Id = id;
    }

    /**
     * The node's value is read again on the next rebuild. Set State to Rebuild for that to happen.
     */
    public void dirtyNode(long posId) {
        _dirtyNodes.add(posId);
    }

    void forgetNode(long posId) {
        _nodeValues.remove(posId);
        _dirtyNodes.remove(posId);
    }

    /**
     * Reads dirty and unknown nodes from their capabilities and sums up supply and demand. Nodes
     * in unloaded chunks keep their last known value (0 if never read).
     */
    public void rebuild(Level level) {
        var pos = new BlockPos.MutableBlockPos();
        long supply = 0;
        long demand = 0;
        for (long posId : Graph.vertexSet()) {
            if (_dirtyNodes.contains(posId) || !_nodeValues.containsKey(posId)) {
                pos.set(posId);
                if (level.isLoaded(pos)) {
                    var node = level.getCapability(CoreCapabilities.XynergyNode.BLOCK, pos, null);
                    _nodeValues.put(posId, node == null ? 0 : node.getValue());
                }
            }
            long value = _nodeValues.getOrDefault(posId, 0);
            if (value > 0) supply += value;
            else demand -= value;
        }
        _dirtyNodes.clear();
        _nodeValues.keySet().retainAll(Graph.vertexSet());
        Power.Supply = supply;
        Power.Demand = demand;
        State = XynergyGraphState.Stable;
    }

    public static class PowerInfo {
        public long Supply;
        public long Demand;

        /**
         * Supply minus demand; negative when the graph asks for more than it gets.
         */
        public long getNet() {
            return Supply - Demand;
        }
    }
}
