// Stand-in for the host's DifferenceIngredient: an Ingredient matching the base items minus the subtracted ones.
package net.neoforged.neoforge.common.crafting;

import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;

public final class DifferenceIngredient {
    private DifferenceIngredient() {
    }

    public static Ingredient of(Ingredient base, Ingredient subtracted) {
        return Ingredient.of(new Difference(base.getValues(), subtracted.getValues()));
    }

    /** Lazily evaluated, so tag-backed sets are read when used. */
    public record Difference(HolderSet<Item> base, HolderSet<Item> subtracted) implements HolderSet<Item> {
        @Override
        public Stream<Holder<Item>> stream() {
            return base.stream().filter(holder -> !subtracted.contains(holder));
        }

        @Override
        public boolean contains(Holder<Item> holder) {
            return base.contains(holder) && !subtracted.contains(holder);
        }
    }
}
