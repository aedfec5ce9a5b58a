// Stand-in for DataFixerUpper's Dynamic: a serialized value together with the ops that read it.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops) {
        this(ops, ops.empty());
    }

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

    public DynamicOps<T> getOps() {
        return ops;
    }

    public T getValue() {
        return value;
    }

    public <R> Dynamic<R> convert(DynamicOps<R> outOps) {
        return new Dynamic<>(outOps, convert(ops, outOps, value));
    }

    public <V> DataResult<V> read(Decoder<? extends V> decoder) {
        return decoder.parse(ops, value).map(v -> (V) v);
    }

    public OptionalDynamic<T> get(String key) {
        return new OptionalDynamic<>(ops, ops.get(value, key).map(v -> new Dynamic<>(ops, v)));
    }

    public DataResult<Number> asNumber() {
        return ops.getNumberValue(value);
    }

    public DataResult<String> asString() {
        return ops.getStringValue(value);
    }

    public String asString(String defaultValue) {
        return asString().result().orElse(defaultValue);
    }

    public int asInt(int defaultValue) {
        return asNumber().result().map(Number::intValue).orElse(defaultValue);
    }

    public long asLong(long defaultValue) {
        return asNumber().result().map(Number::longValue).orElse(defaultValue);
    }

    public double asDouble(double defaultValue) {
        return asNumber().result().map(Number::doubleValue).orElse(defaultValue);
    }

    public float asFloat(float defaultValue) {
        return asNumber().result().map(Number::floatValue).orElse(defaultValue);
    }

    public boolean asBoolean(boolean defaultValue) {
        return ops.getBooleanValue(value).result().orElse(defaultValue);
    }

    public DataResult<Stream<Dynamic<T>>> asStreamOpt() {
        return ops.getStream(value).map(s -> s.map(e -> new Dynamic<>(ops, e)));
    }

    public Stream<Dynamic<T>> asStream() {
        return asStreamOpt().result().orElseGet(Stream::empty);
    }

    public <U> List<U> asList(Function<Dynamic<T>, U> deserializer) {
        return asStream().map(deserializer).collect(Collectors.toList());
    }

    public DataResult<Map<Dynamic<T>, Dynamic<T>>> getMapValues() {
        return ops.getMapValues(value).map(s -> s.collect(Collectors.toMap(p -> new Dynamic<>(ops, p.getFirst()), p -> new Dynamic<>(ops, p.getSecond()), (a, b) -> b, java.util.LinkedHashMap::new)));
    }

    public Dynamic<T> set(String key, Dynamic<?> newValue) {
        return new Dynamic<>(ops, ops.set(value, key, newValue.convert(ops).getValue()).result().orElse(value));
    }

    public Dynamic<T> remove(String key) {
        return new Dynamic<>(ops, ops.remove(value, key));
    }

    public Dynamic<T> createString(String s) {
        return new Dynamic<>(ops, ops.createString(s));
    }

    public Dynamic<T> createInt(int i) {
        return new Dynamic<>(ops, ops.createInt(i));
    }

    public Optional<T> result() {
        return Optional.of(value);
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
