/*
 * Block item that adds nothing to the base class; it passes the block and properties through
 * unchanged.
 */
package tv.melsatra.xycraft.core.content.items;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class XyBlockItem extends BlockItem {
    public XyBlockItem(Block block, Item.Properties properties)
    {
        super(block, properties);
    }
}
