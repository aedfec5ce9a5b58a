/*
 * Holds a package-private build method that writes no recipes.
 */
package tv.melsatra.xycraft.machines.content.recipes.fluid;

import net.minecraft.data.recipes.RecipeOutput;

public class FluidTankFillRecipeList {
    static void build(RecipeOutput out) {

    }
}
