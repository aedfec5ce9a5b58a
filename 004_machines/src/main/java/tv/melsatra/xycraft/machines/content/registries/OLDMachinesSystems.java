/*
 * Registers one level system, the illumination field queue, in a plain NeoForge deferred register
 * bound to the registry key from CoreSystems, apart from the DeferredSystemRegister used by
 * MachinesSystems.
 */
package tv.melsatra.xycraft.machines.content.registries;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.content.registries.CoreSystems;
import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.core.content.systems.LevelSystemBase;
import tv.melsatra.xycraft.machines.content.systems.IlluminationQueueTickSystem;

@SuppressWarnings("ConstantValue")
public interface OLDMachinesSystems {
	IRegister Instance = new IRegister() {
		@Override
		public void register(IEventBus modEventBus) {
			Map.register(modEventBus);
		}
	};

	/**
	 * Entries target CoreSystems.RegistryKey, so IlluminationQueueTickSystem's constructor runs
	 * only when that registry's event fires.
	 */
	DeferredRegister<LevelSystemBase<?>> Map = DeferredRegister.create(CoreSystems.RegistryKey, "xycraft_machines");

	DeferredHolder<LevelSystemBase<?>, IlluminationQueueTickSystem> IlluminationFieldQueue = Map.register("illumination_field_queue", IlluminationQueueTickSystem::new);
}
