// Stand-in for the host's RecipeManager: stores recipe holders and finds the first that matches.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class RecipeManager {
    /**
     * This stub only stores the registries. The host class uses them to build registry ops when it
     * loads recipes from data packs.
     */
    private final HolderLookup.@Nullable Provider registries;
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();

    public RecipeManager(HolderLookup.@Nullable Provider registries) {
        this.registries = registries;
    }

    public RecipeManager() {
        this(null);
    }

    public void addRecipe(RecipeHolder<?> holder) {
        byKey.put(holder.id(), holder);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return List.copyOf(byKey.values());
    }

    public RecipeMap recipeMap() {
        return RecipeMap.create(byKey.values());
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Stream<RecipeHolder<T>> recipeMap(RecipeType<T> type) {
        return byKey.values().stream().filter(h -> h.value().getType() == type).map(h -> (RecipeHolder<T>) h);
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return getRecipeFor(type, input, level, (ResourceKey<Recipe<?>>) null);
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level, @Nullable ResourceKey<Recipe<?>> lastRecipe) {
        if (lastRecipe != null) {
            RecipeHolder<?> last = byKey.get(lastRecipe);
            if (last != null && last.value().getType() == type) {
                @SuppressWarnings("unchecked") RecipeHolder<T> typed = (RecipeHolder<T>) last;
                if (typed.value().matches(input, level)) return Optional.of(typed);
            }
        }
        // This stub tests every recipe of the type even for an empty input. The host's recipe map
        // gives no candidates at all when the input is empty.
        return this.<I, T>recipeMap(type).filter(h -> h.value().matches(input, level)).findFirst();
    }

    /** Remembers the last match per check and tries it first, as the host's cached check does. */
    public static <I extends RecipeInput, T extends Recipe<I>> CachedCheck<I, T> createCheck(RecipeType<T> type) {
        return new CachedCheck<>() {
            private @Nullable ResourceKey<Recipe<?>> lastRecipe;

            @Override
            public Optional<RecipeHolder<T>> getRecipeFor(I input, ServerLevel level) {
                Optional<RecipeHolder<T>> result = level.recipeAccess().getRecipeFor(type, input, level, lastRecipe);
                result.ifPresent(holder -> lastRecipe = holder.id());
                return result;
            }
        };
    }

    public interface CachedCheck<I extends RecipeInput, T extends Recipe<I>> {
        Optional<RecipeHolder<T>> getRecipeFor(I input, ServerLevel level);
    }
}
