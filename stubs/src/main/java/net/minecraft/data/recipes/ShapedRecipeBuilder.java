// Stand-in for the host's ShapedRecipeBuilder: pattern rows and key symbols of a shaped crafting recipe.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

public class ShapedRecipeBuilder extends AbstractRecipeBuilder<ShapedRecipeBuilder> {
    private final HolderGetter<Item> items;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, Ingredient> key = new LinkedHashMap<>();
    /**
     * The host has a setter for this flag; this stub has none, so it stays true and
     * show_notification is never written.
     */
    private boolean showNotification = true;

    private ShapedRecipeBuilder(HolderGetter<Item> items, RecipeCategory category, ItemLike result, int count) {
        super(category, result, count);
        this.items = items;
    }

    public static ShapedRecipeBuilder shaped(HolderGetter<Item> items, RecipeCategory category, ItemLike result) { return shaped(items, category, result, 1); }

    public static ShapedRecipeBuilder shaped(HolderGetter<Item> items, RecipeCategory category, ItemLike result, int count) {
        return new ShapedRecipeBuilder(items, category, result, count);
    }

    public ShapedRecipeBuilder define(Character symbol, TagKey<Item> tag) { return define(symbol, Ingredient.of(items.getOrThrow(tag))); }

    public ShapedRecipeBuilder define(Character symbol, ItemLike item) { return define(symbol, Ingredient.of(item)); }

    public ShapedRecipeBuilder define(Character symbol, Ingredient ingredient) {
        if (key.containsKey(symbol)) throw new IllegalArgumentException("Symbol '" + symbol + "' is already defined!");
        if (symbol == ' ') throw new IllegalArgumentException("Symbol ' ' (whitespace) is reserved and cannot be defined");
        key.put(symbol, ingredient);
        return this;
    }

    public ShapedRecipeBuilder pattern(String row) {
        if (!rows.isEmpty() && row.length() != rows.get(0).length()) throw new IllegalArgumentException("Pattern must be the same width on every line!");
        rows.add(row);
        return this;
    }

    @Override
    protected void validate(ResourceKey<Recipe<?>> id) {
        super.validate(id);
        if (rows.isEmpty()) throw new IllegalStateException("No pattern is defined for shaped recipe " + id.identifier() + "!");
        // The host also rejects key symbols the pattern never uses; this stub only checks that
        // each pattern symbol is defined, so an unused define still lands in the key.
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                if (c != ' ' && !key.containsKey(c)) throw new IllegalStateException("Pattern in recipe " + id.identifier() + " uses undefined symbol '" + c + "'");
            }
        }
    }

    @Override
    protected com.google.gson.JsonObject recipeJson() {
        var json = recipeJson("minecraft:crafting_shaped");
        var keys = new com.google.gson.JsonObject();
        key.forEach((symbol, ingredient) -> keys.add(String.valueOf(symbol), ingredient(ingredient)));
        json.add("key", keys);
        json.add("pattern", standin.PlainJson.of(rows));
        json.add("result", result());
        if (!showNotification) json.addProperty("show_notification", false);
        return json;
    }
}
