/*
 * A client-only subscriber on the mod bus that binds both world flame particle types to the
 * vanilla FlameParticle provider when particle providers are registered.
 */
package tv.melsatra.xycraft.world;

import net.minecraft.client.particle.FlameParticle;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import tv.melsatra.xycraft.world.content.WorldParticleContent;

@Mod.EventBusSubscriber(modid = XyWorld.ModId, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class XyWorldClient {
    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Both types share the same provider class, so the two flames differ only in the sprite
        // set each one is registered with.
        event.registerSpriteSet((ParticleType) WorldParticleContent.CopperFlame.get(), FlameParticle.Provider::new);
        event.registerSpriteSet((ParticleType) WorldParticleContent.AluminumFlame.get(), FlameParticle.Provider::new);
    }
}
