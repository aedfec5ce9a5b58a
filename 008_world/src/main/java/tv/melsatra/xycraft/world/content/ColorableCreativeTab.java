/*
 * Creative tab that shows the purple RGB glass viewer as its icon and is placed after both the
 * main world tab and the decorative tab.
 */
package tv.melsatra.xycraft.world.content;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.core.content.tabs.CoreCreativeTab;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class ColorableCreativeTab extends CoreCreativeTab {
    public ColorableCreativeTab(CreativeModeTab.Builder builder) {
        // The icon supplier defers the item lookup until the icon is first needed.
        super(builder.icon(() -> new ItemStack(
                WorldContent.Block.GlassViewerRgb.get(DyeColors.Purple).item())).withTabsBefore(
                WorldContent.Map.getTab().getKey(),
                WorldContent.Decorative.getKey()));
    }
}
