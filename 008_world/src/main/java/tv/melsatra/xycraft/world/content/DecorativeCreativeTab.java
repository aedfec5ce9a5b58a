/*
 * Creative tab that shows green cloud aluminum bricks as its icon and is ordered after the main
 * world tab.
 */
package tv.melsatra.xycraft.world.content;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.tabs.CoreCreativeTab;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class DecorativeCreativeTab extends CoreCreativeTab {
    public DecorativeCreativeTab(CreativeModeTab.Builder builder) {
        // The lazy icon supplier avoids touching the registered item while the tab is being built.
        super(builder.icon(() -> new ItemStack(
                WorldContent.Block.AluminumBricksCloud.get(XyCraftColors.Green).item())
        ).withTabsBefore(
                WorldContent.Map.getTab().getKey()
        ));
    }
}
