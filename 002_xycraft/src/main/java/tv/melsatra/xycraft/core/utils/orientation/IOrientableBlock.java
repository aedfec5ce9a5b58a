/*
 * Lets a block expose its orientation strategy, and combines the facing and spin that the strategy
 * reads from a state into one BlockOrientation value.
 */
package tv.melsatra.xycraft.core.utils.orientation;

import net.minecraft.world.level.block.state.BlockState;

public interface IOrientableBlock {
    public IOrientationStrategy getOrientationStrategy();

    default BlockOrientation getOrientation(BlockState state) {
        var strategy = getOrientationStrategy();
        return BlockOrientation.get(strategy.getFacing(state), strategy.getSpin(state));
    }
}
