// Stand-in for DataFixerUpper's PrimitiveCodec: a codec for one primitive value of the format.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public interface PrimitiveCodec<A> extends Codec<A> {
    <T> DataResult<A> read(DynamicOps<T> ops, T input);

    <T> T write(DynamicOps<T> ops, A value);

    @Override
    default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        return read(ops, input).map(r -> Pair.of(r, ops.empty()));
    }

    @Override
    default <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
        return ops.mergeToPrimitive(prefix, write(ops, input));
    }

    /** Helper for the built-in primitives: the reader and writer are generic over the format. */
    interface Reader<A> {
        <T> DataResult<A> read(DynamicOps<T> ops, T input);
    }

    interface Writer<A> {
        <T> T write(DynamicOps<T> ops, A value);
    }

    static <A> PrimitiveCodec<A> of(String name, Reader<A> reader, Writer<A> writer) {
        return new PrimitiveCodec<>() {
            @Override
            public <T> DataResult<A> read(DynamicOps<T> ops, T input) {
                return reader.read(ops, input);
            }

            @Override
            public <T> T write(DynamicOps<T> ops, A value) {
                return writer.write(ops, value);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    static <T> DataResult<Byte> readByte(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::byteValue);
    }

    static <T> DataResult<Short> readShort(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::shortValue);
    }

    static <T> DataResult<Integer> readInt(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::intValue);
    }

    static <T> DataResult<Long> readLong(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::longValue);
    }

    static <T> DataResult<Float> readFloat(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::floatValue);
    }

    static <T> DataResult<Double> readDouble(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::doubleValue);
    }
}
