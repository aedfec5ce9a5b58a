/*
 * Numeric helpers: cyclic lookup, gcd, axis-line and planar-diagonal tests between block
 * positions, saturating long addition routed by the amount's sign, and tolerant float comparison.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;

public final class MathUtils{

    @SafeVarargs
    public static <T> T fromArray(final int offset, final T... values){
        // Offset 5 over three values picks index 2; an empty array throws on the remainder, and a
        // negative offset yields a negative index.
        return values[offset % values.length];
    }

    public static int gcd(final int a, final int b){
        if(b == 0) return a;
        // Euclid: gcd(12,18) goes via (18,12), (12,6), (6,0) to 6.
        return gcd(b, a % b);
    }

    public static boolean isAlongAxis(final Vec3i pos, final Vec3i otherPosition){
        final Vec3i diff = otherPosition.subtract(pos);
        int zeroCount = 0;
        for(final Direction.Axis axis : Direction.Axis.values()){
            final int component = diff.get(axis);
            if(component == 0) zeroCount++;
        }
        return zeroCount >= 2;
    }

    public static boolean isAlongAxisAndDiagonal(final Vec3i pos, final Vec3i otherPosition){
        final Vec3i diff = otherPosition.subtract(pos);
        int zeroCount = 0;
        for(final Direction.Axis axis : Direction.Axis.values()){
            final int component = diff.get(axis);
            if(component == 0) zeroCount++;
        }

        if(zeroCount >= 2) return true;

        // Only one component is zero here; equal magnitudes in the other two mean a planar
        // diagonal, so (3,-3,0) passes and (1,1,1) fails.
        if(diff.getZ() == 0){
            return Math.abs(diff.getX()) == Math.abs(diff.getY());
        } else if(diff.getX() == 0){
            return Math.abs(diff.getZ()) == Math.abs(diff.getY());
        } else if(diff.getY() == 0){
            return Math.abs(diff.getX()) == Math.abs(diff.getZ());
        } else return false;
    }

    public static long longSum(final long currentSum, final long amount){
        if(amount == 0) return currentSum;
        return amount > 0 ? longSumPositive(currentSum, amount) : longSumNegative(currentSum, amount);
    }

    public static long longSumPositive(final long currentSum, final long amount){
        if(currentSum < 0) {
            return currentSum + amount;
        } else if(currentSum + amount < 0){
            // A non-negative sum plus a positive amount can only overflow by wrapping negative,
            // e.g. Long.MAX_VALUE + 1, so clamp to the maximum.
            return Long.MAX_VALUE;
        } else return currentSum + amount;
    }

    public static long longSumNegative(final long currentSum, final long amount){
        if(currentSum == 0 && amount == 0) return 0;
        if(currentSum > 0) {
            return currentSum + amount;
        } else if(currentSum + amount >= 0){
            return Long.MIN_VALUE;
        } else return currentSum + amount;
    }

    public static boolean isLower(final float lhs, final float rhs){
        if(Mth.equal(lhs, rhs)) return false;
        return lhs < rhs;
    }

    public static boolean isHigher(final float lhs, final float rhs){
        if(Mth.equal(lhs, rhs)) return false;
        return lhs > rhs;
    }

    private MathUtils(){}
}
