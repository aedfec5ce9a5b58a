/*
 * Registers no smelting recipes, because buildRecipes adds nothing.
 */
package tv.melsatra.xycraft.machines.content.recipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeOutput;

import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;

public class MachinesSmeltingRecipeList extends BaseRecipeProvider {
    public MachinesSmeltingRecipeList(HolderLookup.Provider provider, RecipeOutput output) {
        // The output is passed on without a feature-flag condition.
        super(provider, output);
    }

    @Override protected void buildRecipes() {

    }
}
