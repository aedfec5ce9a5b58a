// Stand-in for Mekanism's RotaryRecipeInput: a fluid (left) or a chemical (right).
package mekanism.api.recipes.vanilla_input;

import com.mojang.datafixers.util.Either;

import mekanism.api.chemical.ChemicalStack;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.FluidStack;

public record RotaryRecipeInput(Either<FluidStack, ChemicalStack> input) implements RecipeInput {
    public ItemStack getItem(int index) {
        return ItemStack.EMPTY;
    }

    public int size() {
        return 0;
    }
}
