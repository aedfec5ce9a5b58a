/*
 * Creative-mode tab subclass that adds no behavior and only forwards its builder to the base
 * constructor.
 */
package tv.melsatra.xycraft.core.content.tabs;

import net.minecraft.world.item.CreativeModeTab;

public class CoreCreativeTab extends CreativeModeTab {
    public CoreCreativeTab(final Builder builder) {
        super(builder);
    }
}
