/*
 * Gives each Direction a one-bit code, sums codes into a 0–63 mask for a set of directions, and
 * lists every direction subset so map can build an int-keyed table; the consumer passed to map
 * does its own puts and picks each key.
 */
package tv.melsatra.xycraft.core.utils;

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

@SuppressWarnings("UnstableApiUsage")
public class DirectionUtils {
    private DirectionUtils() {}

    /**
     * Subset sizes 0 through 6 of six directions give 1+6+15+20+15+6+1 = 64 sets, the empty set
     * included; toSet leaves their order unspecified.
     */
    public static final Set<Set<Direction>> DirectionMapping = IntStream.range(0, 7)
            .mapToObj(index -> Sets.combinations(EnumSet.allOf(Direction.class), index))
            .flatMap(Collection::stream)
            .collect(Collectors.toSet());
    /**
     * One bit per ordinal: DOWN 1, UP 2, NORTH 4, SOUTH 8, WEST 16, EAST 32.
     */
    public static final Reference2IntMap<Direction> DirectionCodes = Direction.stream()
            .collect(
                    Reference2IntOpenHashMap::new,
                    (intMap, direction) -> intMap.put(direction, 1 << direction.ordinal()),
                    Map::putAll);

    public static <T> Int2ObjectMap<T> map(BiConsumer<Int2ObjectOpenHashMap<T>, Set<Direction>> consumer) {
        return DirectionMapping.stream()
                .collect(
                        Int2ObjectOpenHashMap::new,
                        consumer,
                        Int2ObjectOpenHashMap::putAll);
    }

    /**
     * Distinct directions add like a bitwise OR, so {DOWN, UP} gives 3; a repeated direction adds
     * twice, so DOWN twice gives 2, the same as UP.
     */
    public static int hash(Iterable<Direction> direction) {
        int hash = 0;
        for (Direction dir : direction) {
            hash += DirectionCodes.getInt(dir);
        }
        return hash;
    }

    public static int hash(Direction direction) {
        return DirectionCodes.getInt(direction);
    }
}
