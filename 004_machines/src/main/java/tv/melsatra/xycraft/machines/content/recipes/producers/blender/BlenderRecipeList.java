/*
 * Provides the hook for generating built-in blender recipes; its build method emits none.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.blender;

import net.minecraft.data.recipes.RecipeOutput;

public interface BlenderRecipeList {
    static void build(RecipeOutput recipeOutput){
    }
}
