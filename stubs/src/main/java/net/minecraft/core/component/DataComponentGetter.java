// Stand-in for the host's DataComponentGetter: read access to data components.
package net.minecraft.core.component;

import java.util.function.Supplier;
import org.jspecify.annotations.Nullable;

public interface DataComponentGetter {
    <T> @Nullable T get(DataComponentType<? extends T> type);

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    /** NeoForge: reads through a registered holder. */
    default <T> @Nullable T get(Supplier<? extends DataComponentType<? extends T>> type) { return get(type.get()); }
}
