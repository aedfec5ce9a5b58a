/*
 * Builds recipe ingredients from item tags resolved through a holder getter. getOrThrow throws for
 * a tag the getter does not know.
 */
package tv.melsatra.xycraft.core.utils;

import java.util.Arrays;

import net.minecraft.core.HolderGetter;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.crafting.IntersectionIngredient;
import net.neoforged.neoforge.common.crafting.SizedIngredient;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.utils.XyCraftColors;

public final class IngredientUtils {
    @SafeVarargs
    public static Ingredient compositeOf(HolderGetter<Item> holderAccess, TagKey<Item>... tags) {
        return IntersectionIngredient.of(
            Arrays.stream(tags)
                .map(holderAccess::getOrThrow)
                .map(Ingredient::of)
                .toArray(Ingredient[]::new)
        );
    }

    /**
     * Narrows the tag to items that are also in the XyColor tag for the given colour.
     */
    public static Ingredient withColor(HolderGetter<Item> holderAccess, TagKey<Item> tag, XyCraftColors color) {
        return compositeOf(holderAccess, tag, XyCraftTags.Items.XyColor.get(color));
    }

    public static Ingredient of(HolderGetter<Item> holderAccess, TagKey<Item> tag) {
        return Ingredient.of(holderAccess.getOrThrow(tag));
    }

    /**
     * Wraps the single-tag ingredient with a required item count.
     */
    public static SizedIngredient of(HolderGetter<Item> holderAccess, TagKey<Item> tag, int amount) {
        return new SizedIngredient(of(holderAccess, tag), amount);
    }

    private IngredientUtils() {}
}
