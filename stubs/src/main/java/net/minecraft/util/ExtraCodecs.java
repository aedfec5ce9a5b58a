// Stand-in for the host's ExtraCodecs: the range-checked and vector codecs the project uses.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import java.util.function.Function;
import org.joml.Vector3f;
import org.joml.Vector3i;
import org.joml.Vector3ic;

/**
 * Builds Integer, Long and Float codecs that reject out-of-range values with a message, and
 * three-element list codecs for vectors that fail on any other length.
 */
public final class ExtraCodecs {
    public static final Codec<Integer> NON_NEGATIVE_INT = intRangeWithMessage(0, Integer.MAX_VALUE, v -> "Value must be non-negative: " + v);
    public static final Codec<Integer> POSITIVE_INT = intRangeWithMessage(1, Integer.MAX_VALUE, v -> "Value must be positive: " + v);
    public static final Codec<Long> NON_NEGATIVE_LONG = Codec.LONG.validate(v -> v >= 0L ? DataResult.success(v) : DataResult.error(() -> "Value must be non-negative: " + v));
    public static final Codec<Long> POSITIVE_LONG = Codec.LONG.validate(v -> v > 0L ? DataResult.success(v) : DataResult.error(() -> "Value must be positive: " + v));
    public static final Codec<Float> NON_NEGATIVE_FLOAT = Codec.FLOAT.validate(v -> v >= 0.0F ? DataResult.success(v) : DataResult.error(() -> "Value must be non-negative: " + v));
    public static final Codec<Float> POSITIVE_FLOAT = Codec.FLOAT.validate(v -> v > 0.0F ? DataResult.success(v) : DataResult.error(() -> "Value must be positive: " + v));
    public static final Codec<Vector3f> VECTOR3F = Codec.FLOAT.listOf().comapFlatMap(
            l -> l.size() == 3 ? DataResult.success(new Vector3f(l.get(0), l.get(1), l.get(2))) : DataResult.error(() -> "Expected 3 floats, got " + l.size()),
            v -> List.of(v.x(), v.y(), v.z()));
    public static final Codec<Vector3ic> VECTOR3I = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 3 ? DataResult.<Vector3ic>success(new Vector3i(l.get(0), l.get(1), l.get(2))) : DataResult.error(() -> "Expected 3 ints, got " + l.size()),
            v -> List.of(v.x(), v.y(), v.z()));

    private ExtraCodecs() {
    }

    public static Codec<Integer> intRange(int min, int max) {
        return intRangeWithMessage(min, max, v -> "Value must be within range [" + min + ";" + max + "]: " + v);
    }

    private static Codec<Integer> intRangeWithMessage(int min, int max, Function<Integer, String> message) {
        return Codec.INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> message.apply(v)));
    }
}
