// Stand-in for Mekanism's MekanismRecipeTypes: only what the project calls.
package mekanism.api.recipes;

import java.util.function.Supplier;

import net.minecraft.world.item.crafting.RecipeType;

public final class MekanismRecipeTypes {
    /**
     * Never registered, unlike Mekanism's rotary recipe type, so no registry lookup finds it.
     */
    private static final RecipeType<RotaryRecipe> ROTARY = new RecipeType<>() {
        @Override
        public String toString() {
            return "mekanism:rotary";
        }
    };

    public static final Supplier<RecipeType<RotaryRecipe>> TYPE_ROTARY = () -> ROTARY;

    private MekanismRecipeTypes() {
    }
}
