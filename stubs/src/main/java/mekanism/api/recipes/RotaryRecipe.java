// Stand-in for Mekanism's RotaryRecipe: fluid <-> chemical conversion recipe, checked via RotaryRecipeInput.
package mekanism.api.recipes;

import mekanism.api.recipes.vanilla_input.RotaryRecipeInput;
import net.minecraft.world.item.crafting.Recipe;

public abstract class RotaryRecipe implements Recipe<RotaryRecipeInput> {
}
