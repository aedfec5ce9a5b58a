// Stand-in for the host's FeatureFlagSet: a bit mask of flags from one universe.
package net.minecraft.world.flag;

import org.jspecify.annotations.Nullable;

public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet(null, 0L);

    private final @Nullable FeatureFlagUniverse universe;
    private final long mask;

    private FeatureFlagSet(@Nullable FeatureFlagUniverse universe, long mask) {
        this.universe = universe;
        this.mask = mask;
    }

    public static FeatureFlagSet of() {
        return EMPTY;
    }

    public static FeatureFlagSet of(FeatureFlag flag) {
        return new FeatureFlagSet(flag.universe, flag.mask);
    }

    public boolean contains(FeatureFlag flag) {
        return universe == flag.universe && (mask & flag.mask) != 0L;
    }

    public boolean isSubsetOf(FeatureFlagSet other) {
        if (universe == null) return true;
        if (universe != other.universe) return false;
        return (mask & ~other.mask) == 0L;
    }

    public FeatureFlagSet join(FeatureFlagSet other) {
        if (universe == null) return other;
        if (other.universe == null) return this;
        if (universe != other.universe) throw new IllegalArgumentException("Mismatched set elements");
        return new FeatureFlagSet(universe, mask | other.mask);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FeatureFlagSet s && s.universe == universe && s.mask == mask;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mask);
    }
}
