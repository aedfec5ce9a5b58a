// Stand-in for the host's UniformInt: an int uniformly drawn from [min, max], both inclusive.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public class UniformInt extends IntProvider {
    private final int minInclusive;
    private final int maxInclusive;

    private UniformInt(int minInclusive, int maxInclusive) {
        this.minInclusive = minInclusive;
        this.maxInclusive = maxInclusive;
    }

    public static UniformInt of(int minInclusive, int maxInclusive) {
        if (maxInclusive < minInclusive) throw new IllegalArgumentException("Max must be at least min");
        return new UniformInt(minInclusive, maxInclusive);
    }

    @Override public int sample(RandomSource random) { return minInclusive + random.nextInt(maxInclusive - minInclusive + 1); }
    @Override public int getMinValue() { return minInclusive; }
    @Override public int getMaxValue() { return maxInclusive; }
}
