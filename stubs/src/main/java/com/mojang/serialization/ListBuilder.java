// Stand-in for DataFixerUpper's ListBuilder: collects list elements (and errors) before merging into a prefix.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public interface ListBuilder<T> {
    DynamicOps<T> ops();

    ListBuilder<T> add(T value);

    ListBuilder<T> add(DataResult<T> value);

    ListBuilder<T> withErrorsFrom(DataResult<?> result);

    ListBuilder<T> mapError(UnaryOperator<String> onError);

    DataResult<T> build(T prefix);

    default DataResult<T> build(DataResult<T> prefix) {
        return prefix.flatMap(this::build);
    }

    /** Plain builder: elements in order, merged with ops.mergeToList on build. */
    final class Builder<T> implements ListBuilder<T> {
        private final DynamicOps<T> ops;
        private final List<T> elements = new ArrayList<>();
        private String errors;
        private Lifecycle lifecycle = Lifecycle.stable();
        private UnaryOperator<String> errorMapper = UnaryOperator.identity();

        public Builder(DynamicOps<T> ops) {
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
        public ListBuilder<T> add(T value) {
            elements.add(value);
            return this;
        }

        @Override
        public ListBuilder<T> add(DataResult<T> value) {
            lifecycle = lifecycle.add(value.lifecycle());
            value.error().ifPresent(e -> error(e.message()));
            value.resultOrPartial().ifPresent(elements::add);
            return this;
        }

        @Override
        public ListBuilder<T> withErrorsFrom(DataResult<?> result) {
            result.error().ifPresent(e -> error(e.message()));
            return this;
        }

        @Override
        public ListBuilder<T> mapError(UnaryOperator<String> onError) {
            UnaryOperator<String> previous = errorMapper;
            // Unlike DataFixerUpper, which applies the mapper at once to the errors gathered so
            // far, this stub composes it and applies it only in build, so errors added after this
            // call are mapped too.
            errorMapper = s -> onError.apply(previous.apply(s));
            return this;
        }

        @Override
        public DataResult<T> build(T prefix) {
            DataResult<T> merged = ops.mergeToList(prefix, elements).setLifecycle(lifecycle);
            if (errors == null) return merged;
            String message = errorMapper.apply(errors);
            return DataResult.error(() -> message, merged.resultOrPartial().orElse(null), lifecycle);
        }
    }
}
