/*
 * Static helpers that step cyclically to the next element of an array, and that move the values in
 * the horizontal-direction slots of an array according to a block rotation.
 */
package tv.melsatra.xycraft.core.utils;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Rotation;

public final class ArrayUtils {
    /**
     * Returns the element after current, wrapping at the end. If current is absent, indexOf gives
     * -1, so the first element is returned. An empty array makes the modulo throw
     * ArithmeticException.
     */
    public static <T> T cycle(T[] arr, T current) {
        var currentIndex = org.apache.commons.lang3.ArrayUtils.indexOf(arr, current);
        var index = (currentIndex + 1) % arr.length;
        return arr[index];
    }

    /**
     * Tests up to length - 1 other elements in cyclic order and never tests current itself. If
     * none matches, current is returned. If current is absent, the search covers indexes 0 to
     * length - 2.
     */
    public static <T> T cycleConditionally(T[] arr, T current, Predicate<T> predicate) {
        var currentIdx = org.apache.commons.lang3.ArrayUtils.indexOf(arr, current);
        for (int i = 0; i < arr.length - 1; i++) {
            var idx = (currentIdx + i + 1) % arr.length;
            var candidate =  arr[idx];
            if (predicate.test(candidate)) {
                return candidate;
            }
        }
        return current;
    }

    /**
     * The array is indexed by Direction ordinal, so it needs at least six slots. Only the four
     * horizontal slots move, and the others are copied unchanged. For example, CLOCKWISE_90 moves
     * the NORTH value into the EAST slot.
     */
    public static <T> T[] rotateArray(T[] arr, Rotation rotation) {
        var newArr = Arrays.copyOf(arr, arr.length);
        for (var direction : Direction.Plane.HORIZONTAL) {
            newArr[rotation.rotate(direction).ordinal()] = arr[direction.ordinal()];
        }
        return newArr;
    }

    public static int[] rotateArray(int[] arr, Rotation rotation) {
        var newArr = Arrays.copyOf(arr, arr.length);
        for (var direction : Direction.Plane.HORIZONTAL) {
            newArr[rotation.rotate(direction).ordinal()] = arr[direction.ordinal()];
        }
        return newArr;
    }


    private ArrayUtils() {}
}
