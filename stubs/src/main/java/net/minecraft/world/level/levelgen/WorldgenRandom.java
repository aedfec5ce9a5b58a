// Stand-in for the host's WorldgenRandom: a seedable random used during generation.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/**
 * Only delegates to the wrapped source; the host's seed helpers like setFeatureSeed are absent.
 */
public class WorldgenRandom implements RandomSource {
    private final RandomSource source;

    public WorldgenRandom(RandomSource source) { this.source = source; }

    @Override
    public RandomSource fork() { return source.fork(); }

    @Override
    public void setSeed(long seed) { source.setSeed(seed); }

    @Override
    public int nextInt() { return source.nextInt(); }

    @Override
    public int nextInt(int bound) { return source.nextInt(bound); }

    @Override
    public long nextLong() { return source.nextLong(); }

    @Override
    public boolean nextBoolean() { return source.nextBoolean(); }

    @Override
    public float nextFloat() { return source.nextFloat(); }

    @Override
    public double nextDouble() { return source.nextDouble(); }

    @Override
    public double nextGaussian() { return source.nextGaussian(); }

}
