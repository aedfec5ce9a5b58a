package tv.melsatra.xycraft.core.content.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.systems.CleanupCapabilityTickSystem;
import tv.melsatra.xycraft.core.content.systems.JanitorWonderSystem;
import tv.melsatra.xycraft.core.content.systems.LevelSystemBase;
import tv.melsatra.xycraft.core.utils.IRegister;

public interface CoreSystems {
  IRegister Instance = new IRegister() {
      @Override
      public void register(IEventBus bus) {
        Map.register(bus);
      }
    };

  /**
   * Key for the custom level-system registry. The entries below are registered into it.
   */
  ResourceKey<Registry<LevelSystemBase<?>>> RegistryKey = ResourceKey.createRegistryKey(XyCraft.resource("systems"));

  DeferredRegister<LevelSystemBase<?>> Map = DeferredRegister.create(RegistryKey, "xycraft_core");
  /**
   * New registry with default settings. It must exist before the entries below can be created.
   */
  Registry<LevelSystemBase<?>> MapRegistry = Map.makeRegistry(registryBuilder -> {});

  /**
   * The system is constructed with its no-arg constructor when the deferred register fires.
   */
  DeferredHolder<LevelSystemBase<?>, CleanupCapabilityTickSystem> Cleanup = Map.register("cleanup_capability", CleanupCapabilityTickSystem::new);
  DeferredHolder<LevelSystemBase<?>, JanitorWonderSystem> Janitor = Map.register("janitor", JanitorWonderSystem::new);
}
