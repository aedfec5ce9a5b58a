/*
 * Registers the world module with the shared XyCraft base and, whenever a creative tab's contents
 * are built, gives that tab the world content assigned to it. The constructor passes the particle
 * and world registers to the parent, then hooks addToCreativeTabs onto modEventBus, a field the
 * parent class provides.
 */
package tv.melsatra.xycraft.world;

import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.common.Mod;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.IContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.core.utils.IRegister;
import tv.melsatra.xycraft.world.content.WorldContent;
import tv.melsatra.xycraft.world.content.WorldParticleContent;

@Mod(XyWorld.ModId)
public class XyWorld extends XyCraft {
    public static final String ModId = "xycraft_world";

    public XyWorld() {
        super(new IRegister[]{WorldParticleContent.Instance, WorldContent.Map});

        modEventBus.addListener(this::addToCreativeTabs);
    }

    private void addToCreativeTabs(final BuildCreativeModeTabContentsEvent event) {
        // Content is kept only when tab() is non-null, present, and the very same tab object as
        // the event's tab (compared by identity); content with no tab is skipped.
        IContent<?>[] itemsInTab = WorldContent.Map.MappedContent.stream() //
                .filter(content -> content.tab() != null && content.tab().isPresent() && content.tab().get() == event.getTab()) //
                .toArray(IContent[]::new);

        // Items and blocks both contribute their item form; any other kind of IContent is ignored.
        for(IContent<?> content : itemsInTab) {
            if (content instanceof ItemContent itemContent)  event.m_246326_(itemContent.item());
            else if (content instanceof BlockContent blockContent) event.m_246326_(blockContent.item());
        }
    }
}
