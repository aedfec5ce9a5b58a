/*
 * Registers a built-in server data pack found at the data/xycraft/datapacks/experimental resource
 * when NeoForge collects pack finders, and looks up the Experimental feature flag from the global
 * flag registry.
 */
package tv.melsatra.xycraft.core.content;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.flag.FeatureFlags;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import tv.melsatra.xycraft.core.XyCore;

@EventBusSubscriber(modid = "xycraft_core")
public interface CoreFeatures {
    /**
     * Looked up once, when the interface is first initialized.
     */
    FeatureFlag Experimental = FeatureFlags.REGISTRY.getFlag(XyCore.resourceOld("experimental"));

    @SubscribeEvent
    private static void addFeaturePacks(AddPackFindersEvent event) {
        // False means the pack is not always active, so it can be toggled, and TOP places it at
        // the top of the pack order.
        event.addPackFinders(
                XyCore.resourceOld("data/xycraft/datapacks/experimental"),
                PackType.SERVER_DATA,
                Component.literal("XyCraft: Misc"),
                PackSource.FEATURE,
                false,
                Pack.Position.TOP
        );
    }
}
