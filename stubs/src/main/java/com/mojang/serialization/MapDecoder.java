// Stand-in for DataFixerUpper's MapDecoder: reads a value from the fields of a map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

public interface MapDecoder<A> extends Keyable {
    <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    default <T> DataResult<A> compressedDecode(DynamicOps<T> ops, T input) {
        return ops.getMap(input).flatMap(map -> decode(ops, map));
    }

    default Decoder<A> decoder() {
        MapDecoder<A> self = this;
        return new Decoder<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return self.compressedDecode(ops, input).map(r -> Pair.of(r, input));
            }
        };
    }
}
