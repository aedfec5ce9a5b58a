/*
 * Keeps a client-side map from recipe key to recipe holder for one recipe type, rebuilt whenever a
 * RecipesReceivedEvent fires. Each constructor registers a high-priority listener on the NeoForge
 * bus that clears keyToRecipe and refills it with every recipe of that type. The map is public and
 * concurrent, so other code reads it directly.
 */
package tv.melsatra.xycraft.core.client;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.common.NeoForge;

import tv.melsatra.xycraft.core.content.recipe.RecipeContent;

public class RecipeSync<T extends Recipe<I>, I extends RecipeInput> {
    public final ConcurrentHashMap<ResourceKey<T>, RecipeHolder<T>> keyToRecipe = new ConcurrentHashMap<>();

    /**
     * The recipe type is read from type.type().value() at each event, not once at construction.
     */
    public RecipeSync(RecipeContent<T> type) {
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, (RecipesReceivedEvent event) -> {
            var recipes = event.getRecipeMap().byType(type.type().value());
            // Clearing first drops recipes from an earlier sync that are absent from the new set.
            this.keyToRecipe.clear();
            for (RecipeHolder<T> recipe : recipes) {
                // recipe.id() is not typed as ResourceKey<T>, so the cast passes through a
                // wildcard; it is unchecked.
                this.keyToRecipe.put((ResourceKey<T>) (ResourceKey<?>) recipe.id(), recipe);
            }
        });
    }

    /**
     * Same listener as the other constructor, for a plain RecipeType.
     */
    public RecipeSync(RecipeType<T> type) {
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, (RecipesReceivedEvent event) -> {
            var recipes = event.getRecipeMap().byType(type);
            this.keyToRecipe.clear();
            for (RecipeHolder<T> recipe : recipes) {
                this.keyToRecipe.put((ResourceKey<T>) (ResourceKey<?>) recipe.id(), recipe);
            }
        });
    }
}
