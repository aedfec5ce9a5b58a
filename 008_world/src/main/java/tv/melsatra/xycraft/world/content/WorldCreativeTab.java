/*
 * Main world creative tab, whose icon is the green stone xychorium ore item, resolved lazily
 * through the supplier.
 */
package tv.melsatra.xycraft.world.content;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.tabs.CoreCreativeTab;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class WorldCreativeTab extends CoreCreativeTab {
    public WorldCreativeTab(CreativeModeTab.Builder builder) {
        // It makes no withTabsBefore call, unlike the colorable and decorative tabs, which order
        // themselves after this one.
        super(builder.icon(() -> new ItemStack(
                WorldContent.Block.XychoriumOreStone.get(XyCraftColors.Green).item())
        ));
    }
}
