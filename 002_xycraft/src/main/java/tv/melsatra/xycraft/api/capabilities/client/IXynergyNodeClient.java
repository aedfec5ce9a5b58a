package tv.melsatra.xycraft.api.capabilities.client;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.joml.Vector3f;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;

/**
 * How a Xynergy node is drawn on the client: its laser color, where the laser attaches, and the
 * node marker.
 */
public interface IXynergyNodeClient {
    BlockCapability<IXynergyNodeClient, @Nullable Void> BLOCK = BlockCapability.createVoid(XyCraftAPI.resource("xynergy_node_client"), IXynergyNodeClient.class);

    /**
     * ARGB color of the node and its lasers.
     */
    int getColor();

    /**
     * Where the laser to otherNode starts, as an offset from the block center. Callers may get a
     * shared vector and must not change it.
     */
    default Vector3f getConnectedNodeOffset(BlockPos otherNode) {
        return new Vector3f();
    }

    /**
     * Whether the node marker is drawn at the end of a laser to otherNode.
     */
    default boolean renderConnectedNode(BlockPos otherNode) {
        return false;
    }

    /**
     * Whether the node marker is drawn when the node has no edges.
     */
    default boolean renderUnconnectedNode() {
        return false;
    }

    /**
     * Size of the node marker in blocks.
     */
    default float getRenderNodeSize() {
        return 0.5f;
    }
}
