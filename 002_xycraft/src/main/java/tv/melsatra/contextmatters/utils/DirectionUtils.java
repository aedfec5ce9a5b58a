/*
 * Encodes sets of directions as six-bit masks and precomputes every subset, so callers can build
 * lookup tables keyed by mask. map hands each of the 64 subsets to a consumer that fills an
 * int-keyed map, usually keyed with hash, which sums each direction's bit.
 */
package tv.melsatra.contextmatters.utils;

import com.google.common.collect.Sets;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.minecraft.core.Direction;

public final class DirectionUtils
{
    /**
     * Direction.values() builds a new array on every call, so one shared copy is kept.
     */
    public static final Direction[] CACHED_VALUES = Direction.values();

    // Every subset of the six directions, from empty up to all six
    public static final Set<Set<Direction>> DirectionMapping =
          IntStream.range(0, 7)
                .mapToObj(index -> Sets.combinations(EnumSet.allOf(Direction.class), index))
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());

    // One bit per direction, keyed by its ordinal
    public static final Reference2IntMap<Direction> DirectionCodes = Direction.stream()
          .collect(
                Reference2IntOpenHashMap::new,
                (intMap, direction) -> intMap.put(direction, 1 << direction.ordinal()),
                Map::putAll
          );

    /**
     * The stream is sequential, so the putAll combiner is not used to merge partial maps. The
     * consumer chooses each subset's key.
     */
    public static <T> Int2ObjectMap<T> map(BiConsumer<Int2ObjectOpenHashMap<T>, Set<Direction>> consumer)
    {
        return DirectionMapping.stream()
              .collect(
                    Int2ObjectOpenHashMap::new,
                    consumer,
                    Int2ObjectOpenHashMap::putAll
              );
    }

    /**
     * Adds bits instead of OR-ing them, so {DOWN, UP} gives 1 + 2 = 3. A repeated UP gives 4, the
     * same as NORTH alone, and empty input gives 0.
     */
    public static int hash(Iterable<Direction> direction)
    {
        var hash = 0;
        for (var dir : direction)
        {
            hash += hash(dir);
        }
        return hash;
    }

    public static int hash(Direction direction)
    {
        return DirectionCodes.getInt(direction);
    }

    private DirectionUtils()
    {
    }

    public static boolean is(Direction direction, Direction.Axis axis)
    {
        return direction.getAxis() == axis;
    }

    public static boolean is(Direction dir, Direction.AxisDirection value)
    {
        return dir.getAxisDirection() == value;
    }
}
