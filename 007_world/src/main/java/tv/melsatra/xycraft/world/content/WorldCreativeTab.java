/*
 * Passes CoreCreativeTab a builder configured through m_257737_ with a supplier that creates a new
 * stack of the green AluminumBricksCloud item; WorldContent is not read until that supplier is
 * called.
 */
package tv.melsatra.xycraft.world.content;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.core.content.CoreCreativeTab;
import tv.melsatra.xycraft.core.content.CustomColors;

public class WorldCreativeTab extends CoreCreativeTab {
    public WorldCreativeTab(CreativeModeTab.Builder builder) {
        super(builder.m_257737_(() -> new ItemStack(WorldContent.AluminumBricksCloud.get(CustomColors.Green).item())));
    }
}
