// Stand-in for the host's IntersectionIngredient: an Ingredient matching items accepted by all children.
package net.neoforged.neoforge.common.crafting;

import java.util.Arrays;
import java.util.List;
import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.holdersets.AndHolderSet;

public final class IntersectionIngredient {
    private IntersectionIngredient() {
    }

    public static Ingredient of(Ingredient... ingredients) {
        if (ingredients.length == 0) throw new IllegalArgumentException("Cannot create an IntersectionIngredient with no children");
        if (ingredients.length == 1) return ingredients[0];
        List<HolderSet<Item>> values = Arrays.stream(ingredients).map(Ingredient::getValues).toList();
        // NeoForge yields a custom intersection ingredient here; this stub yields a plain
        // holder-set Ingredient.
        return Ingredient.of(new AndHolderSet<>(values));
    }
}
