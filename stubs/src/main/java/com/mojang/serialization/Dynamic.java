// Stand-in for DataFixerUpper's Dynamic: a serialized value together with the ops that read it.
package com.mojang.serialization;

import java.util.Objects;

public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) {
        this.ops = ops;
        this.value = value == null ? ops.empty() : value;
    }

    /** Re-expresses a value of one format in another; the same value when the ops are the same. */
    @SuppressWarnings("unchecked")
    public static <S, T> T convert(DynamicOps<S> inOps, DynamicOps<T> outOps, S input) {
        if (Objects.equals(inOps, outOps)) return (T) input;
        return inOps.convertTo(outOps, input);
    }

    public T getValue() {
        return value;
    }

    public <R> Dynamic<R> convert(DynamicOps<R> outOps) {
        return new Dynamic<>(outOps, convert(ops, outOps, value));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Dynamic<?> d && Objects.equals(ops, d.ops) && Objects.equals(value, d.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ops, value);
    }

    @Override
    public String toString() {
        return ops + " " + value;
    }
}
