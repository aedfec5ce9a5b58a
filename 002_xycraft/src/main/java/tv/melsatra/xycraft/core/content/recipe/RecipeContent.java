/*
 * Pairs the deferred registry holders for one recipe kind's serializer and type; IRecipeContent's
 * default getSerializer and getType read them.
 */
package tv.melsatra.xycraft.core.content.recipe;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.registries.DeferredHolder;

public record RecipeContent<S extends Recipe<?>>(
    DeferredHolder<RecipeSerializer<?>, RecipeSerializer<S>> serializer,
    DeferredHolder<RecipeType<?>, RecipeType<S>> type
) { }
