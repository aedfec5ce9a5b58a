// Stand-in for DataFixerUpper's MapEncoder: writes a value as fields of a map.
package com.mojang.serialization;

public interface MapEncoder<A> extends Keyable {
    <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

    /**
     * Ignores ops.compressMaps(), which in DataFixerUpper selects key-compressed output.
     */
    default <T> RecordBuilder<T> compressedBuilder(DynamicOps<T> ops) {
        return ops.mapBuilder();
    }

    default Encoder<A> encoder() {
        MapEncoder<A> self = this;
        return new Encoder<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encode(input, ops, self.compressedBuilder(ops)).build(prefix);
            }
        };
    }
}
