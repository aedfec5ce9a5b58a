package tv.melsatra.xycraft.core.content.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

import org.jetbrains.annotations.NotNull;

/**
 * This interface should be applied to every container that will be used with recipes.
 */
public interface IRecipeContainer extends RecipeInput
{
    /**
     * Returns true if the container is empty.
     */
    default boolean isEmpty() { return RecipeInput.super.isEmpty(); }

    /**
     * Returns the stack at the specified slot index.
     */
    @NotNull
    default ItemStack getItem(int slot) { return ItemStack.EMPTY; }

    /**
     * Returns the number of slots in the recipe.
     */
    default int size() { return 0; }
}
