/*
 * Recipe data-generation provider for the smelter, built on the shared base provider with a
 * registry lookup and a recipe output sink.
 */
package tv.melsatra.xycraft.machines.content.recipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeOutput;

import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;

public class SmelterRecipeList extends BaseRecipeProvider {
    public SmelterRecipeList(HolderLookup.Provider p, RecipeOutput o) {
        super(p, o);
    }

    @Override
    protected void buildRecipes() {
    }
}
