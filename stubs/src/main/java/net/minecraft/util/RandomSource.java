// Stand-in for the host's RandomSource: a seedable random number source.
package net.minecraft.util;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Wraps java.util.Random; fork seeds a child from the parent's next long, advancing the parent.
 */
public interface RandomSource {
    static RandomSource create() { return create(System.nanoTime() ^ ThreadLocalRandom.current().nextLong()); }

    /**
     * The host returns its own generator classes here, not a java.util.Random wrapper.
     */
    static RandomSource create(long seed) { return new JavaRandomSource(seed); }

    static RandomSource createThreadLocalInstance() { return create(ThreadLocalRandom.current().nextLong()); }

    static RandomSource createThreadLocalInstance(long seed) { return create(seed); }

    RandomSource fork();

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    final class JavaRandomSource implements RandomSource {
        private final Random random;

        JavaRandomSource(long seed) { this.random = new Random(seed); }

        @Override public RandomSource fork() { return new JavaRandomSource(random.nextLong()); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
