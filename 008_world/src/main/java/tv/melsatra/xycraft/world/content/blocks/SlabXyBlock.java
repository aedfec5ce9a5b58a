/*
 * A slab block that only forwards its properties to the vanilla slab.
 */
package tv.melsatra.xycraft.world.content.blocks;

import net.minecraft.world.level.block.SlabBlock;

public class SlabXyBlock extends SlabBlock {
    public SlabXyBlock(Properties properties) {
        super(properties);
    }
}
