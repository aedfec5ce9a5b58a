// Stand-in for the host's RecipeMap: the loaded recipes by key and by type.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import org.jspecify.annotations.Nullable;

public class RecipeMap {
    public static final RecipeMap EMPTY = new RecipeMap(List.of());

    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();

    private RecipeMap(Iterable<RecipeHolder<?>> recipes) {
        // A repeated key silently replaces the earlier holder here. The host builds immutable
        // maps, and those throw on duplicate keys.
        for (RecipeHolder<?> holder : recipes) byKey.put(holder.id(), holder);
    }

    public static RecipeMap create(Iterable<RecipeHolder<?>> recipes) {
        return new RecipeMap(recipes);
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> Collection<RecipeHolder<T>> byType(RecipeType<T> type) {
        List<RecipeHolder<T>> list = new ArrayList<>();
        for (RecipeHolder<?> holder : byKey.values()) {
            if (holder.value().getType() == type) list.add((RecipeHolder<T>) holder);
        }
        return list;
    }

    public @Nullable RecipeHolder<?> byKey(ResourceKey<Recipe<?>> key) {
        return byKey.get(key);
    }
}
