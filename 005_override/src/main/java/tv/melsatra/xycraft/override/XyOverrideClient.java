/*
 * On the client, this adds built-in resource packs whose files live in folders inside this mod's
 * own jar. onAddPackFinders acts only for client resource packs and calls addPack once per folder;
 * the AE2 folder is added only when that mod is loaded. Any exception is logged instead of
 * escaping the event. addPack wraps a folder as a Pack and registers a repository source that
 * yields it.
 */
package tv.melsatra.xycraft.override;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.BuiltInPackSource;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.jarcontents.JarContents;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.resource.JarContentsPackResources;

import tv.melsatra.xycraft.api.content.CompatContent;
import tv.melsatra.xycraft.api.utils.Debug;

@EventBusSubscriber(modid = XyOverride.MOD_ID, value = Dist.CLIENT)
public class XyOverrideClient {

  /**
   * Low priority lets handlers at higher priorities see the event first.
   */
  @SubscribeEvent(priority = EventPriority.LOW)
  public static void onAddPackFinders(AddPackFindersEvent event) {
    try {
      // The event fires per pack type, and only client resources receive these packs.
      if (event.getPackType() == PackType.CLIENT_RESOURCES) {
        addPack(event, "assets/" + XyOverride.MOD_ID + "/packs/OverridesStone", "add_xycraft_overrides_stone", "XyCraft Stone Overrides", true);
        addPack(event, "assets/" + XyOverride.MOD_ID + "/packs/OverridesMetal", "add_xycraft_overrides_metal", "XyCraft Metal Overrides", true);
        addPack(event, "assets/" + XyOverride.MOD_ID + "/packs/OverridesGlass", "add_xycraft_overrides_glass", "XyCraft Glass Overrides", true);
        addPack(event, "assets/" + XyOverride.MOD_ID + "/packs/OverridesUI", "add_xycraft_overrides_ui", "XyCraft UI Overrides", true);
        // The last argument is the required flag, so the first four packs are required and the
        // model and AE2 packs are optional.
        addPack(event, "assets/" + XyOverride.MOD_ID + "/packs/OverridesOptionalMC", "add_xycraft_overrides_optional_mc", "XyCraft Model Overrides", false);
        if (CompatContent.Mods.AE2.isLoaded()) {
          addPack(event, "assets/" + XyOverride.MOD_ID + "/packs/OverridesAE2", "add_xycraft_override_ae2", "XyCraft AE2 Overrides", false);
        }
      }
    } catch (Exception ex) {
      // When a call fails, the packs after it are skipped, and two lines are logged: the message,
      // then the exception text.
      Debug.error("Resource Pack threw an error! Please report this to the XyCraft issue tracker: https://tracker.example/issues");
      Debug.error(ex.toString());
    }
  }

  private static void addPack(AddPackFindersEvent event, String pathName, String keyName, String packName, boolean required) {
    JarContents resourcePath = ModList.get().getModFileById(XyOverride.MOD_ID).getFile().getContents();
    PackLocationInfo pack = new PackLocationInfo(keyName, Component.translatable(packName), PackSource.BUILT_IN, Optional.of(BuiltInPackSource.CORE_PACK_INFO));
    // This sets the required flag, places the pack at the top, and leaves its position unfixed.
    Pack p = Pack.readMetaAndCreate(pack, new JarContentsPackResources.JarContentsResourcesSupplier(resourcePath, pathName), PackType.CLIENT_RESOURCES, new PackSelectionConfig(required, Pack.Position.TOP, false));
    // The source captures the already built pack p and hands that same instance to every consumer
    // it fills.
    event.addRepositorySource(packConsumer -> packConsumer.accept(p));
  }
}
