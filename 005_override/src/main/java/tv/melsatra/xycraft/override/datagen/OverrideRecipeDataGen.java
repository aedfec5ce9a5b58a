/*
 * Generates the override module's crafting and stonecutting recipes at datagen time. buildRecipes
 * pairs each vanilla block item, or the planks tag, with an EnumMap from color to override block,
 * and addXychoriumRecipe walks that map to emit shaped recipes per color. The stonecutting calls
 * feed a group tag and one target item to buildStoneCutting, which leaves the target out of its
 * own input. Every recipe goes to the output field that the constructor hands to
 * BaseRecipeProvider.
 */
package tv.melsatra.xycraft.override.datagen;

import java.util.EnumMap;
import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.SingleItemRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.crafting.DifferenceIngredient;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.override.content.registries.OverrideContent;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class OverrideRecipeDataGen extends BaseRecipeProvider {
    public OverrideRecipeDataGen(HolderLookup.Provider lookupProvider, RecipeOutput output) {
        super(lookupProvider, output);
    }

    /**
     * Each call below produces recipes for every color key in the given map, so an empty map
     * yields no recipes for that block.
     */
    @Override
    protected void buildRecipes() {
        // Xychorium Recipes
        addXychoriumRecipe(output, Items.STONE_BRICKS, OverrideContent.Block.StoneBricks);
        addXychoriumRecipe(output, Items.CHISELED_STONE_BRICKS, OverrideContent.Block.ChiseledStoneBricks);
        addXychoriumRecipe(output, Items.MOSSY_STONE_BRICKS, OverrideContent.Block.MossyStoneBricks);
        addXychoriumRecipe(output, Items.CHISELED_SANDSTONE, OverrideContent.Block.ChiseledSandstone);
        addXychoriumRecipe(output, Items.CHISELED_RED_SANDSTONE, OverrideContent.Block.ChiseledRedSandstone);
        addXychoriumRecipe(output, Items.PRISMARINE_BRICKS, OverrideContent.Block.PrismarineBricks);
        addXychoriumRecipe(output, Items.MUD_BRICKS, OverrideContent.Block.MudBricks);
        addXychoriumRecipe(output, Items.BRICKS, OverrideContent.Block.Bricks);
        addXychoriumRecipe(output, Items.POLISHED_DEEPSLATE, OverrideContent.Block.DeepslateBricks);
        addXychoriumRecipe(output, Items.POLISHED_BLACKSTONE, OverrideContent.Block.PolishedBlackstoneBricks);
        // The planks tag goes through the TagKey overload, so any plank in the tag is accepted and
        // each color gets both the plain recipe and the _r recipe.
        addXychoriumRecipe(output, ItemTags.PLANKS, OverrideContent.Block.ChiseledWoodPillar);
        addXychoriumRecipe(output, Items.DEEPSLATE_TILES, OverrideContent.Block.DeepslateTiles);
        addXychoriumRecipe(output, Items.CHISELED_DEEPSLATE, OverrideContent.Block.ChiseledDeepslate);
        addXychoriumRecipe(output, Items.CHISELED_NETHER_BRICKS, OverrideContent.Block.ChiseledNetherBricks);
        addXychoriumRecipe(output, Items.CHISELED_POLISHED_BLACKSTONE, OverrideContent.Block.ChiseledPolishedBlackstone);
        addXychoriumRecipe(output, Items.GILDED_BLACKSTONE, OverrideContent.Block.GildedBlackstone);
        addXychoriumRecipe(output, Items.END_STONE_BRICKS, OverrideContent.Block.EndStoneBricks);
        addXychoriumRecipe(output, Items.CRYING_OBSIDIAN, OverrideContent.Block.CryingObsidian);
        addXychoriumRecipe(output, Items.PURPUR_PILLAR, OverrideContent.Block.PurpurPillar);
        addXychoriumRecipe(output, Items.PURPUR_BLOCK, OverrideContent.Block.PurpurBlock);
        addXychoriumRecipe(output, Items.QUARTZ_BRICKS, OverrideContent.Block.QuartzBricks);
        addXychoriumRecipe(output, Items.NETHER_BRICKS, OverrideContent.Block.NetherBricks);
        addXychoriumRecipe(output, Items.RED_NETHER_BRICKS, OverrideContent.Block.RedNetherBricks);
        addXychoriumRecipe(output, Items.MAGMA_BLOCK, OverrideContent.Block.Magma);
        addXychoriumRecipe(output, Items.CHISELED_TUFF, OverrideContent.Block.ChiseledTuff);
        addXychoriumRecipe(output, Items.CHISELED_TUFF_BRICKS, OverrideContent.Block.ChiseledTuffBricks);

        // Stone Cutter
        buildStoneCutting(output, XyCraftTags.Items.SmoothStoneGroup, Items.SMOOTH_STONE);
        // Both smooth stones take the same group tag as input. The difference ingredient in
        // buildStoneCutting stops each one from being cut into itself, though one can still be cut
        // into the other if the tag holds it.
        buildStoneCutting(output, XyCraftTags.Items.SmoothStoneGroup, OverrideContent.Block.SmoothSmoothStone.item());
        buildStoneCutting(output, XyCraftTags.Items.TuffGroup, Items.POLISHED_TUFF);
        buildStoneCutting(output, XyCraftTags.Items.TuffGroup, OverrideContent.Block.SmoothPolishedTuff.item());
    }

    /**
     * Builds one stonecutter recipe that yields one out item from anything in the in tag except
     * out itself. For example, Items.SMOOTH_STONE has the registry path smooth_stone, so the
     * recipe id is xycraft_world:stonecutting/smooth_stone and the unlock criterion is
     * has_for_smooth_stone, met by holding any item in the tag.
     */
    public void buildStoneCutting(RecipeOutput output, TagKey<Item> in, Item out) {
        // requireNonNull throws if getKey returns null for out, which stops datagen instead of
        // building an id from a missing name.
        String outName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(out.asItem())).getPath();
        SingleItemRecipeBuilder.stonecutting(DifferenceIngredient.of(tag(in), Ingredient.of(out)), RecipeCategory.BUILDING_BLOCKS, out, 1)
                .unlockedBy("has_for_" + outName, has(in))
                .save(output, "xycraft_world:stonecutting/" + outName);
    }

    /**
     * For each color in cloudBlocks, emits two shaped recipes that turn one gem of that color and
     * one item from the in tag, placed diagonally in a 2x2 grid, into two of that color's block.
     * The second recipe swaps which diagonal holds the gem and is saved under the same id plus _r,
     * which keeps the two ids distinct.
     */
    public void addXychoriumRecipe(RecipeOutput output, TagKey<Item> in, EnumMap<XyCraftColors, BlockContent> cloudBlocks) {
        // The map key picks the gem of that color, and the value gives the result block and the id
        // path. An entry whose block id path is p yields the ids xycraft:shaped/p and
        // xycraft:shaped/p_r.
        cloudBlocks.forEach((customColors, blockContent) ->  {
            shaped(RecipeCategory.BUILDING_BLOCKS, blockContent.block(), 2)
                    .define('1', WorldContent.Item.XychoriumGem.get(customColors).item())
                    .define('2', in)
                    .pattern("12")
                    .pattern("21")
                    .unlockedBy("has_" + in, has(in))
                    .save(output, "xycraft:shaped/" + blockContent.id().getPath());

            shaped(RecipeCategory.BUILDING_BLOCKS, blockContent.block(), 2)
                    .define('2', WorldContent.Item.XychoriumGem.get(customColors).item())
                    .define('1', in)
                    .pattern("12")
                    .pattern("21")
                    .unlockedBy("has_" + in, has(in))
                    .save(output, "xycraft:shaped/" + blockContent.id().getPath() + "_r");
        });
    }

    /**
     * Item form: one shaped recipe per color with the gem in the top-left and bottom-right slots,
     * two blocks out, saved as xycraft:shaped/ plus the block's id path.
     */
    public void addXychoriumRecipe(RecipeOutput output, Item in, EnumMap<XyCraftColors, BlockContent> cloudBlocks) {
        cloudBlocks.forEach((customColors, blockContent) ->  {
            // The unlock criterion name is has_ followed by the item's string form.
            shaped(RecipeCategory.BUILDING_BLOCKS, blockContent.block(), 2)
                    .define('1', WorldContent.Item.XychoriumGem.get(customColors).item())
                    .define('2', in)
                    .pattern("12")
                    .pattern("21")
                    .unlockedBy("has_" + in.asItem(), has(in))
                    .save(output, "xycraft:shaped/" + blockContent.id().getPath());
        });
    }
}
