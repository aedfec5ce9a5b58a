// Stand-in for the host's ShapedRecipe: a crafting recipe whose ingredients keep their places in the grid (or its mirror).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    /**
     * Unlike the host codec, this one reads no "category" field, so a crafting book category given
     * in data is ignored.
     */
    static final MapCodec<ShapedRecipe> MAP_CODEC = RecordCodecBuilder.<ShapedRecipe>mapCodec(instance -> instance.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(ShapedRecipe::group),
            Codec.unboundedMap(Codec.STRING, Ingredient.CODEC).fieldOf("key").forGetter(r -> r.key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(r -> r.pattern),
            ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> r.result),
            Codec.BOOL.optionalFieldOf("show_notification", true).forGetter(ShapedRecipe::showNotification)
    ).apply(instance, ShapedRecipe::new)).validate(ShapedRecipe::checkKey);

    private final String group;
    private final Map<String, Ingredient> key;
    private final List<String> pattern;
    private final ItemStackTemplate result;
    private final boolean showNotification;
    private final int width;
    private final int height;
    /** The cells of the pattern without its blank border, row by row; empty where the pattern has a space. */
    private final List<Optional<Ingredient>> ingredients = new ArrayList<>();
    private final int ingredientCount;

    public ShapedRecipe(String group, Map<String, Ingredient> key, List<String> pattern, ItemStackTemplate result, boolean showNotification) {
        this.group = group;
        this.key = key;
        this.pattern = pattern;
        this.result = result;
        this.showNotification = showNotification;
        int left = Integer.MAX_VALUE, right = -1, top = -1, bottom = -1;
        for (int y = 0; y < pattern.size(); y++) {
            String row = pattern.get(y);
            if (row.isBlank())
                continue;
            left = Math.min(left, row.length() - row.stripLeading().length());
            right = Math.max(right, row.stripTrailing().length() - 1);
            top = top < 0 ? y : top;
            bottom = y;
        }
        this.width = right - left + 1;
        this.height = bottom - top + 1;
        for (int y = top; y <= bottom && top >= 0; y++)
            for (int x = left; x <= right; x++) {
                String row = pattern.get(y);
                char symbol = x < row.length() ? row.charAt(x) : ' ';
                // A symbol missing from the key becomes an empty cell here. The host's pattern
                // construction throws for such a symbol.
                ingredients.add(symbol == ' ' ? Optional.empty() : Optional.ofNullable(key.get(String.valueOf(symbol))));
            }
        this.ingredientCount = (int) ingredients.stream().filter(Optional::isPresent).count();
    }

    /**
     * Only undefined symbols are rejected here. The host also rejects an empty pattern, rows of
     * unequal width, more than three rows or columns, and key symbols that the pattern never uses.
     */
    private static DataResult<ShapedRecipe> checkKey(ShapedRecipe recipe) {
        for (String row : recipe.pattern)
            for (char symbol : row.toCharArray())
                if (symbol != ' ' && !recipe.key.containsKey(String.valueOf(symbol)))
                    return DataResult.error(() -> "Pattern references symbol '" + symbol + "' but it's not defined in the key");
        return DataResult.success(recipe);
    }

    /** The input, trimmed to its filled cells as the host hands it over, has the pattern's size and fits it as it is or mirrored. */
    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (input.ingredientCount() != ingredientCount || input.width() != width || input.height() != height)
            return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> ingredient = ingredients.get((mirrored ? width - x - 1 : x) + y * width);
                ItemStack stack = input.getItem(x, y);
                if (ingredient.isPresent() ? !ingredient.get().test(stack) : !stack.isEmpty())
                    return false;
            }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.create();
    }

    @Override
    public String group() {
        return group;
    }

    @Override
    public boolean showNotification() {
        return showNotification;
    }

    @Override
    public RecipeSerializer<ShapedRecipe> getSerializer() {
        return RecipeSerializer.SHAPED_RECIPE;
    }

    @Override
    public PlacementInfo placementInfo() {
        return PlacementInfo.create(ingredients.stream().flatMap(Optional::stream).toList());
    }
}
