/*
 * Registers one simple particle type, growth, in the xycraft_machines namespace via a NeoForge
 * deferred register that Instance attaches to the mod event bus.
 */
package tv.melsatra.xycraft.machines.content.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.content.registries.IRegister;

@SuppressWarnings("unused")
public interface MachinesParticleContent {
	class Registry implements IRegister {
		@Override
		public void register(IEventBus modEventBus) {
			Map.register(modEventBus);
		}
	}

	Registry Instance = new Registry();

	DeferredRegister<ParticleType<?>> Map = DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "xycraft_machines");

	/**
	 * The false argument leaves this particle subject to the client's particle limit instead of
	 * always spawning.
	 */
	DeferredHolder<ParticleType<?>, SimpleParticleType> Growth = Map.register("growth", () -> new SimpleParticleType(false));

}
