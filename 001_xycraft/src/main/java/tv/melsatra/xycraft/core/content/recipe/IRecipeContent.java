package tv.melsatra.xycraft.core.content.recipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

import org.jetbrains.annotations.NotNull;

/**
 * This interface should be applied to Recipes (TRecipe) that will be used in minecraft; it should be applied to the TRecipe, not the TContainer.
 *
 * @param <TContainer> See {@link IRecipeContainer}
 * @param <TRecipe> The recipe they are implemented on for fluent returns
 */
@SuppressWarnings("unused")
public interface IRecipeContent<TContainer extends RecipeInput, TRecipe extends Recipe<?>> extends Recipe<TContainer>
{
    /**
     * Serializer and type below both come from this content, as does the registry lookup in save.
     */
    RecipeContent<TRecipe> getContent();

    @Override
    @NotNull
    default RecipeSerializer<?> getSerializer()
    {
        return getContent().serializer().value();
    }

    /**
     * Any grid size is accepted, so dimensions never reject the recipe.
     */
    default boolean canCraftInDimensions(int width, int height)
    {
        return true;
    }

    @Override
    @NotNull
    default RecipeType<?> getType()
    {
        // save looks this type up in the recipe type registry to build the recipe id.
        return getContent().type().value();
    }

    /**
     * This is the default return of the operation, not the actual result;
     *
     * @param recipeInput the IRecipeContainer that represents the slots
     * @param registries The registries required for any operations that requires a fluid stack, or item stack backed.
     * @return A defaulted ItemStack
     */
    @Override
    @NotNull
    default ItemStack assemble(@NotNull TContainer recipeInput, HolderLookup.@NotNull Provider registries)
    {
        return ItemStack.EMPTY;
    }

    /**
     * This is the default return of the operation, not the actual result;
     * @param registries The registries required for any operations that requires a fluid stack, or item stack backed.
     * @return A defaulted ItemStack
     */
    @Override
    @NotNull
    default ItemStack getResultItem(HolderLookup.@NotNull Provider registries)
    {
        return ItemStack.EMPTY;
    }
}
