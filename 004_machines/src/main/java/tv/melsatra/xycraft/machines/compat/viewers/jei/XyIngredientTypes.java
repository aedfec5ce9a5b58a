/*
 * Defines a JEI ingredient type for fluids: the ingredient shown is a FluidStack and its base is a
 * SizedFluidIngredient.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jei;

import mezz.jei.api.ingredients.IIngredientTypeWithSubtypes;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

public class XyIngredientTypes {
    private XyIngredientTypes() {

    }

    public static final IIngredientTypeWithSubtypes<SizedFluidIngredient, FluidStack> Fluids = new IIngredientTypeWithSubtypes<>() {
        @Override public Class<? extends FluidStack> getIngredientClass() {
            return FluidStack.class;
        }

        @Override public Class<? extends SizedFluidIngredient> getIngredientBaseClass() {
            return SizedFluidIngredient.class;
        }

        @Override public SizedFluidIngredient getBase(FluidStack ingredient) {
            // The base keeps both fluid and amount; for example, a stack of 1000 units yields a
            // sized ingredient of that fluid for 1000 units.
            return SizedFluidIngredient.of(ingredient.getFluid(), ingredient.getAmount());
        }
    };
}
