// Stand-in for the host's RecipeProvider: the datagen base recipe lists extend (recipes are built, not written).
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

    /** The host adds a netherite upgrade smithing recipe here; the stand-ins write no recipes. */
    protected void netheriteSmithing(Item ingredient, RecipeCategory category, Item result) {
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

        /** Builds every recipe through an output that keeps nothing: the stand-ins write no files. */
        @Override
        public CompletableFuture<?> run(CachedOutput cache) {
            return registries.thenAccept(provider -> createRecipeProvider(provider, (key, recipe, advancement, conditions) -> {
            }).buildRecipes());
        }
    }
}
