// Stand-in for the host's ParticleTypes: the vanilla particle types the project spawns.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Only five types are registered here, unlike the game, which registers every vanilla particle.
 */
public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = register("smoke", false);
    public static final SimpleParticleType FLAME = register("flame", false);
    public static final SimpleParticleType CLOUD = register("cloud", false);
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = register("campfire_cosy_smoke", true);
    public static final SimpleParticleType DRIPPING_OBSIDIAN_TEAR = register("dripping_obsidian_tear", false);

    private ParticleTypes() {
    }

    private static SimpleParticleType register(String name, boolean overrideLimiter) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, name, new SimpleParticleType(overrideLimiter));
    }
}
