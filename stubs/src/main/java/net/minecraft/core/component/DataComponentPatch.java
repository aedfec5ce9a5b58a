// Stand-in for the host's DataComponentPatch: components set or removed relative to a prototype.
package net.minecraft.core.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    private static final String REMOVED_PREFIX = "!";

    /** Encodes as a map from component id to value; removed components are written as "!id": {}. */
    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(DataComponentPatch patch, DynamicOps<T> ops, T prefix) {
            Map<T, T> entries = new java.util.LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.map.entrySet()) {
                Identifier id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
                if (id == null) return DataResult.error(() -> "Unregistered component type " + e.getKey());
                if (e.getValue().isEmpty()) {
                    entries.put(ops.createString(REMOVED_PREFIX + id), ops.emptyMap());
                } else {
                    // Every entry is encoded here, unlike the game, which leaves transient
                    // component types out of the encoded patch.
                    DataResult<T> value = encodeValue(e.getKey(), e.getValue().get(), ops);
                    if (value.error().isPresent()) return value;
                    entries.put(ops.createString(id.toString()), value.getOrThrow());
                }
            }
            return ops.mergeToMap(prefix, entries);
        }

        @Override
        public <T> DataResult<Pair<DataComponentPatch, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<Stream<Pair<T, T>>> values = ops.getMapValues(input);
            if (values.error().isPresent()) return DataResult.error(() -> "Not a map: " + input);
            Builder builder = builder();
            for (Pair<T, T> pair : values.getOrThrow().toList()) {
                DataResult<String> key = ops.getStringValue(pair.getFirst());
                if (key.error().isPresent()) return DataResult.error(() -> "Component key is not a string: " + pair.getFirst());
                String name = key.getOrThrow();
                boolean removed = name.startsWith(REMOVED_PREFIX);
                Identifier id = Identifier.tryParse(removed ? name.substring(1) : name);
                DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id);
                if (type == null) return DataResult.error(() -> "Unknown component type " + name);
                if (removed) {
                    builder.remove(type);
                } else {
                    String problem = decodeInto(builder, type, ops, pair.getSecond());
                    if (problem != null) return DataResult.error(() -> problem);
                }
            }
            return DataResult.success(Pair.of(builder.build(), input));
        }
    };

    private static <V, T> DataResult<T> encodeValue(DataComponentType<V> type, Object value, DynamicOps<T> ops) {
        @SuppressWarnings("unchecked") V v = (V) value;
        return type.codecOrThrow().encodeStart(ops, v);
    }

    private static <V, T> @Nullable String decodeInto(Builder builder, DataComponentType<V> type, DynamicOps<T> ops, T input) {
        DataResult<V> value = type.codecOrThrow().parse(ops, input);
        if (value.error().isPresent()) return "Failed to decode component " + type + ": " + value.error().get().message();
        builder.set(type, value.getOrThrow());
        return null;
    }

    private final Map<DataComponentType<?>, Optional<?>> map;

    private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }

    public static Builder builder() { return new Builder(); }

    @SuppressWarnings("unchecked")
    public <T> @Nullable Optional<? extends T> get(DataComponentType<? extends T> type) { return (Optional<? extends T>) map.get(type); }

    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return Collections.unmodifiableSet(map.entrySet()); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataComponentPatch p) || p.map.size() != map.size()) return false;
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : map.entrySet()) {
            if (!p.map.containsKey(e.getKey()) || !e.getValue().equals(p.map.get(e.getKey()))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = 0;
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : map.entrySet()) h += System.identityHashCode(e.getKey()) ^ e.getValue().hashCode();
        return h;
    }
    @Override public String toString() { return "DataComponentPatch" + map; }

    public static class Builder {
        private final Map<DataComponentType<?>, Optional<?>> map = new IdentityHashMap<>();

        Builder() {
        }

        public <T> Builder set(DataComponentType<T> type, T value) {
            map.put(type, Optional.of(value));
            return this;
        }

        public <T> Builder remove(DataComponentType<T> type) {
            map.put(type, Optional.empty());
            return this;
        }

        public DataComponentPatch build() { return map.isEmpty() ? EMPTY : new DataComponentPatch(new IdentityHashMap<>(map)); }
    }
}
