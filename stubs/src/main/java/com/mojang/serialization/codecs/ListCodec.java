// Stand-in for DataFixerUpper's ListCodec: a list of elements; failed elements are dropped from the partial result.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.ListBuilder;
import com.mojang.serialization.Lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public record ListCodec<E>(Codec<E> elementCodec, int minSize, int maxSize) implements Codec<List<E>> {
    @Override
    public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
        if (input.size() < minSize || input.size() > maxSize) {
            return DataResult.error(() -> "List size " + input.size() + " outside of range [" + minSize + ":" + maxSize + "]");
        }
        ListBuilder<T> builder = ops.listBuilder();
        for (E element : input) builder.add(elementCodec.encodeStart(ops, element));
        return builder.build(prefix);
    }

    @Override
    public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
        return ops.getList(input).flatMap(stream -> {
            List<T> elements = new ArrayList<>();
            stream.accept(elements::add);
            if (elements.size() < minSize || elements.size() > maxSize) {
                return DataResult.error(() -> "List size " + elements.size() + " outside of range [" + minSize + ":" + maxSize + "]");
            }
            List<E> result = new ArrayList<>();
            StringBuilder errors = new StringBuilder();
            Lifecycle lifecycle = Lifecycle.stable();
            for (T element : elements) {
                DataResult<Pair<E, T>> read = elementCodec.decode(ops, element);
                lifecycle = lifecycle.add(read.lifecycle());
                read.error().ifPresent(e -> errors.append(errors.isEmpty() ? "" : "; ").append(e.message()));
                read.resultOrPartial().ifPresent(p -> result.add(p.getFirst()));
            }
            // The second half of the pair is always ops.empty() here, while DataFixerUpper puts
            // there a list of the input elements that failed to decode.
            Pair<List<E>, T> pair = Pair.of(Collections.unmodifiableList(result), ops.empty());
            if (errors.isEmpty()) return DataResult.success(pair, lifecycle);
            String message = errors.toString();
            return DataResult.error(() -> message, pair, lifecycle);
        });
    }

    @Override
    public String toString() {
        return "ListCodec[" + elementCodec + "]";
    }
}
