/*
 * Attaches the colored-lamp tint source to every lamp block, normal and inverted, when the client
 * collects block tint sources. All of them share one ColoredLampBlockTintSource instance, which
 * scales each lamp's color by its light level.
 */
package tv.melsatra.xycraft.world.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

import tv.melsatra.xycraft.core.client.TintRegistry;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.world.XyWorld;
import tv.melsatra.xycraft.world.client.tints.block.ColoredLampBlockTintSource;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

@EventBusSubscriber(modid = XyWorld.MOD_ID, value = Dist.CLIENT)
public final class WorldTintRegistry extends TintRegistry {

    @SubscribeEvent
    private static void register(RegisterColorHandlersEvent.BlockTintSources event) {
        // Each color entry of both lamp maps is covered, so a color added to either map is tinted
        // with no change here.
        for (BlockContent value : WorldContent.Block.LampRgbGlowing.values()) {
            add(event, value, ColoredLampBlockTintSource.INSTANCE);
        }
        for (BlockContent value : WorldContent.Block.LampRgbGlowingInverted.values()) {
            add(event, value, ColoredLampBlockTintSource.INSTANCE);
        }
    }

}
