/*
 * Generates furnace and blast-furnace recipes that turn anything in the raw aluminum item tag into
 * an aluminum ingot. Both are written to the constructor's output and unlock once the player holds
 * tagged raw aluminum.
 */
package tv.melsatra.xycraft.world.datagen.recipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.world.item.crafting.CookingBookCategory;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class WorldSmeltingRecipeList extends BaseRecipeProvider {
    public WorldSmeltingRecipeList(HolderLookup.Provider provider, RecipeOutput output) {
        super(provider, output);
    }

    @Override
    protected void buildRecipes() {
        SimpleCookingRecipeBuilder.smelting(tag(XyCraftTags.Items.AluminumRaw), RecipeCategory.MISC, CookingBookCategory.MISC, WorldContent.Item.AluminumIngot.item(), 0.7f, 200).unlockedBy("has_raw_aluminum", has(XyCraftTags.Items.AluminumRaw)).save(output, id("smelting", "aluminum"));
        // This uses the same ingredient, result and 0.7 experience as the smelting recipe, but 100
        // ticks instead of 200, so the blast furnace is twice as fast. The "blasting" prefix keeps
        // its id apart from the smelting recipe.
        SimpleCookingRecipeBuilder.blasting(tag(XyCraftTags.Items.AluminumRaw), RecipeCategory.MISC, CookingBookCategory.MISC, WorldContent.Item.AluminumIngot.item(), 0.7f, 100).unlockedBy("has_raw_aluminum", has(XyCraftTags.Items.AluminumRaw)).save(output, id("blasting", "aluminum"));
    }

}
