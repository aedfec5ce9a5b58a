// Stand-in for the host's DataComponentHolderResource: a resource made of a registry value plus components.
package net.neoforged.neoforge.transfer.resource;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.tags.TagKey;
import org.jspecify.annotations.Nullable;

public interface DataComponentHolderResource<T> extends Resource {
    T value();

    Holder<T> typeHolder();

    DataComponentPatch getComponentsPatch();

    <D> @Nullable D get(DataComponentType<? extends D> type);

    default <D> D getOrDefault(DataComponentType<? extends D> type, D defaultValue) {
        D value = get(type);
        return value != null ? value : defaultValue;
    }

    default <D> D getOrDefault(java.util.function.Supplier<? extends DataComponentType<? extends D>> type, D defaultValue) {
        return getOrDefault(type.get(), defaultValue);
    }

    default boolean is(T value) {
        return value() == value;
    }

    default boolean is(Holder<T> holder) {
        return holder.value() == value();
    }

    default boolean is(TagKey<T> tag) {
        return typeHolder().is(tag);
    }

    <D> DataComponentHolderResource<T> with(DataComponentType<D> type, D value);
}
