/*
 * Builds and combines two-way converters between values and a format-neutral tree of nodes.
 * Writing hands a value to a NodeEmitter that produces format-specific output. Reading takes the
 * previous value (null on a first load) plus a NodeToken and returns the new value. Factories wrap
 * lambdas as anonymous serializers, and combinators such as map and nullable run an existing
 * serializer inside a new one. ofType writes each field of an object under a key and rebuilds the
 * object through a constructor function, giving each field's reader the matching part of the
 * previous value.
 */
package tv.melsatra.xycraft.core.utils.serialization;

import java.util.Arrays;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.util.StringRepresentable;

import org.apache.commons.lang3.NotImplementedException;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.utils.functional.LambdaUtils;
import tv.melsatra.xycraft.core.utils.functional.SerializableFunction;
import tv.melsatra.xycraft.core.utils.value.Reference;
import tv.melsatra.xycraft.core.utils.value.Value;

public interface MapSerializer<T> extends MapWriter<T>, MapReader<T> {

    /**
     * On read the previous value is first run through encoder so the inner reader gets it in its
     * own type, and the inner result is then passed through decoder.
     */
    default <V> MapSerializer<V> map(final Function<V, T> encoder, final Function<T, V> decoder) {
        return ofUnchecked((val, emit) -> MapSerializer.this.serialize(encoder.apply(val), emit),
                (prev, node) -> decoder.apply(MapSerializer.this.deserialize(encoder.apply(prev), node)));
    }

    /**
     * A null value writes the emitter's empty node. On read, a node whose exists() is false skips
     * the inner reader and keeps the previous value, so a missing field leaves what was there
     * (null on a first read).
     */
    default MapSerializer<@Nullable T> nullable() {
        return ofUnchecked((val, node) -> val != null ? MapSerializer.this.serialize(val, node) : node.makeEmpty(),
                (prev, node) -> node.exists() ? MapSerializer.this.deserialize(prev, node) : prev);
    }

    /**
     * Both directions throw NotImplementedException whenever they are called.
     */
    static <T> MapSerializer<T> placeholder() {
        return ofUnchecked((val, node) -> { throw new NotImplementedException(); },
                (prev, node) -> { throw new NotImplementedException(); });
    }

    /**
     * Every read returns this same instance, not a copy.
     */
    static <T> MapSerializer<T> singleton(final T value) {
        return singleton(() -> value);
    }

    /**
     * Writes only an empty node, and on read ignores both the node and the previous value and
     * returns what the supplier yields.
     */
    static <T> MapSerializer<T> singleton(final Supplier<T> value) {
        return ofUnchecked((val, node) -> node.makeEmpty(), (prev, node) -> value.get());
    }

    /**
     * Lets plain lambdas act as a MapSerializer; the generic node given to serialize or
     * deserialize is forwarded unchanged.
     */
    static <T, S1, S2> MapSerializer<T> ofUnchecked(final MapWriter.Unchecked<T, S1> serializer,
                                                    final MapReader.Unchecked<T, S2> deserializer) {
        return new MapSerializer<T>() {
            @Override
            public <S> S serialize(final T value, final MapWriter.NodeEmitter<S> node) {
                return serializer.serialize(value, node);
            }

            @Override
            public <S> T deserialize(final @Nullable T value, final MapReader.NodeToken<S> node) {
                return deserializer.deserialize(value, node);
            }
        };
    }

    static <T> MapSerializer<T> of(final MapWriter<T> serializer, final MapReader<T> deserializer) {
        return new MapSerializer<T>() {
            @Override
            public <S> S serialize(final T value, final MapWriter.NodeEmitter<S> emit) {
                return serializer.serialize(value, emit);
            }

            @Override
            public <S> T deserialize(final @Nullable T value, final MapReader.NodeToken<S> node) {
                return deserializer.deserialize(value, node);
            }
        };
    }

    /**
     * Writes the constant's serialized name as a string node; the given function maps the string
     * back and decides what an unknown name gives.
     */
    static <T extends Enum<T> & StringRepresentable> MapSerializer<T> ofEnum(final Function<String, T> deserializer) {
        return ofUnchecked((val, emit) -> emit.makeString(val.getSerializedName()),
                (prev, node) -> deserializer.apply(node.asString()));
    }

