/*
 * Client-side particle setup: when particle providers are registered, both custom flame particle
 * types get the vanilla flame provider, so they behave like flames while drawing from their own
 * sprite sets.
 */
package tv.melsatra.xycraft.world;

import net.minecraft.client.particle.FlameParticle;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

import tv.melsatra.xycraft.world.content.registries.WorldParticles;

/**
 * Subscribes only on the client dist, so a dedicated server never registers these render hooks.
 */
@EventBusSubscriber(modid = XyWorld.MOD_ID, value = Dist.CLIENT)
public class XyWorldClient {
    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet((ParticleType) WorldParticles.CopperFlame.get(), FlameParticle.Provider::new);
        event.registerSpriteSet((ParticleType) WorldParticles.AluminumFlame.get(), FlameParticle.Provider::new);
    }
}
