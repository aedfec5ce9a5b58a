// Stand-in for JEI's IIngredientAliasRegistration: only what the project calls.
package mezz.jei.api.registration;

import net.minecraft.world.item.ItemStack;

public interface IIngredientAliasRegistration {
    void addAlias(ItemStack ingredient, String alias);
}
