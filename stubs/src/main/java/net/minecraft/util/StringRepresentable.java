// Stand-in for the host's StringRepresentable: values with a serialized name, and enum codecs by that name.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Keyable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;
import org.jspecify.annotations.Nullable;

/**
 * Builds enum codecs from serialized names, optionally remapped. They write ordinals when ops
 * compress maps and names otherwise, and fail on unknown names or ids.
 */
public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
        return fromEnumWithMapping(values, Function.identity());
    }

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnumWithMapping(Supplier<E[]> values, Function<String, String> keyMapper) {
        E[] array = values.get();
        Map<String, E> byName = new LinkedHashMap<>();
        for (E e : array) byName.put(keyMapper.apply(e.getSerializedName()), e);
        return new EnumCodec<>(array, name -> name == null ? null : byName.get(name));
    }

    static Keyable keys(StringRepresentable[] values) {
        return new Keyable() {
            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) { return Arrays.stream(values).map(StringRepresentable::getSerializedName).map(ops::createString); }
        };
    }

    class StringRepresentableCodec<S extends StringRepresentable> implements Codec<S> {
        private final S[] values;
        private final Function<String, @Nullable S> byName;
        private final java.util.function.ToIntFunction<S> toId;

        public StringRepresentableCodec(S[] values, Function<String, @Nullable S> byName, java.util.function.ToIntFunction<S> toId) {
            this.values = values;
            this.byName = byName;
            this.toId = toId;
        }

        @Override
        public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
            return ops.compressMaps()
                    ? ops.mergeToPrimitive(prefix, ops.createInt(toId.applyAsInt(input)))
                    : ops.mergeToPrimitive(prefix, ops.createString(input.getSerializedName()));
        }

        @Override
        public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
            // Reads a name first and then a number, whatever ops.compressMaps() says, where the
            // host reads only ids under compressed maps and only names otherwise.
            DataResult<String> name = ops.getStringValue(input);
            if (name.isSuccess()) {
                String n = name.getOrThrow();
                S value = byName.apply(n);
                return value != null ? DataResult.success(Pair.of(value, input)) : DataResult.error(() -> "Unknown element name: " + n);
            }
            DataResult<Number> id = ops.getNumberValue(input);
            if (id.isSuccess()) {
                int i = id.getOrThrow().intValue();
                return i >= 0 && i < values.length ? DataResult.success(Pair.of(values[i], input)) : DataResult.error(() -> "Unknown element id: " + i);
            }
            return DataResult.error(() -> "Not a string or number: " + input);
        }
    }

    class EnumCodec<E extends Enum<E> & StringRepresentable> extends StringRepresentableCodec<E> {
        public EnumCodec(E[] values, Function<String, @Nullable E> resolver) {
            super(values, resolver, Enum::ordinal);
        }
    }
}
