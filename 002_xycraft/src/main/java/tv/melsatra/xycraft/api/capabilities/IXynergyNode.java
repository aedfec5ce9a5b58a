package tv.melsatra.xycraft.api.capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.XyCraftAPI;

/**
 * A block that takes part in a Xynergy network.
 */
public interface IXynergyNode {
    BlockCapability<IXynergyNode, @Nullable Void> BLOCK = BlockCapability.createVoid(XyCraftAPI.resource("xynergy_node"), IXynergyNode.class);

    /**
     * What the node contributes: positive supplies, negative demands, zero only relays.
     */
    long getValue();

    /**
     * How the node takes part in its graph; by default read from the sign of getValue.
     */
    default ContributionType getPowerType() {
        final long value = getValue();
        if (value > 0) return ContributionType.Supply;
        if (value < 0) return ContributionType.Demand;
        return ContributionType.Neutral;
    }

    /**
     * The most edges this node may have.
     */
    byte getEdgeLimit();

    /**
     * Asked of both nodes before an edge is added. distanceSquared is between the two positions;
     * player is the one binding them, if any, and may be told why a link is refused.
     */
    default boolean canConnectTo(IXynergyNode other, BlockPos otherPos, float distanceSquared, @Nullable Player player) {
        return true;
    }
}
