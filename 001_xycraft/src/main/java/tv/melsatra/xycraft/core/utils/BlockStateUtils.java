/*
 * Yields s1's block with s2's shared property values; s1's own values are dropped.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.world.level.block.state.BlockState;

public class BlockStateUtils {
    public static BlockState combineStates(BlockState s1, BlockState s2) {
        return s1.getBlock().withPropertiesOf(s2);
    }
}
