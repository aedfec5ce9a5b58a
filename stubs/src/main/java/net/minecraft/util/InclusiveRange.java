// Stand-in for the host's InclusiveRange: [min, max] of comparable values.
package net.minecraft.util;

public record InclusiveRange<T extends Comparable<T>>(T minInclusive, T maxInclusive) {
    public InclusiveRange {
        if (minInclusive.compareTo(maxInclusive) > 0) throw new IllegalArgumentException("min_inclusive must be less than or equal to max_inclusive");
    }

    public InclusiveRange(T value) { this(value, value); }

    @Override public String toString() { return "[" + minInclusive + ", " + maxInclusive + "]"; }
}
