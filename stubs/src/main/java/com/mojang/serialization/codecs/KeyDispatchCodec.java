// Stand-in for DataFixerUpper's KeyDispatchCodec: the value under typeKey selects the MapCodec for the rest.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.function.Function;
import java.util.stream.Stream;

public class KeyDispatchCodec<K, V> extends MapCodec<V> {
    private final String typeKey;
    private final Codec<K> keyCodec;
    private final Function<? super V, ? extends DataResult<? extends K>> type;
    private final Function<? super K, ? extends DataResult<? extends MapCodec<? extends V>>> codec;

    public KeyDispatchCodec(String typeKey, Codec<K> keyCodec, Function<? super V, ? extends DataResult<? extends K>> type,
                            Function<? super K, ? extends DataResult<? extends MapCodec<? extends V>>> codec) {
        this.typeKey = typeKey;
        this.keyCodec = keyCodec;
        this.type = type;
        this.codec = codec;
    }

    @Override
    public <T> DataResult<V> decode(DynamicOps<T> ops, MapLike<T> input) {
        T typeValue = input.get(typeKey);
        if (typeValue == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + input);
        return keyCodec.parse(ops, typeValue)
                .flatMap(k -> codec.apply(k).map(c -> (MapCodec<? extends V>) c))
                .flatMap(c -> c.decode(ops, input).map(v -> (V) v));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RecordBuilder<T> encode(V input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
        DataResult<? extends K> typeResult = type.apply(input);
        if (typeResult.result().isEmpty()) return prefix.withErrorsFrom(typeResult);
        K key = typeResult.result().get();
        DataResult<? extends MapCodec<? extends V>> codecResult = codec.apply(key);
        if (codecResult.result().isEmpty()) return prefix.withErrorsFrom(codecResult);
        MapCodec<V> elementCodec = (MapCodec<V>) codecResult.result().get();
        // The type key is added here before the element's fields, while DataFixerUpper adds it
        // after them.
        prefix.add(typeKey, keyCodec.encodeStart(ops, key));
        return elementCodec.encode(input, ops, prefix);
    }

    @Override
    public <T> Stream<T> keys(DynamicOps<T> ops) {
        return Stream.of(typeKey, "value").map(ops::createString);
    }

    @Override
    public String toString() {
        return "KeyDispatchCodec[" + keyCodec + " " + type + " " + codec + "]";
    }
}
