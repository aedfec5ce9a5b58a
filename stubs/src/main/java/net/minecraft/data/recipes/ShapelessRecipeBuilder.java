// Stand-in for the host's ShapelessRecipeBuilder: the ingredient list of a shapeless crafting recipe.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

public class ShapelessRecipeBuilder extends AbstractRecipeBuilder<ShapelessRecipeBuilder> {
    private final HolderGetter<Item> items;
    private final List<Ingredient> ingredients = new ArrayList<>();

    private ShapelessRecipeBuilder(HolderGetter<Item> items, RecipeCategory category, ItemLike result, int count) {
        super(category, result, count);
        this.items = items;
    }

    public static ShapelessRecipeBuilder shapeless(HolderGetter<Item> items, RecipeCategory category, ItemLike result) { return shapeless(items, category, result, 1); }

    public static ShapelessRecipeBuilder shapeless(HolderGetter<Item> items, RecipeCategory category, ItemLike result, int count) {
        return new ShapelessRecipeBuilder(items, category, result, count);
    }

    public ShapelessRecipeBuilder requires(TagKey<Item> tag) { return requires(Ingredient.of(items.getOrThrow(tag))); }

    public ShapelessRecipeBuilder requires(ItemLike item) { return requires(item, 1); }

    public ShapelessRecipeBuilder requires(ItemLike item, int quantity) { return requires(Ingredient.of(item), quantity); }

    public ShapelessRecipeBuilder requires(Ingredient ingredient) { return requires(ingredient, 1); }

    public ShapelessRecipeBuilder requires(Ingredient ingredient, int quantity) {
        for (int i = 0; i < quantity; i++) ingredients.add(ingredient);
        return this;
    }

    @Override
    protected void validate(ResourceKey<Recipe<?>> id) {
        super.validate(id);
        if (ingredients.isEmpty()) throw new IllegalStateException("Shapeless recipe " + id.identifier() + " has no ingredients");
    }

    @Override
    protected com.google.gson.JsonObject recipeJson() {
        var json = recipeJson("minecraft:crafting_shapeless");
        var list = new com.google.gson.JsonArray();
        ingredients.forEach(i -> list.add(ingredient(i)));
        json.add("ingredients", list);
        json.add("result", result());
        return json;
    }
}
