/*
 * Callback through which content adds its entries while creative tab contents are built.
 */
package tv.melsatra.xycraft.core.content.items;

import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public interface IHandleCreativeTab
{
    void handle(BuildCreativeModeTabContentsEvent event);
}
