/*
 * Mod entry point for the xycraft_world namespace. It hands the particle, content and structure
 * registries to the XyCraft base constructor, then listens for creative-tab building so the world
 * content map is added to the tabs.
 */
package tv.melsatra.xycraft.world;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.world.content.registries.WorldContent;
import tv.melsatra.xycraft.world.content.registries.WorldParticles;
import tv.melsatra.xycraft.world.content.registries.WorldStructures;

@Mod(XyWorld.MOD_ID)
public class XyWorld extends XyCraft {
    public static final String MOD_ID = "xycraft_world";
    /**
     * Prefixes a path with this mod's namespace, so id("lamp") yields xycraft_world:lamp.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public XyWorld(IEventBus bus) {
        super(bus,
                WorldParticles.Instance,
                WorldContent.Map,
                WorldStructures.Instance);

        bus.addListener((BuildCreativeModeTabContentsEvent event) -> {
            addToCreativeTabs(event, WorldContent.Map);
        });
    }
}
