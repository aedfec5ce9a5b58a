/*
 * Declares the core module's systems in two registers. One is a DeferredRegister backed by a new
 * custom registry for LevelSystemBase entries, and the other is a DeferredSystemRegister for tick
 * systems. The anonymous IRegister attaches both to the mod bus, the level register first. No
 * entry resolves before that.
 */
package tv.melsatra.xycraft.core.content.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.api.registry.DeferredSystem;
import tv.melsatra.xycraft.api.registry.DeferredSystemRegister;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.attachments.level.xynergy.XynergySystem;
import tv.melsatra.xycraft.core.content.systems.LevelSystemBase;
import tv.melsatra.xycraft.core.content.systems.ScheduledTickSystem;

public interface CoreSystems {
  IRegister Instance = new IRegister() {
      @Override
      public void register(IEventBus bus) {
        Map.register(bus);
        TickMap.register(bus);
      }
    };

  /**
   * Key for the legacy level-system registry. It cannot share xycraft:systems, which holds
   * ITickSystem entries (XyCraftAPI.Keys.TICK_SYSTEMS) that LevelSystemBase is not.
   */
  ResourceKey<Registry<LevelSystemBase<?>>> RegistryKey = ResourceKey.createRegistryKey(XyCraft.id("level_systems"));

  DeferredRegister<LevelSystemBase<?>> Map = DeferredRegister.create(RegistryKey, "xycraft_core");
  /**
   * An empty builder callback creates the level_systems registry with default settings. This runs
   * during interface initialization, which is before Instance can attach the register to the bus.
   */
  Registry<LevelSystemBase<?>> MapRegistry = Map.makeRegistry(registryBuilder -> {});

  /**
   * The registry event builds Xynergy through its no-argument constructor.
   */
  DeferredHolder<LevelSystemBase<?>, XynergySystem> Xynergy = Map.register("xynergy", XynergySystem::new);

  DeferredSystemRegister TickMap = DeferredSystemRegister.createMap("xycraft_core");

  DeferredSystem<ScheduledTickSystem> Scheduled = TickMap.registerSystem("scheduled", ScheduledTickSystem::new, CoreAttachments.System.SCHEDULED_TICK);
}
