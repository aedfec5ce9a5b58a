/*
 * Generates data-pack recipes for colored block variants and for stonecutter conversions at
 * data-generation time. buildRecipes pairs each base block, or the planks tag, with a map of
 * colored blocks and hands it to an addXychoriumRecipe overload, which emits two shaped recipes
 * per color. buildStoneCutting lets any member of a tag be cut into one chosen output. Each recipe
 * id is built from the output's registry path, so two outputs sharing a path would produce the
 * same id.
 */
package tv.melsatra.xycraft.override.data;

import java.util.EnumMap;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.SingleItemRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.crafting.DifferenceIngredient;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.api.content.CustomColors;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.override.content.OverrideTags;
import tv.melsatra.xycraft.override.content.registries.OverrideContent;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class OverrideRecipeDataGen extends RecipeProvider {

    public OverrideRecipeDataGen(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> registries) {
        super(packOutput, registries);
    }

    /**
     * Each call below saves its recipes into the same consumer, so the order of calls only changes
     * the order of saving, not the result.
     */
    @Override
    protected void buildRecipes(@NotNull RecipeOutput consumer) {
        addXychoriumRecipe(consumer, Blocks.STONE_BRICKS, OverrideContent.StoneBricks);
        addXychoriumRecipe(consumer, Blocks.CHISELED_STONE_BRICKS, OverrideContent.ChiseledStoneBricks);
        addXychoriumRecipe(consumer, Blocks.MOSSY_STONE_BRICKS, OverrideContent.MossyStoneBricks);

        addXychoriumRecipe(consumer, Blocks.CHISELED_SANDSTONE, OverrideContent.ChiseledSandstone);
        addXychoriumRecipe(consumer, Blocks.CHISELED_RED_SANDSTONE, OverrideContent.ChiseledRedSandstone);

        addXychoriumRecipe(consumer, Blocks.PRISMARINE_BRICKS, OverrideContent.PrismarineBricks);
        addXychoriumRecipe(consumer, Blocks.MUD_BRICKS, OverrideContent.MudBricks);
        addXychoriumRecipe(consumer, Blocks.BRICKS, OverrideContent.Bricks);

        addXychoriumRecipe(consumer, Blocks.POLISHED_DEEPSLATE, OverrideContent.DeepslateBricks);
        addXychoriumRecipe(consumer, Blocks.POLISHED_BLACKSTONE, OverrideContent.PolishedBlackstoneBricks);
        // The planks tag goes to the TagKey overload, so any plank item is accepted as the base
        // ingredient.
        addXychoriumRecipe(consumer, ItemTags.PLANKS, OverrideContent.ChiseledWoodPillar);

        addXychoriumRecipe(consumer, Blocks.DEEPSLATE_TILES, OverrideContent.DeepslateTiles);
        addXychoriumRecipe(consumer, Blocks.CHISELED_DEEPSLATE, OverrideContent.ChiseledDeepslate);

        addXychoriumRecipe(consumer, Blocks.CHISELED_NETHER_BRICKS, OverrideContent.ChiseledNetherBricks);
        addXychoriumRecipe(consumer, Blocks.CHISELED_POLISHED_BLACKSTONE, OverrideContent.ChiseledPolishedBlackstone);
        addXychoriumRecipe(consumer, Blocks.GILDED_BLACKSTONE, OverrideContent.GildedBlackstone);
        addXychoriumRecipe(consumer, Blocks.END_STONE_BRICKS, OverrideContent.EndStoneBricks);

        addXychoriumRecipe(consumer, Blocks.CRYING_OBSIDIAN, OverrideContent.CryingObsidian);
        addXychoriumRecipe(consumer, Blocks.PURPUR_PILLAR, OverrideContent.PurpurPillar);
        addXychoriumRecipe(consumer, Blocks.PURPUR_BLOCK, OverrideContent.PurpurBlock);

        addXychoriumRecipe(consumer, Blocks.QUARTZ_BRICKS, OverrideContent.QuartzBricks);
        addXychoriumRecipe(consumer, Blocks.NETHER_BRICKS, OverrideContent.NetherBricks);
        addXychoriumRecipe(consumer, Blocks.RED_NETHER_BRICKS, OverrideContent.RedNetherBricks);

        addXychoriumRecipe(consumer, Blocks.MAGMA_BLOCK, OverrideContent.Magma);
        addXychoriumRecipe(consumer, Blocks.CHISELED_TUFF, OverrideContent.ChiseledTuff);
        addXychoriumRecipe(consumer, Blocks.CHISELED_TUFF_BRICKS, OverrideContent.ChiseledTuffBricks);

        // Each item in a smoothing group gets its own stonecutter recipe from the whole group tag;
        // for example, if the tag holds both of the items named here, each can be cut into the
        // other.
        buildStoneCutting(consumer, OverrideTags.Items.SmoothStoneGroup, Items.SMOOTH_STONE);
        buildStoneCutting(consumer, OverrideTags.Items.SmoothStoneGroup, OverrideContent.SmoothSmoothStone);

        buildStoneCutting(consumer, OverrideTags.Items.SmoothPolishedTuffGroup, Items.POLISHED_TUFF);
        buildStoneCutting(consumer, OverrideTags.Items.SmoothPolishedTuffGroup, OverrideContent.SmoothPolishedTuff);
    }

    /**
     * The output is excluded from its own input, so no recipe cuts an item into itself.
     */
    public void buildStoneCutting(@NotNull RecipeOutput consumer, TagKey<Item> in, ItemLike out) {
        // Only the path part of the registry key is used, without the namespace; for
        // Items.SMOOTH_STONE this gives the id "xycraft_world:stonecutting/smooth_stone" and the
        // criterion "has_for_smooth_stone".
        final var outName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(out.asItem())).getPath();
        // DifferenceIngredient matches items that are in the tag but not equal to out, and each
        // cut yields one output.
        SingleItemRecipeBuilder.stonecutting(DifferenceIngredient.of(Ingredient.of(in), Ingredient.of(out)), RecipeCategory.BUILDING_BLOCKS, out)
                .unlockedBy("has_for_" + outName, has(in))
                .save(consumer, "xycraft_world:stonecutting/" + outName);
    }

    /**
     * For every color entry in the map, this builds a 2x2 recipe in which two gems of that color
     * sit on one diagonal and two base items on the other, yielding two colored blocks. An empty
     * map saves nothing, and entries are visited in the enum's declaration order.
     */
    public void addXychoriumRecipe(RecipeOutput consumer, TagKey<Item> in, EnumMap<CustomColors, BlockContent> cloudBlocks) {
        // The gem is looked up by the same color key as the block, which ties each gem color to
        // its matching block.
        cloudBlocks.forEach((dye, brick) -> {
            ShapedRecipeBuilder
                    .shaped(RecipeCategory.BUILDING_BLOCKS, brick.block(), 2)
                    .define('1', WorldContent.XychoriumGem.get(dye).item())
                    .define('2', in)
                    .pattern("12")
                    .pattern("21")
                    .unlockedBy("has_" + in, has(in))
                    .save(consumer, "xycraft_override:shaped/" + brick.id().getPath());
            // This is the same recipe with the gem and the base item on swapped diagonals, saved
            // with an "_r" suffix so its id differs from the first.
            ShapedRecipeBuilder
                    .shaped(RecipeCategory.BUILDING_BLOCKS, brick.block(), 2)
                    .define('2', WorldContent.XychoriumGem.get(dye).item())
                    .define('1', in)
                    .pattern("12")
                    .pattern("21")
                    .unlockedBy("has_" + in, has(in))
                    .save(consumer, "xycraft_override:shaped/" + brick.id().getPath() + "_r");
        });
    }

    /**
     * Works like the TagKey overload, except that the unlock criterion name is built from the
     * item's string form rather than the tag's.
     */
    public void addXychoriumRecipe(RecipeOutput consumer, ItemLike in, EnumMap<CustomColors, BlockContent> cloudBlocks) {
        cloudBlocks.forEach((dye, brick) -> {
            ShapedRecipeBuilder
                    .shaped(RecipeCategory.BUILDING_BLOCKS, brick.block(), 2)
                    .define('1', WorldContent.XychoriumGem.get(dye).item())
                    .define('2', in)
                    .pattern("12")
                    .pattern("21")
                    .unlockedBy("has_" + in.asItem(), has(in))
                    .save(consumer, "xycraft_override:shaped/" + brick.id().getPath());
            // This is the swapped-diagonal variant of the recipe above, saved under the "_r" id.
            ShapedRecipeBuilder
                    .shaped(RecipeCategory.BUILDING_BLOCKS, brick.block(), 2)
                    .define('2', WorldContent.XychoriumGem.get(dye).item())
                    .define('1', in)
                    .pattern("12")
                    .pattern("21")
                    .unlockedBy("has_" + in.asItem(), has(in))
                    .save(consumer, "xycraft_override:shaped/" + brick.id().getPath() + "_r");
        });
    }
}
