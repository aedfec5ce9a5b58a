// Stand-in for DataFixerUpper's SimpleMapCodec: a map whose keys are known up front, stored as fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Keyable;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class SimpleMapCodec<K, V> extends MapCodec<Map<K, V>> {
    private final Codec<K> keyCodec;
    private final Codec<V> elementCodec;
    private final Keyable keys;

    public SimpleMapCodec(Codec<K> keyCodec, Codec<V> elementCodec, Keyable keys) {
        this.keyCodec = keyCodec;
        this.elementCodec = elementCodec;
        this.keys = keys;
    }

    @Override
    public <T> Stream<T> keys(DynamicOps<T> ops) {
        return keys.keys(ops);
    }

    @Override
    public <T> DataResult<Map<K, V>> decode(DynamicOps<T> ops, MapLike<T> input) {
        return decodeEntries(keyCodec, elementCodec, ops, input);
    }

    @Override
    public <T> RecordBuilder<T> encode(Map<K, V> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
        return encodeEntries(keyCodec, elementCodec, input, ops, prefix);
    }

    /** Every entry decoded; bad entries are reported and left out of the partial map. */
    static <K, V, T> DataResult<Map<K, V>> decodeEntries(Codec<K> keyCodec, Codec<V> elementCodec, DynamicOps<T> ops, MapLike<T> input) {
        Map<K, V> read = new LinkedHashMap<>();
        StringBuilder errors = new StringBuilder();
        input.entries().forEach(entry -> {
            DataResult<K> key = keyCodec.parse(ops, entry.getFirst());
            DataResult<V> value = elementCodec.parse(ops, entry.getSecond());
            if (key.isSuccess() && value.isSuccess()) {
                // A repeated key here silently replaces the earlier value, unlike DataFixerUpper's
                // map codecs, which keep the first value and report a duplicate-entry error.
                read.put(key.getOrThrow(), value.getOrThrow());
            } else {
                key.error().ifPresent(e -> errors.append(errors.isEmpty() ? "" : "; ").append("key ").append(entry.getFirst()).append(": ").append(e.message()));
                value.error().ifPresent(e -> errors.append(errors.isEmpty() ? "" : "; ").append(entry.getFirst()).append(": ").append(e.message()));
            }
        });
        Map<K, V> result = Collections.unmodifiableMap(read);
        if (errors.isEmpty()) return DataResult.success(result);
        String message = errors.toString();
        return DataResult.error(() -> message, result);
    }

    static <K, V, T> RecordBuilder<T> encodeEntries(Codec<K> keyCodec, Codec<V> elementCodec, Map<K, V> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
        for (Map.Entry<K, V> entry : input.entrySet()) {
            prefix.add(keyCodec.encodeStart(ops, entry.getKey()), elementCodec.encodeStart(ops, entry.getValue()));
        }
        return prefix;
    }

    @Override
    public String toString() {
        return "SimpleMapCodec[" + keyCodec + " -> " + elementCodec + "]";
    }
}
