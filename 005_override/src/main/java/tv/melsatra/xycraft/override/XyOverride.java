/*
 * Entry point of the override mod. It hands the mod event bus and the OverrideContent.Map content
 * table to the shared XyCraft base, then registers a listener that fills creative tabs from that
 * same table.
 */
package tv.melsatra.xycraft.override;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.override.content.registries.OverrideContent;

@Mod(XyOverride.MOD_ID)
public class XyOverride extends XyCraft {
  public static final String MOD_ID = "xycraft_override";

  /**
   * For example, id("x") gives namespace xycraft_override with path x.
   */
  public static Identifier id(String name) {
    return Identifier.fromNamespaceAndPath(MOD_ID, name);
  }

  public XyOverride(IEventBus bus) {
    super(bus, OverrideContent.Map);
    bus.addListener((BuildCreativeModeTabContentsEvent e) -> XyCraft.addToCreativeTabs(e, OverrideContent.Map));
  }
}
