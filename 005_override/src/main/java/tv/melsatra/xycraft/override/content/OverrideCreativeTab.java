/*
 * Creative tab for override content. It sorts after the world mod's main and decorative tabs and
 * before its colorable tab, and its icon is the red chiseled stone bricks block item, looked up
 * through a supplier.
 */
package tv.melsatra.xycraft.override.content;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.tabs.CoreCreativeTab;
import tv.melsatra.xycraft.override.content.registries.OverrideContent;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class OverrideCreativeTab extends CoreCreativeTab {
  public OverrideCreativeTab(CreativeModeTab.Builder builder) {
    super(builder
      .withTabsBefore(WorldContent.Map.getTab().getKey(), WorldContent.Decorative.getKey())
      .withTabsAfter(WorldContent.Colorable.getKey())
      .icon(() -> new ItemStack(OverrideContent.Block.ChiseledStoneBricks.get(XyCraftColors.Red).item())));
  }
}
