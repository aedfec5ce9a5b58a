/*
 * Contract for adding lines to an item's tooltip.
 */
package tv.melsatra.xycraft.core.content.blocks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.NotNull;

public interface ITooltipProvider {
    void appendToolTip(@NotNull ItemStack stack, Item.@NotNull TooltipContext context, @NotNull List<Component> components, @NotNull TooltipFlag tooltipFlag);

    /**
     * Ready-made version for blocks: it adds one gray line, translated from the block's tooltip
     * key, when the implementor is an XyBlock, and nothing otherwise.
     */
    interface BlockDefault extends ITooltipProvider {
        @Override default void appendToolTip(@NotNull ItemStack stack, Item.@NotNull TooltipContext context, @NotNull List<Component> components, @NotNull TooltipFlag tooltipFlag) {
            if (this instanceof XyBlock block)
                components.add(Component.translatable(block.getToolTipKey()).withStyle(ChatFormatting.GRAY));
        }
    }
}
