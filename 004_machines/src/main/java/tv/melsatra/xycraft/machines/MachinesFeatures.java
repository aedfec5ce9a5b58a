/*
 * Declares the Logistics feature flag, looked up by the id xycraft_machines:logistics, and
 * registers a matching server data pack from data/xycraft/datapacks/logistics in this mod's
 * resources. The pack is offered as a feature pack that is not always active, placed at the top of
 * the pack order so its files sit above lower packs.
 */
package tv.melsatra.xycraft.machines;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.flag.FeatureFlag;
import net.minecraft.world.flag.FeatureFlags;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddPackFindersEvent;

@EventBusSubscriber(modid = XyMachines.MOD_ID)
public interface MachinesFeatures {
    FeatureFlag Logistics = FeatureFlags.REGISTRY.getFlag(XyMachines.id("logistics"));

    @SubscribeEvent
    private static void addFeaturePacks(AddPackFindersEvent event) {
        event.addPackFinders(XyMachines.id("data/xycraft/datapacks/logistics"),
                PackType.SERVER_DATA,
                Component.literal("XyCraft: Logistics"),
                PackSource.FEATURE,
                false,
                Pack.Position.TOP);
    }
}