    /**
     * The name-to-constant map is built once. Collectors.toMap throws IllegalStateException if two
     * constants share a serialized name, and an unknown name on read gives null from the lookup.
     */
    static <T extends Enum<T> & StringRepresentable> MapSerializer<T> ofEnum(final Class<T> clazz) {
        final Map<String, T> lookup = Arrays.stream(clazz.getEnumConstants())
                                            .collect(Collectors.toMap(StringRepresentable::getSerializedName,
                                                                      Function.identity()));
        return ofEnum(lookup::get);
    }

    static <T> MapSerializer<? extends Reference<T>> ofReference(final MapSerializer<T> serializer) {
        // When a previous Reference exists it is updated in place and returned, so holders of it
        // see the new value. Otherwise the inner reader gets null and its result is wrapped in a
        // new Value.
        return ofUnchecked((val, emit) -> serializer.serialize(val.get(), emit), (prev, node) -> {
            if (prev != null) {
                prev.set(serializer.deserialize(prev.get(), node));
                return prev;
            }
            return new Value<>(serializer.deserialize(null, node));
        });
    }

    /**
     * Stores no data: it writes an empty node and builds a fresh object on each read, ignoring the
     * node and the previous value.
     */
    static <T> MapSerializer<T> ofType(final Supplier<T> constructor) {
        return ofUnchecked((val, emit) -> emit.makeEmpty(), (prev, node) -> constructor.get());
    }

    static <T, T1> MapSerializer<T> ofType(final Function<T1, T> constructor,
                                           final String name1, Function<T, T1> getter1, MapSerializer<T1> serializer) {
        return ofUnchecked((val, emit) -> emit.buildMap()
                                              .put(name1, serializer.serialize(getter1.apply(val), emit))
                                              .make(),
                (prev, node) -> {
                    final var map = node.asMap();
                    // asMap throws unless the node is a map. A missing key reaches the field
                    // serializer as whatever token the map returns for it. getter1 is applied to
                    // prev only when prev is not null; on a first read the field reader gets null.
                    return constructor.apply(serializer.deserialize(prev != null ? getter1.apply(prev) : null, map.get(name1)));
                });
    }

    // The key is taken from the name of the method the getter refers to.
    static <T, T1> MapSerializer<T> ofType(final Function<T1, T> constructor,
                                           final SerializableFunction<T, T1> getter1, MapSerializer<T1> serializer1) {
        return ofType(constructor, LambdaUtils.serialize(getter1).getImplMethodName(), getter1, serializer1);
    }

    static <T, T1, T2> MapSerializer<T> ofType(final BiFunction<T1, T2, T> constructor,
                                               final String name1, Function<T, T1> getter1, MapSerializer<T1> serializer1,
                                               final String name2, Function<T, T2> getter2, MapSerializer<T2> serializer2) {
        // Both fields go into one map in order, name1 then name2, each through its own serializer.
        return ofUnchecked((val, emit) -> emit.buildMap()
                                              .put(name1, serializer1.serialize(getter1.apply(val), emit))
                                              .put(name2, serializer2.serialize(getter2.apply(val), emit))
                                              .make(),
                (prev, node) -> {
                    final var map = node.asMap();
                    // Each field reader gets its getter's part of the previous object, or null on
                    // a first read, and the constructor receives the fields in parameter order.
                    return constructor.apply(serializer1.deserialize(prev != null ? getter1.apply(prev) : null, map.get(name1)),
                            serializer2.deserialize(prev != null ? getter2.apply(prev) : null, map.get(name2)));
                });
    }

    static <T, T1, T2> MapSerializer<T> ofType(final BiFunction<T1, T2, T> constructor,
                                               final SerializableFunction<T, T1> getter1, MapSerializer<T1> serializer1,
                                               final SerializableFunction<T, T2> getter2, MapSerializer<T2> serializer2) {
        // Both keys come from the getters' implementing method names, so renaming those methods
        // changes the keys written and looked up.
        return ofType(constructor, LambdaUtils.serialize(getter1).getImplMethodName(), getter1, serializer1,
                LambdaUtils.serialize(getter2).getImplMethodName(), getter2, serializer2);
    }

}
