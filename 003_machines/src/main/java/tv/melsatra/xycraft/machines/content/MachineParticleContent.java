/*
 * Holds the deferred register for particle types under the xycraft_machines namespace; entries
 * added to Map are created only after Registry.register attaches Map to the mod event bus.
 */
package tv.melsatra.xycraft.machines.content;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import tv.melsatra.xycraft.core.utils.IRegister;

public interface MachineParticleContent {
    Registry Instance = new Registry();

    DeferredRegister<ParticleType<?>> Map = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "xycraft_machines");

    public static class Registry implements IRegister {
        @Override
        public void register(IEventBus bus) {Map.register(bus);}
    }
}
