package tv.melsatra.xycraft.machines.content.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * The sparkle shown where something speeds up plant growth. It keeps the velocity it is spawned
 * with and steps through its sprite set as it ages.
 */
public class GrowthParticle extends SingleQuadParticle {
    private final SpriteSet sprites;

    protected GrowthParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites, RandomSource random) {
        super(level, x, y, z, xd, yd, zd, sprites.first());
        this.sprites = sprites;
        // The base constructor jitters the speed; the spawner's direction is kept exactly.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // Sizes vary between 75% and 125% of the default; lifetimes between 1 and 2 seconds.
        this.quadSize *= 0.75F + random.nextFloat() * 0.5F;
        this.lifetime = 20 + random.nextInt(20);
        setSprite(sprites.get(age, lifetime));
    }

    @Override
    public void tick() {
        super.tick();
        if (isAlive()) setSprite(sprites.get(age, lifetime));
    }

    @Override
    protected Layer getLayer() {
        return Layer.OPAQUE;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd, RandomSource random) {
            return new GrowthParticle(level, x, y, z, xd, yd, zd, sprites, random);
        }
    }
}
