// Stand-in for DataFixerUpper's Codec: an Encoder and Decoder pair plus the combinators the code uses.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.KeyDispatchCodec;
import com.mojang.serialization.codecs.ListCodec;
import com.mojang.serialization.codecs.OptionalFieldCodec;
import com.mojang.serialization.codecs.PrimitiveCodec;
import com.mojang.serialization.codecs.SimpleMapCodec;
import com.mojang.serialization.codecs.UnboundedMapCodec;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public interface Codec<A> extends Encoder<A>, Decoder<A> {

    // ---- building codecs

    static <A> Codec<A> unit(A defaultValue) {
        return unit(() -> defaultValue);
    }

    static <A> Codec<A> unit(Supplier<A> defaultValue) {
        return MapCodec.unit(defaultValue).codec();
    }

    static <E> Codec<List<E>> list(Codec<E> elementCodec) {
        return list(elementCodec, 0, Integer.MAX_VALUE);
    }

    static <E> Codec<List<E>> list(Codec<E> elementCodec, int minSize, int maxSize) {
        return new ListCodec<>(elementCodec, minSize, maxSize);
    }

    static <F, S> Codec<Pair<F, S>> pair(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Pair<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                return first.decode(ops, input).flatMap(p1 -> second.decode(ops, p1.getSecond())
                        .map(p2 -> Pair.of(Pair.of(p1.getFirst(), p2.getFirst()), p2.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(Pair<F, S> input, DynamicOps<T> ops, T prefix) {
                return second.encode(input.getSecond(), ops, prefix).flatMap(f -> first.encode(input.getFirst(), ops, f));
            }

            @Override
            public String toString() {
                return "PairCodec[" + first + ", " + second + "]";
            }
        };
    }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Pair<Either<F, S>, T>> firstRead = first.decode(ops, input).map(p -> p.mapFirst(Either::left));
                if (firstRead.isSuccess()) return firstRead;
                DataResult<Pair<Either<F, S>, T>> secondRead = second.decode(ops, input).map(p -> p.mapFirst(Either::right));
                if (secondRead.isSuccess()) return secondRead;
                if (firstRead.hasResultOrPartial()) return firstRead;
                if (secondRead.hasResultOrPartial()) return secondRead;
                return DataResult.error(() -> "Failed to parse either. First: " + firstRead.error().orElseThrow().message()
                        + "; Second: " + secondRead.error().orElseThrow().message());
            }

            @Override
            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(l -> first.encode(l, ops, prefix), r -> second.encode(r, ops, prefix));
            }

            @Override
            public String toString() {
                return "EitherCodec[" + first + ", " + second + "]";
            }
        };
    }

    static <T, U> Codec<T> withAlternative(Codec<T> primary, Codec<U> alternative, Function<U, T> converter) {
        return either(primary, alternative).xmap(e -> e.map(Function.identity(), converter), Either::left);
    }

    static <F, S> MapCodec<Either<F, S>> mapEither(MapCodec<F> first, MapCodec<S> second) {
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Either<F, S>> decode(DynamicOps<T> ops, MapLike<T> input) {
                DataResult<Either<F, S>> firstRead = first.decode(ops, input).map(Either::left);
                if (firstRead.isSuccess()) return firstRead;
                DataResult<Either<F, S>> secondRead = second.decode(ops, input).map(Either::right);
                if (secondRead.isSuccess()) return secondRead;
                // Unlike Codec.either above and DataFixerUpper's map version, this stub drops a
                // partial result from either side. When neither decode fully succeeds, only the
                // combined error comes back.
                return DataResult.error(() -> "Failed to parse either. First: " + firstRead.error().orElseThrow().message()
                        + "; Second: " + secondRead.error().orElseThrow().message());
            }

            @Override
            public <T> RecordBuilder<T> encode(Either<F, S> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.map(l -> first.encode(l, ops, prefix), r -> second.encode(r, ops, prefix));
            }

            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return Stream.concat(first.keys(ops), second.keys(ops)).distinct();
            }

            @Override
            public String toString() {
                return "EitherMapCodec[" + first + ", " + second + "]";
            }
        };
    }

    static <K, V> SimpleMapCodec<K, V> simpleMap(Codec<K> keyCodec, Codec<V> elementCodec, Keyable keys) {
        return new SimpleMapCodec<>(keyCodec, elementCodec, keys);
    }

    static <K, V> UnboundedMapCodec<K, V> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return new UnboundedMapCodec<>(keyCodec, elementCodec);
    }

    static <F> MapCodec<Optional<F>> optionalField(String name, Codec<F> elementCodec, boolean lenient) {
        return new OptionalFieldCodec<>(name, elementCodec, lenient);
    }

    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> delegate) {
        return new Codec<>() {
            private Codec<A> codec;

            private Codec<A> get() {
                if (codec == null) codec = delegate.get();
                return codec;
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return get().decode(ops, input);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return get().encode(input, ops, prefix);
            }
        };
    }

    static <A> Codec<A> recursive(String name, Function<Codec<A>, Codec<A>> wrapped) {
        // The name argument is ignored in this stub. In DataFixerUpper, the recursive codec shows
        // the name in its toString.
        Codec<A>[] self = new Codec[1];
        self[0] = lazyInitialized(() -> wrapped.apply(self[0]));
        return self[0];
    }

    // ---- ranges and checks

    static <N extends Number & Comparable<N>> Function<N, DataResult<N>> checkRange(N minInclusive, N maxInclusive) {
        return value -> value.compareTo(minInclusive) >= 0 && value.compareTo(maxInclusive) <= 0
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + minInclusive + ":" + maxInclusive + "]", value);
    }

    static Codec<Integer> intRange(int minInclusive, int maxInclusive) {
        Function<Integer, DataResult<Integer>> check = checkRange(minInclusive, maxInclusive);
        return INT.flatXmap(check, check);
    }

    // ---- primitives

    PrimitiveCodec<Boolean> BOOL = PrimitiveCodec.of("Bool", DynamicOps::getBooleanValue, DynamicOps::createBoolean);
    PrimitiveCodec<Byte> BYTE = PrimitiveCodec.of("Byte", PrimitiveCodec::readByte, DynamicOps::createByte);
    PrimitiveCodec<Short> SHORT = PrimitiveCodec.of("Short", PrimitiveCodec::readShort, DynamicOps::createShort);
    PrimitiveCodec<Integer> INT = PrimitiveCodec.of("Int", PrimitiveCodec::readInt, DynamicOps::createInt);
    PrimitiveCodec<Long> LONG = PrimitiveCodec.of("Long", PrimitiveCodec::readLong, DynamicOps::createLong);
    PrimitiveCodec<Float> FLOAT = PrimitiveCodec.of("Float", PrimitiveCodec::readFloat, DynamicOps::createFloat);
    PrimitiveCodec<Double> DOUBLE = PrimitiveCodec.of("Double", PrimitiveCodec::readDouble, DynamicOps::createDouble);
    PrimitiveCodec<String> STRING = PrimitiveCodec.of("String", DynamicOps::getStringValue, DynamicOps::createString);
    PrimitiveCodec<ByteBuffer> BYTE_BUFFER = PrimitiveCodec.of("ByteBuffer", DynamicOps::getByteBuffer, DynamicOps::createByteList);
    PrimitiveCodec<IntStream> INT_STREAM = PrimitiveCodec.of("IntStream", DynamicOps::getIntStream, DynamicOps::createIntList);
    PrimitiveCodec<LongStream> LONG_STREAM = PrimitiveCodec.of("LongStream", DynamicOps::getLongStream, DynamicOps::createLongList);

    Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Dynamic<?>, T>> decode(DynamicOps<T> ops, T input) {
            return DataResult.success(Pair.of(new Dynamic<>(ops, input), ops.empty()));
        }

        @Override
        public <T> DataResult<T> encode(Dynamic<?> input, DynamicOps<T> ops, T prefix) {
            // DataFixerUpper's passthrough returns the prefix unchanged when the Dynamic holds its
            // own ops' empty value. This stub skips that check and converts every input.
            T converted = input.convert(ops).getValue();
            if (Objects.equals(prefix, ops.empty())) return DataResult.success(converted);
            return ops.getMap(converted).flatMap(map -> ops.mergeToMap(prefix, map));
        }

        @Override
        public String toString() {
            return "passthrough";
        }
    };

    // ---- instance combinators

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default Codec<List<A>> listOf(int minSize, int maxSize) {
        return list(this, minSize, maxSize);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of((S) s, p.getSecond())));
            }

            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode((A) a, ops, prefix));
            }

            @Override
            public String toString() {
                // Every codec built through flatXmap prints as [xmapped] here, including those
                // from xmap, comapFlatMap and validate. DataFixerUpper labels flatXmap and
                // comapFlatMap results as [flatXmapped] and [comapFlatMapped].
                return self + "[xmapped]";
            }
        };
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) {
        return flatXmap(checker, checker);
    }

    @Override
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return optionalField(name, this, false);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalField(name, this, false).xmap(o -> o.orElse(defaultValue),
                a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default Codec<A> mapResult(ResultFunction<A> function) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return function.apply(ops, input, self.decode(ops, input));
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return function.coApply(ops, input, self.encode(input, ops, prefix));
            }

            @Override
            public String toString() {
                return self + "[mapResult " + function + "]";
            }
        };
    }

    default Codec<A> promotePartial(Consumer<String> onError) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).promotePartial(onError);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encode(input, ops, prefix).promotePartial(onError);
            }
        };
    }

    default Codec<A> withLifecycle(Lifecycle lifecycle) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).setLifecycle(lifecycle);
            }

            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return self.encode(input, ops, prefix).setLifecycle(lifecycle);
            }
        };
    }

    default Codec<A> stable() {
        return withLifecycle(Lifecycle.stable());
    }

    // ---- dispatch: a type value under typeKey picks the MapCodec for the rest of the map

    default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatch("type", type, codec);
    }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return partialDispatch(typeKey, e -> DataResult.success(type.apply(e)), a -> DataResult.success(codec.apply(a)));
    }

    default <E> Codec<E> partialDispatch(String typeKey, Function<? super E, ? extends DataResult<? extends A>> type,
                                         Function<? super A, ? extends DataResult<? extends MapCodec<? extends E>>> codec) {
        return new KeyDispatchCodec<>(typeKey, this, type, codec).codec();
    }

    /** Post-processes the results of decode and encode. */
    interface ResultFunction<A> {
        <T> DataResult<Pair<A, T>> apply(DynamicOps<T> ops, T input, DataResult<Pair<A, T>> a);

        <T> DataResult<T> coApply(DynamicOps<T> ops, A input, DataResult<T> t);
    }
}
