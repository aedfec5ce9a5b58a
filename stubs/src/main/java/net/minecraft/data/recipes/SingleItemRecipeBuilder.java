// Stand-in for the host's SingleItemRecipeBuilder: stonecutting recipes.
package net.minecraft.data.recipes;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public class SingleItemRecipeBuilder extends AbstractRecipeBuilder<SingleItemRecipeBuilder> {
    private final Ingredient ingredient;

    private SingleItemRecipeBuilder(RecipeCategory category, Ingredient ingredient, ItemLike result, int count) {
        super(category, result, count);
        this.ingredient = ingredient;
    }

    public static SingleItemRecipeBuilder stonecutting(Ingredient ingredient, RecipeCategory category, ItemLike result, int count) {
        return new SingleItemRecipeBuilder(category, ingredient, result, count);
    }

    @Override
    protected com.google.gson.JsonObject recipeJson() {
        var json = recipeJson("minecraft:stonecutting");
        json.add("ingredient", ingredient(ingredient));
        json.add("result", result());
        return json;
    }
}
