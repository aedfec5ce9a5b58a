package tv.melsatra.xycraft.api.capabilities;

import java.util.OptionalLong;

import net.minecraft.core.BlockPos;

/**
 * The Xynergy network of one level, as installed with XynergyNetAPI.setNet. Positions are the
 * nodes; edges join two nodes of the same graph.
 */
public interface IXynergyNet {
    /**
     * Which side of a node's graph power is read: what its consumers demand, what its producers
     * supply, or the difference of the two.
     */
    enum Polarity {
        Net,
        Demand,
        Supply
    }

    /**
     * Empty when the position belongs to no graph.
     */
    OptionalLong getEnergy(BlockPos pos, Polarity polarity);

    boolean hasNode(BlockPos pos);

    int getEdgeCount(BlockPos pos);

    /**
     * @return whether the two nodes were joined
     */
    boolean addEdge(BlockPos a, BlockPos b);

    void removeEdge(BlockPos a, BlockPos b);

    /**
     * @return whether the position was a node and was removed
     */
    boolean remove(BlockPos pos);

    boolean areNodesConnected(BlockPos a, BlockPos b);

    /**
     * Tells the net that the node at the position changed, so its graph is balanced again.
     */
    void signalChange(BlockPos pos);
}
