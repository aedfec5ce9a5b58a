// Stand-in for DataFixerUpper's OptionalDynamic: the result of looking up a key of a Dynamic.
package com.mojang.serialization;

import java.util.Optional;
import java.util.stream.Stream;

public class OptionalDynamic<T> {
    private final DynamicOps<T> ops;
    private final DataResult<Dynamic<T>> delegate;

    public OptionalDynamic(DynamicOps<T> ops, DataResult<Dynamic<T>> delegate) {
        this.ops = ops;
        this.delegate = delegate;
    }

    public DataResult<Dynamic<T>> get() {
        return delegate;
    }

    public Optional<Dynamic<T>> result() {
        return delegate.result();
    }

    public OptionalDynamic<T> get(String key) {
        return new OptionalDynamic<>(ops, delegate.flatMap(d -> d.get(key).get()));
    }

    public <V> DataResult<V> read(Decoder<? extends V> decoder) {
        return delegate.flatMap(d -> d.read(decoder));
    }

    public DataResult<Number> asNumber() {
        return delegate.flatMap(Dynamic::asNumber);
    }

    public DataResult<String> asString() {
        return delegate.flatMap(Dynamic::asString);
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

    public boolean asBoolean(boolean defaultValue) {
        return result().map(d -> d.asBoolean(defaultValue)).orElse(defaultValue);
    }

    public Stream<Dynamic<T>> asStream() {
        return result().map(Dynamic::asStream).orElseGet(Stream::empty);
    }

}
