/*
 * A RecipeInput that holds no items by default: size is 0 and getItem returns the empty stack, yet
 * isEmpty reports false.
 */
package tv.melsatra.xycraft.core.content.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public interface IRecipeContainer extends RecipeInput {
    default boolean isEmpty() { return false; }

    default ItemStack getItem(int slot) {
        return ItemStack.EMPTY;
    }

    default int size() { return 0; }
}
