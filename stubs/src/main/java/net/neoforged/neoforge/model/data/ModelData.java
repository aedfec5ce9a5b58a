// Stand-in for the host's ModelData: an immutable map from ModelProperty to value.
package net.neoforged.neoforge.model.data;

import java.util.IdentityHashMap;
import java.util.Map;
import org.jspecify.annotations.Nullable;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData(Map.of());

    private final Map<ModelProperty<?>, Object> properties;

    private ModelData(Map<ModelProperty<?>, Object> properties) {
        this.properties = properties;
    }

    public static Builder builder() {
        return new Builder(null);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(ModelProperty<T> property) {
        return (T) properties.get(property);
    }

    /** A builder starting from this data's properties. */
    public Builder derive() {
        return new Builder(this);
    }

    public static final class Builder {
        private final Map<ModelProperty<?>, Object> properties = new IdentityHashMap<>();

        private Builder(@Nullable ModelData parent) {
            if (parent != null) properties.putAll(parent.properties);
        }

        public <T> Builder with(ModelProperty<T> property, T value) {
            // This stub throws IllegalArgumentException for a value the property rejects, whereas
            // NeoForge's builder checks the value with Guava's Preconditions.checkState, which
            // throws IllegalStateException.
            if (!property.test(value)) throw new IllegalArgumentException("Value " + value + " is invalid for property " + property);
            properties.put(property, value);
            return this;
        }

        public ModelData build() {
            return properties.isEmpty() ? EMPTY : new ModelData(Map.copyOf(properties));
        }
    }
}
