/*
 * Lets blocks add gray, translated lines to an item's hover tooltip. BlockDefault builds those
 * lines from an XyBlock's tooltip keys, and getToolTipCount decides how many lines and which key
 * form is used.
 */
package tv.melsatra.xycraft.core.content.blocks;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public interface ITooltipProvider {
    void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag tooltipFlag);
    default int getToolTipCount() { return 1; }
    
    interface BlockDefault extends ITooltipProvider {
        default void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag tooltipFlag) {
            // Implementers that are not an XyBlock add no lines.
            if (this instanceof XyBlock block) {
                // A count of 0 adds nothing and 1 uses the unindexed key. A count of 3 adds the
                // keys for indices 0, 1 and 2 in order.
                if (getToolTipCount() == 0) {
                    return;
                }
                else if (getToolTipCount() == 1) {
                    tooltipAdder.accept(Component.translatable(block.getToolTipKey()).withStyle(ChatFormatting.GRAY));
                }
                else {
                    for (int i = 0; i < getToolTipCount(); i++)
                        tooltipAdder.accept(Component.translatable(block.getToolTipKey(i)).withStyle(ChatFormatting.GRAY));
                }
            }
        }
    }
}
