/*
 * Declares two simple particle types under the world module's mod id through one deferred
 * register, and the nested Registry attaches that register to an event bus. The holders resolve
 * only after the bus has fired particle type registration.
 */
package tv.melsatra.xycraft.world.content.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.content.registries.IRegister;
import tv.melsatra.xycraft.world.XyWorld;

public interface WorldParticles {
    Registry Instance = new Registry();
    DeferredRegister<ParticleType<?>> Map = DeferredRegister.create(Registries.PARTICLE_TYPE, XyWorld.MOD_ID);

    /**
     * Passing false leaves these particles subject to the client's particle limit.
     */
    DeferredHolder<ParticleType<?>, SimpleParticleType> CopperFlame = Map.register("copper_flame", () -> new SimpleParticleType(false));
    DeferredHolder<ParticleType<?>, SimpleParticleType> AluminumFlame = Map.register("aluminum_flame", () -> new SimpleParticleType(false));

    class Registry implements IRegister {
        @Override
        public void register(IEventBus bus) {
            Map.register(bus);
        }
    }
}
