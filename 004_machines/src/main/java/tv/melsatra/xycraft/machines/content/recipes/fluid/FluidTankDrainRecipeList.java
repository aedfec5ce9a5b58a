/*
 * Data-generation provider for fluid-tank drain recipes. Its buildRecipes body is empty, so it
 * adds no recipes to the output.
 */
package tv.melsatra.xycraft.machines.content.recipes.fluid;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeOutput;

import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;

public class FluidTankDrainRecipeList extends BaseRecipeProvider {

    public FluidTankDrainRecipeList(HolderLookup.Provider provider, RecipeOutput output) {
        super(provider, output);
    }

    @Override
    protected void buildRecipes() {

    }
}
