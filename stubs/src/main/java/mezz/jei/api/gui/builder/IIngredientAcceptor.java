// Stand-in for JEI's IIngredientAcceptor: takes the ingredients shown in a slot.
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.material.Fluid;

public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    <I> THIS addIngredients(IIngredientType<I> ingredientType, List<I> ingredients);

    THIS add(ItemStack itemStack);

    THIS add(Ingredient ingredient);

    THIS add(Fluid fluid, long amount, DataComponentPatch componentPatch);
}
