// Stand-in for the host's DataComponentMap: an immutable set of component values.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import org.jspecify.annotations.Nullable;

public interface DataComponentMap extends DataComponentGetter, Iterable<TypedDataComponent<?>> {
    DataComponentMap EMPTY = new Simple(Map.of());

    Set<DataComponentType<?>> keySet();

    @Override
    default java.util.Iterator<TypedDataComponent<?>> iterator() {
        return keySet().stream().<TypedDataComponent<?>>map(this::typed).iterator();
    }

    private <T> TypedDataComponent<T> typed(DataComponentType<T> type) { return new TypedDataComponent<>(type, get(type)); }

    static Builder builder() { return new Builder(); }

    class Builder {
        private final Map<DataComponentType<?>, Object> map = new IdentityHashMap<>();

        public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
            if (value != null) map.put(type, value); else map.remove(type);
            return this;
        }

        public Builder addAll(DataComponentMap other) {
            for (TypedDataComponent<?> c : other) map.put(c.type(), c.value());
            return this;
        }

        public DataComponentMap build() { return map.isEmpty() ? EMPTY : new Simple(new IdentityHashMap<>(map)); }
    }

    record Simple(Map<DataComponentType<?>, Object> map) implements DataComponentMap {
        @Override
        @SuppressWarnings("unchecked")
        public <T> @Nullable T get(DataComponentType<? extends T> type) { return (T) map.get(type); }

        @Override
        public Set<DataComponentType<?>> keySet() { return Collections.unmodifiableSet(map.keySet()); }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Simple s) || s.map.size() != map.size()) return false;
            for (Map.Entry<DataComponentType<?>, Object> e : map.entrySet()) {
                if (!s.map.containsKey(e.getKey()) || !java.util.Objects.equals(e.getValue(), s.map.get(e.getKey()))) return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int h = 0;
            for (Map.Entry<DataComponentType<?>, Object> e : map.entrySet()) h += System.identityHashCode(e.getKey()) ^ java.util.Objects.hashCode(e.getValue());
            return h;
        }
    }
}
