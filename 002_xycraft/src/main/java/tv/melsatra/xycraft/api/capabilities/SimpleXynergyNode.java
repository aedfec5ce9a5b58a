/*
 * Implements IXynergyNode as an immutable record: getValue and getEdgeLimit return the components,
 * so the default getPowerType takes Supply, Demand or Neutral from the sign of value.
 */
package tv.melsatra.xycraft.api.capabilities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/**
 * A node with a fixed value and edge limit that links to nodes within range blocks.
 */
public record SimpleXynergyNode(long value, byte edgeLimit, int range) implements IXynergyNode {
    @Override
    public long getValue() {
        return value;
    }

    @Override
    public byte getEdgeLimit() {
        return edgeLimit;
    }

    @Override
    public boolean canConnectTo(IXynergyNode other, BlockPos otherPos, float distanceSquared, @Nullable Player player) {
        // The range is squared as a float, so it cannot overflow as an int product would. With
        // range 8 the bound is 64: a distanceSquared of 64 connects and 64.5 is refused.
        if (distanceSquared > (float) range * range) {
            if (player != null) player.sendOverlayMessage(Component.literal("Other node is too far away"));
            return false;
        }
        return true;
    }
}
