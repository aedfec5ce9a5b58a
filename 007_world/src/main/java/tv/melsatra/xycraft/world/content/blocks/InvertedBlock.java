/*
 * A colored block whose item form tints only layer 0 with the block's color source. Its supplier
 * builds each color from WorldContent.XychoriumProperties().
 */
package tv.melsatra.xycraft.world.content.blocks;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.world.content.WorldContent;

public class InvertedBlock extends ColoredBlock {
    public InvertedBlock(ColorSource color, Properties properties) {
        super(color, properties);
    }

    @Override
    public int getColorOfItem(ItemStack stack, int index) {
        // Every other layer returns -1, which has all bits set. For example, index 1 returns -1.
        return index == 0 ? _colorSource.getColor() : -1;
    }

    public static Supplier<Block> supplier(CustomColors color) {
        return () -> new InvertedBlock(color, WorldContent.XychoriumProperties());
    }
}
