/*
 * Registers, on the client only and through the mod event bus, a particle provider for each of the
 * two flame particle types held by WorldParticleContent, so both are drawn with vanilla flame
 * particle behaviour.
 */
package tv.melsatra.xycraft.world;

import net.minecraft.client.particle.FlameParticle;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import tv.melsatra.xycraft.world.content.WorldParticleContent;

@Mod.EventBusSubscriber(modid = XycraftWorld.ModId, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class XyCraftWorldEvents {

    @SuppressWarnings("unused")
    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // The cast to raw ParticleType lets the supplied type fit the provider overload, and
        // reusing FlameParticle.Provider gives both flames the vanilla flame behaviour.
        event.register((ParticleType) WorldParticleContent.CopperFlame.get(), FlameParticle.Provider::new);
        event.register((ParticleType) WorldParticleContent.AluminumFlame.get(), FlameParticle.Provider::new);
    }
}
