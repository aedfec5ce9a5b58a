/*
 * Abstract base for xycraft mod entry classes. The constructor registers each IRegister on both
 * the mod bus and the mod loading context, in the order given, then passes the finished instance
 * to StreamUtils.setup. addToCreativeTabs is a static helper that fills whichever creative tab is
 * being built from a ContentMap.
 */
package tv.melsatra.xycraft.core;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import tv.melsatra.xycraft.core.content.IContent;
import tv.melsatra.xycraft.core.content.builder.ContentMap;
import tv.melsatra.xycraft.core.content.items.IHandleCreativeTab;
import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.core.utils.StreamUtils;

public abstract class XyCraft {
    public static final String IssueTrackerURL = "https://tracker.example/issues";

    /**
     * Every xycraft module shares the "xycraft" namespace through this helper.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("xycraft", path);
    }

    public XyCraft(IEventBus bus, IRegister... registers) {
        final var context = ModLoadingContext.get();
        for (var register : registers) {
            register.register(bus);
            register.register(context);
        }

        StreamUtils.setup(this);
    }

    /**
     * Runs once for each tab-building event. Only content that has an item, meets its
     * prerequisites and is enabled for the event's feature flags gets through. Items implementing
     * IHandleCreativeTab place themselves. Any other item is added only when its bound tab holder
     * is the tab currently being built, so each tab receives just its own items.
     */
    public static void addToCreativeTabs(BuildCreativeModeTabContentsEvent event, ContentMap map) {
        map.MappedContent
                .stream()
                .filter(IContent.WithItem.class::isInstance)
                .map(IContent.WithItem.class::cast)
                .filter(IContent::hasPrerequisites)
                .filter(content -> {
                    final var item = content.item();
                    if (item instanceof BlockItem blockItem && !blockItem.isEnabled(event.getFlags()))
                        return false;

                    return content.item().isEnabled(event.getFlags());
                })
                .forEach(content -> {
                    final var item = content.item();
                    if (item instanceof IHandleCreativeTab creativeTabHandledItem) {
                        creativeTabHandledItem.addToCreativeTabs(event);
                    } else {
                        final var tab = content.tab();
                        if (tab != null && tab.isBound() && tab.value() == event.getTab())
                            event.accept(content.item());
                    }
                });
    }
}
