/*
 * Tint lookup for blocks and their items: by default a block's color is its item color for an
 * empty stack, and the item color is -1.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public interface IColoredBlock {
    default int getColorOfBlock(BlockState state, BlockAndTintGetter level, BlockPos pos, int index) { return getColorOfItem(ItemStack.EMPTY, index); }
    default int getColorOfItem(ItemStack stack, int index) { return -1; }
}
