// Stand-in for NeoForge's RecipesReceivedEvent: fired on the client when the server's recipes arrive.
package net.neoforged.neoforge.client.event;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.Event;

public class RecipesReceivedEvent extends Event {
    /** The recipes grouped by type, as the host's net.minecraft.world.item.crafting.RecipeMap (not in the stubs). */
    public static final class RecipeMap {
        private final Map<RecipeType<?>, List<RecipeHolder<?>>> byType;

        public RecipeMap(Map<RecipeType<?>, List<RecipeHolder<?>>> byType) {
            this.byType = byType;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T extends Recipe<?>> Collection<RecipeHolder<T>> byType(RecipeType<T> type) {
            return (Collection) byType.getOrDefault(type, List.of());
        }
    }

    private final RecipeMap recipeMap;

    public RecipesReceivedEvent(RecipeMap recipeMap) {
        this.recipeMap = recipeMap;
    }

    public RecipeMap getRecipeMap() {
        return recipeMap;
    }
}
