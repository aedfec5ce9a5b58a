// Stand-in for DataFixerUpper's RecordCodecBuilder: fields grouped with Instance.group(...) and applied to a constructor.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Lifecycle;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * One piece of a record codec: writes its part of an O, and reads an F from the map.
 */
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Encoding<O> encoder;
    private final MapCodec<F> decoder;

    private RecordCodecBuilder(Encoding<O> encoder, MapCodec<F> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Instance<O> instance() {
        return new Instance<>();
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(new Encoding<>() {
            @Override
            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return codec.encode(getter.apply(input), ops, prefix);
            }

            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return codec.keys(ops);
            }
        }, codec);
    }

    public static <O, F> RecordCodecBuilder<O, F> point(F value) {
        return new RecordCodecBuilder<>(Encoding.none(), MapCodec.unit(value));
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return build(builder.apply(instance()));
    }

    public static <O> MapCodec<O> build(App<Mu<O>, O> builderBox) {
        RecordCodecBuilder<O, O> builder = unbox(builderBox);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
                return builder.decoder.decode(ops, input);
            }

            @Override
            public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return builder.encoder.encode(input, ops, prefix);
            }

            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return builder.encoder.keys(ops);
            }

            @Override
            public String toString() {
                return "RecordCodec[" + builder.decoder + "]";
            }
        };
    }

    /** Kind marker for RecordCodecBuilder<O, ?>. */
    public static final class Mu<O> implements K1 {
    }

    /** Writes the parts of an O that one builder is responsible for. */
    private interface Encoding<O> {
        <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix);

        <T> Stream<T> keys(DynamicOps<T> ops);

        static <O> Encoding<O> none() {
            return new Encoding<>() {
                @Override
                public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                    return prefix;
                }

                @Override
                public <T> Stream<T> keys(DynamicOps<T> ops) {
                    return Stream.empty();
                }
            };
        }
    }

    public static final class Instance<O> implements Applicative<RecordCodecBuilder.Mu<O>, Instance.Mu<O>> {
        /** Kind marker for Instance<O>. */
        public static final class Mu<O> implements K1 {
        }

        @Override
        public <A> App<RecordCodecBuilder.Mu<O>, A> point(A value) {
            return RecordCodecBuilder.point(value);
        }

        /** Reads every part in order (collecting all errors) and writes every part in order. */
        @Override
        public <R> App<RecordCodecBuilder.Mu<O>, R> applyAll(List<? extends App<RecordCodecBuilder.Mu<O>, ?>> args, Function<Object[], R> function) {
            List<RecordCodecBuilder<O, ?>> parts = new ArrayList<>();
            for (App<RecordCodecBuilder.Mu<O>, ?> arg : args) parts.add((RecordCodecBuilder<O, ?>) arg);
            Encoding<O> encoding = new Encoding<>() {
                @Override
                public <T> RecordBuilder<T> encode(O input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                    RecordBuilder<T> builder = prefix;
                    for (RecordCodecBuilder<O, ?> part : parts) builder = part.encoder.encode(input, ops, builder);
                    return builder;
                }

                @Override
                public <T> Stream<T> keys(DynamicOps<T> ops) {
                    return parts.stream().flatMap(p -> p.encoder.keys(ops));
                }
            };
            MapCodec<R> decoding = new MapCodec<>() {
                @Override
                public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                    Object[] values = new Object[parts.size()];
                    boolean complete = true;
                    StringBuilder errors = new StringBuilder();
                    Lifecycle lifecycle = Lifecycle.stable();
                    for (int i = 0; i < values.length; i++) {
                        DataResult<?> read = parts.get(i).decoder.decode(ops, input);
                        lifecycle = lifecycle.add(read.lifecycle());
                        read.error().ifPresent(e -> errors.append(errors.isEmpty() ? "" : "; ").append(e.message()));
                        Optional<?> value = read.resultOrPartial();
                        if (value.isPresent()) values[i] = value.get();
                        else complete = false;
                    }
                    if (errors.isEmpty()) return DataResult.success(function.apply(values), lifecycle);
                    String message = errors.toString();
                    return complete ? DataResult.error(() -> message, function.apply(values), lifecycle) : DataResult.error(() -> message, lifecycle);
                }

                @Override
                public <T> RecordBuilder<T> encode(R input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                    return prefix;
                }

                @Override
                public <T> Stream<T> keys(DynamicOps<T> ops) {
                    return encoding.keys(ops);
                }

                @Override
                public String toString() {
                    return parts.stream().map(p -> p.decoder.toString()).toList().toString();
                }
            };
            return new RecordCodecBuilder<>(encoding, decoding);
        }
    }
}
