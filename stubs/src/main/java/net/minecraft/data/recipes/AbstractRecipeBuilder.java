// Stand-in base for the datagen builders: keeps result, group and unlock criteria. save hands the recipe's JSON to the output.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import org.jspecify.annotations.Nullable;

abstract class AbstractRecipeBuilder<B extends AbstractRecipeBuilder<B>> implements RecipeBuilder {
    protected final RecipeCategory category;
    protected final Item result;
    protected final int count;
    protected final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
    protected @Nullable String group;

    AbstractRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result.asItem();
        this.count = count;
    }

    @SuppressWarnings("unchecked")
    private B self() { return (B) this; }

    @Override
    public B unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return self();
    }

    @Override
    public B group(@Nullable String group) {
        this.group = group;
        return self();
    }

    @Override
    public ResourceKey<Recipe<?>> defaultId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(result);
        if (id == null) throw new IllegalStateException("Result item is not registered: " + result);
        return ResourceKey.create(Registries.RECIPE, id);
    }

    /** Checks what the host checks before saving. */
    protected void validate(ResourceKey<Recipe<?>> key) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + key.identifier());
    }

    /** The recipe's type and fields; the host builds the recipe object and encodes it with its serializer's codec. */
    protected abstract com.google.gson.JsonObject recipeJson();

    protected com.google.gson.JsonObject result() {
        var json = new com.google.gson.JsonObject();
        json.addProperty("id", String.valueOf(BuiltInRegistries.ITEM.getKey(result)));
        if (count != 1) json.addProperty("count", count);
        return json;
    }

    protected static com.google.gson.JsonElement ingredient(net.minecraft.world.item.crafting.Ingredient ingredient) {
        return net.minecraft.world.item.crafting.Ingredient.CODEC.encodeStart(com.mojang.serialization.JsonOps.INSTANCE, ingredient).result()
                .orElseGet(() -> standin.PlainJson.of(ingredient.getValues()));
    }

    protected com.google.gson.JsonObject recipeJson(String type) {
        var json = new com.google.gson.JsonObject();
        json.addProperty("type", type);
        // The host writes a crafting book category here (building, redstone, equipment or misc)
        // mapped from the RecipeCategory; this stub writes the folder name itself, so
        // BUILDING_BLOCKS gives "building_blocks" where the host gives "building".
        json.addProperty("category", category.getFolderName());
        if (group != null && !group.isEmpty()) json.addProperty("group", group);
        return json;
    }

    @Override
    public void save(RecipeOutput output, ResourceKey<Recipe<?>> key) {
        validate(key);
        // The host builds an unlock advancement from the criteria and passes it here; this stub
        // passes null, so the criteria serve only the emptiness check in validate.
        output.accept(key, new JsonRecipe(recipeJson()), null);
    }

    /** A vanilla recipe as the stand-in builders make it: its data file's JSON, which the recipe runner writes. */
    record JsonRecipe(com.google.gson.JsonObject json) implements Recipe<net.minecraft.world.item.crafting.RecipeInput> {
        @Override public boolean matches(net.minecraft.world.item.crafting.RecipeInput input, net.minecraft.world.level.Level level) { return false; }
        @Override public net.minecraft.world.item.ItemStack assemble(net.minecraft.world.item.crafting.RecipeInput input) { return net.minecraft.world.item.ItemStack.EMPTY; }
        @Override public net.minecraft.world.item.crafting.RecipeSerializer<? extends Recipe<net.minecraft.world.item.crafting.RecipeInput>> getSerializer() { return null; }
        @Override public net.minecraft.world.item.crafting.RecipeType<? extends Recipe<net.minecraft.world.item.crafting.RecipeInput>> getType() { return null; }
        @Override public net.minecraft.world.item.crafting.PlacementInfo placementInfo() { return net.minecraft.world.item.crafting.PlacementInfo.NOT_PLACEABLE; }
        @Override public net.minecraft.world.item.crafting.RecipeBookCategory recipeBookCategory() { return null; }
    }
}
