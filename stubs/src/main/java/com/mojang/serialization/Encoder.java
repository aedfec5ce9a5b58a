// Stand-in for DataFixerUpper's Encoder: writes a value through DynamicOps.
package com.mojang.serialization;

/**
 * Only encodeStart and fieldOf are provided here, while DataFixerUpper's Encoder also offers
 * comap, flatComap and withLifecycle.
 */
public interface Encoder<A> {
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    default MapEncoder<A> fieldOf(String name) {
        Encoder<A> self = this;
        return new MapEncoder<>() {
            @Override
            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, self.encodeStart(ops, input));
            }

            @Override
            public <T> java.util.stream.Stream<T> keys(DynamicOps<T> ops) {
                return java.util.stream.Stream.of(ops.createString(name));
            }
        };
    }
}
