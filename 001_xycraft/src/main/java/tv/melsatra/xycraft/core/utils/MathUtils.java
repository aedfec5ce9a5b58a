/*
 * Integer helpers: gcd, a long-to-int clamp, axis and diagonal alignment tests between grid
 * positions, and bounded long sums.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;

public class MathUtils {
    public static int gcd(int a, int b) {
        if (b == 0) {
            return a;
        }
        // Euclid: gcd(12,18) → gcd(18,12) → gcd(12,6) → gcd(6,0) = 6; the sign follows Java's %,
        // so gcd(4,-6) returns -2.
        return gcd(b, a % b);
    }

    public static int toInt(long value) {
        // Narrowing then widening matches only within int range; otherwise it clamps, so
        // 3,000,000,000 gives Integer.MAX_VALUE.
        return (int) value == value
                ? (int) value
                : value > 0
                ? Integer.MAX_VALUE
                : Integer.MIN_VALUE;
    }

    public static boolean isAlongAxis(
            Vec3i pos,
            Vec3i otherPosition) {
        Vec3i diff = otherPosition.subtract(pos);

        int zeroCount = 0;
        for (Direction.Axis axis : Direction.Axis.values()) {
            int component = diff.get(axis);
            if (component == 0) {
                zeroCount++;
            }
        }

        // Two zero components put the offset on one axis, e.g. (0,5,0); equal positions also pass.
        return zeroCount >= 2;
    }

    public static boolean isAlongAxisAndDiagonal(Vec3i pos, Vec3i otherPosition) {
        Vec3i diff = otherPosition.subtract(pos);

        int zeroCount = 0;
        for (Direction.Axis axis : Direction.Axis.values()) {
            int component = diff.get(axis);
            if (component == 0) {
                zeroCount++;
            }
        }

        // After this, at most one component is zero, so only one plane check below applies:
        // (3,-3,0) passes, while (2,3,0) and the space diagonal (1,1,1) fail.
        if (zeroCount >= 2) return true;

        // Check diagonal on Z=0 plane
        if (diff.getZ() == 0)
            return Math.abs(diff.getX()) == Math.abs(diff.getY());

        // Check diagonal on X=0 plane
        if (diff.getX() == 0)
            return Math.abs(diff.getZ()) == Math.abs(diff.getY());

        // Check diagonal on Y=0 plane
        if (diff.getY() == 0)
            return Math.abs(diff.getX()) == Math.abs(diff.getZ());

        return false;
    }

    public static long sumLongWithUpperBound(long currentSum, long amount) {
        if (currentSum < 0)
            return currentSum + amount;

        // A non-negative currentSum with any negative result, such as the wrap of Long.MAX_VALUE -
        // 1 + 5, gives Long.MAX_VALUE.
        if (currentSum + amount < 0)
            return Long.MAX_VALUE;

        return currentSum + amount;
    }
    public static long sumLongWithLowerBound(long currentSum, long amount) {
        // Without this, 0 + 0 would reach the check below and return Long.MIN_VALUE.
        if (currentSum == 0 && amount == 0)
            return 0;

        if (currentSum > 0)
            return currentSum + amount;

        // With currentSum zero or below, any non-negative result, such as Long.MIN_VALUE + (-1)
        // wrapping, becomes Long.MIN_VALUE.
        if (currentSum + amount >= 0)
            return Long.MIN_VALUE;

        return currentSum + amount;
    }
}
