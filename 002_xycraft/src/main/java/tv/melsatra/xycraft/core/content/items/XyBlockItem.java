/*
 * Block item whose tooltip gains extra lines from its block when that block is an XyBlock. Blocks
 * that also implement ITooltipProvider supply a count of translated gray lines. Other XyBlocks
 * append their own hover text through their own method.
 */
package tv.melsatra.xycraft.core.content.items;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;

public class XyBlockItem extends BlockItem {
    public XyBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public void appendHoverText(ItemStack itemStack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> consumer, TooltipFlag flag) {
        super.appendHoverText(itemStack, context, display, consumer, flag);

        // Blocks that are not XyBlock keep only the default tooltip.
        if (!(getBlock() instanceof XyBlock xyBlock)) return;

        if (xyBlock instanceof ITooltipProvider toolTips) {
            var tooltips = toolTips.getToolTipCount();
            // A count of zero adds no lines. A negative count falls through to the loop, which
            // runs zero times.
            if (tooltips == 0) return;
            // A single line uses the unindexed key. Larger counts fetch indexed keys, so a count
            // of 3 asks for indexes 0, 1 and 2.
            if (tooltips == 1) consumer.accept(Component.translatable(xyBlock.getToolTipKey()).withStyle(ChatFormatting.GRAY));
            else {
                for (int i = 0; i < tooltips; i++) {
                    consumer.accept(Component.translatable(xyBlock.getToolTipKey(i)).withStyle(ChatFormatting.GRAY));
                }
            }
        } else {
            xyBlock.appendHoverText(itemStack, context, display, consumer, flag);
        }
    }
}
