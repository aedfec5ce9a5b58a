package tv.melsatra.xycraft.world.content;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import tv.melsatra.xycraft.core.utils.IRegister;
import tv.melsatra.xycraft.world.XyWorld;

/**
 * Interface fields are implicitly static final, so the register and its entries are created once,
 * on first use of this interface.
 */
public interface WorldParticleContent {
    Registry Instance = new Registry();
    DeferredRegister<ParticleType<?>> Map = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, XyWorld.ModId);

    /**
     * register only queues the entry. get() works only after Map has been attached to the bus and
     * the registry event has run.
     */
    RegistryObject<SimpleParticleType> CopperFlame = Map.register("copper_flame", () -> new SimpleParticleType(false));
    RegistryObject<SimpleParticleType> AluminumFlame = Map.register("aluminum_flame", () -> new SimpleParticleType(false));

    class Registry implements IRegister {
        @Override
        public void register(IEventBus bus) {
            // Must be given the mod event bus during construction, or neither particle type is
            // ever registered.
            Map.register(bus);
        }
    }
}
