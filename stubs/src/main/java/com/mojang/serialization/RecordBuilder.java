// Stand-in for DataFixerUpper's RecordBuilder: collects map entries (and errors) before merging into a prefix.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.UnaryOperator;

public interface RecordBuilder<T> {
    DynamicOps<T> ops();

    RecordBuilder<T> add(T key, T value);

    RecordBuilder<T> add(T key, DataResult<T> value);

    RecordBuilder<T> add(DataResult<T> key, DataResult<T> value);

    RecordBuilder<T> withErrorsFrom(DataResult<?> result);

    RecordBuilder<T> setLifecycle(Lifecycle lifecycle);

    RecordBuilder<T> mapError(UnaryOperator<String> onError);

    DataResult<T> build(T prefix);

    default DataResult<T> build(DataResult<T> prefix) {
        return prefix.flatMap(this::build);
    }

    default RecordBuilder<T> add(String key, T value) {
        return add(ops().createString(key), value);
    }

    default RecordBuilder<T> add(String key, DataResult<T> value) {
        return add(ops().createString(key), value);
    }

    /** Plain builder: entries in insertion order, merged with ops.mergeToMap on build. */
    class MapBuilder<T> implements RecordBuilder<T> {
        private final DynamicOps<T> ops;
        private final Map<T, T> entries = new LinkedHashMap<>();
        private String errors;
        private Lifecycle lifecycle = Lifecycle.stable();
        private UnaryOperator<String> errorMapper = UnaryOperator.identity();

        public MapBuilder(DynamicOps<T> ops) {
            this.ops = ops;
        }

        @Override
        public DynamicOps<T> ops() {
            return ops;
        }

        private void error(String message) {
            errors = errors == null ? message : errors + "; " + message;
        }

        @Override
        public RecordBuilder<T> add(T key, T value) {
            entries.put(key, value);
            return this;
        }

        @Override
        public RecordBuilder<T> add(T key, DataResult<T> value) {
            lifecycle = lifecycle.add(value.lifecycle());
            value.error().ifPresent(e -> error(e.message()));
            value.resultOrPartial().ifPresent(v -> entries.put(key, v));
            return this;
        }

        @Override
        public RecordBuilder<T> add(DataResult<T> key, DataResult<T> value) {
            key.error().ifPresent(e -> error(e.message()));
            Optional<T> k = key.resultOrPartial();
            if (k.isPresent()) {
                add(k.get(), value);
            } else {
                value.error().ifPresent(e -> error(e.message()));
            }
            return this;
        }

        @Override
        public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
            result.error().ifPresent(e -> error(e.message()));
            return this;
        }

        @Override
        public RecordBuilder<T> setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        @Override
        public RecordBuilder<T> mapError(UnaryOperator<String> onError) {
            UnaryOperator<String> previous = errorMapper;
            // Unlike DataFixerUpper, which maps the errors gathered so far at once, this stub
            // composes the mapper and applies it only in build. Errors added after this call are
            // therefore mapped as well.
            errorMapper = s -> onError.apply(previous.apply(s));
            return this;
        }

        @Override
        public DataResult<T> build(T prefix) {
            DataResult<T> merged = ops.mergeToMap(prefix, entries).setLifecycle(lifecycle);
            if (errors == null) return merged;
            String message = errorMapper.apply(errors);
            return DataResult.error(() -> message, merged.resultOrPartial().orElse(null), lifecycle);
        }
    }
}
