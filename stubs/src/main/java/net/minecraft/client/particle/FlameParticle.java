// Stand-in for the host's FlameParticle: a small rising flame.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class FlameParticle extends SingleQuadParticle {
    public FlameParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, TextureAtlasSprite sprite) {
        // The given motion is passed straight to the base class here; in the host, FlameParticle
        // extends RisingParticle, which adjusts that motion and picks a random lifetime.
        super(level, x, y, z, xd, yd, zd, sprite);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd, RandomSource random) {
            return new FlameParticle(level, x, y, z, xd, yd, zd, sprites.get(random));
        }
    }
}
