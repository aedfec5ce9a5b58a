/*
 * Static entry point that receives a recipe output and emits no crusher recipes to it.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.crusher;

import net.minecraft.data.recipes.RecipeOutput;

public interface CrusherRecipeList {
    static void build(RecipeOutput output) {
    }
}
