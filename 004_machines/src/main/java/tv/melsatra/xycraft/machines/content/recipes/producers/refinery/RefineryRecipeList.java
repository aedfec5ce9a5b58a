/*
 * Datagen provider for refinery recipes; buildRecipes adds nothing, so the provider emits no
 * refinery recipes.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.refinery;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeOutput;

import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;

public class RefineryRecipeList extends BaseRecipeProvider {
    public RefineryRecipeList(HolderLookup.Provider provider, RecipeOutput output) {
        super(provider, output);
    }

    @Override
    protected void buildRecipes() {
    }
}
