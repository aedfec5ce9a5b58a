package tv.melsatra.xycraft.core.content.registries;

import net.minecraft.core.Registry;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegistryBuilder;

import tv.melsatra.xycraft.api.content.XyCraftRegistries;
import tv.melsatra.xycraft.core.content.stages.IStageType;
import tv.melsatra.xycraft.core.utils.IRegister;

public interface CoreStages {
  IRegister Instance = new IRegister() {
      @Override
      public void register(IEventBus bus) {
        Map.register(bus);
        // Publishes the registry to the API holder. XyCraftRegistries.Stages is only set once this
        // register call runs.
        XyCraftRegistries.Stages = MapRegistry;
      }
    };

  DeferredRegister<IStageType<?>> Map = DeferredRegister.create(XyCraftRegistries.Keys.Stages, "xycraft_core");
  /**
   * Creates a new stage-type registry with default settings.
   */
  Registry<IStageType<?>> MapRegistry = Map.makeRegistry(CoreStages::empty);

  /**
   * No-op builder callback, so the registry keeps NeoForge defaults.
   */
  private static void empty(RegistryBuilder<?> builder){}
}
