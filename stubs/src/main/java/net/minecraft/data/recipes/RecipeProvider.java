// Stand-in for the host's RecipeProvider: the datagen base recipe lists extend (the runner writes the recipe files).
package net.minecraft.data.recipes;

import java.util.concurrent.CompletableFuture;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public abstract class RecipeProvider {
    protected final HolderLookup.Provider registries;
    protected final HolderGetter<Item> items;
    protected final RecipeOutput output;

    protected RecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        this.registries = registries;
        this.items = registries.lookupOrThrow(Registries.ITEM);
        this.output = output;
    }

    protected abstract void buildRecipes();

    public ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result) { return ShapedRecipeBuilder.shaped(items, category, result); }

    public ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) { return ShapedRecipeBuilder.shaped(items, category, result, count); }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) { return ShapelessRecipeBuilder.shapeless(items, category, result); }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) { return ShapelessRecipeBuilder.shapeless(items, category, result, count); }

    /** The netherite upgrade smithing recipe, saved as {result id}_smithing. */
    protected void netheriteSmithing(Item ingredient, RecipeCategory category, Item result) {
        var json = new com.google.gson.JsonObject();
        json.addProperty("type", "minecraft:smithing_transform");
        json.addProperty("base", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(ingredient)));
        json.addProperty("template", "minecraft:netherite_upgrade_smithing_template");
        json.addProperty("addition", "#minecraft:netherite_tool_materials");
        var resultJson = new com.google.gson.JsonObject();
        var id = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(result);
        resultJson.addProperty("id", String.valueOf(id));
        json.add("result", resultJson);
        // The host saves this through a smithing builder that also carries an unlock advancement
        // for having netherite tool materials; this stub passes a null advancement.
        output.accept(net.minecraft.resources.ResourceKey.create(Registries.RECIPE, id.withSuffix("_smithing")), new AbstractRecipeBuilder.JsonRecipe(json), null);
    }

    protected Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) { return InventoryChangeTrigger.TriggerInstance.hasItems(item); }

    protected Criterion<InventoryChangeTrigger.TriggerInstance> has(TagKey<Item> tag) { return InventoryChangeTrigger.TriggerInstance.hasItems(tag); }

    protected Ingredient tag(TagKey<Item> tag) { return Ingredient.of(items.getOrThrow(tag)); }

    public abstract static class Runner implements DataProvider {
        private final PackOutput packOutput;
        private final CompletableFuture<HolderLookup.Provider> registries;

        protected Runner(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> registries) {
            this.packOutput = packOutput;
            this.registries = registries;
        }

        protected abstract RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output);

        /**
         * Builds every recipe and writes each to data/<namespace>/recipe/<path>.json: the vanilla builders' JSON as made,
         * the mods' recipes through their serializer's codec (plain JSON where it cannot encode), their conditions
         * under "neoforge:conditions". Advancements are not written.
         */
        @Override
        public CompletableFuture<?> run(CachedOutput cache) {
            var paths = packOutput.createRegistryElementsPathProvider(Registries.RECIPE);
            return registries.thenCompose(provider -> {
                java.util.Map<net.minecraft.resources.ResourceKey<?>, com.google.gson.JsonElement> recipes = new java.util.LinkedHashMap<>();
                createRecipeProvider(provider, (key, recipe, advancement, conditions) -> {
                    if (recipes.putIfAbsent(key, recipeJson(provider, recipe, conditions)) != null) throw new IllegalStateException("Duplicate recipe " + key.identifier());
                }).buildRecipes();
                return CompletableFuture.allOf(recipes.entrySet().stream()
                        .map(e -> DataProvider.saveStable(cache, e.getValue(), paths.json(e.getKey().identifier())))
                        .toArray(CompletableFuture[]::new));
            });
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static com.google.gson.JsonElement recipeJson(HolderLookup.Provider provider, net.minecraft.world.item.crafting.Recipe<?> recipe,
                                                             net.neoforged.neoforge.common.conditions.ICondition[] conditions) {
            com.google.gson.JsonObject json;
            if (recipe instanceof AbstractRecipeBuilder.JsonRecipe built) {
                json = built.json().deepCopy();
            } else {
                var serializer = recipe.getSerializer();
                var type = serializer == null ? null : net.minecraft.core.registries.BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer);
                com.google.gson.JsonElement encoded = null;
                try {
                    if (serializer != null && serializer.codec() != null)
                        encoded = (com.google.gson.JsonElement) ((com.mojang.serialization.MapCodec) serializer.codec()).codec()
                                .encodeStart(provider.createSerializationContext(com.mojang.serialization.JsonOps.INSTANCE), recipe).result().orElse(null);
                } catch (RuntimeException e) {
                    encoded = null;
                }
                if (encoded == null || !encoded.isJsonObject()) encoded = standin.PlainJson.of(recipe);
                json = new com.google.gson.JsonObject();
                if (type != null) json.addProperty("type", type.toString());
                if (encoded.isJsonObject()) encoded.getAsJsonObject().entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
                else json.add("value", encoded);
            }
            if (conditions.length > 0)
                json.add("neoforge:conditions", net.neoforged.neoforge.common.conditions.ICondition.CODEC.listOf().encodeStart(com.mojang.serialization.JsonOps.INSTANCE, java.util.List.of(conditions)).getOrThrow());
            return json;
        }
    }
}
