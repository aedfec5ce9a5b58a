/*
 * Contract for content that adds itself while creative-tab contents are built.
 */
package tv.melsatra.xycraft.core.content.items;

import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public interface IHandleCreativeTab {

    void addToCreativeTabs(BuildCreativeModeTabContentsEvent event);

}
