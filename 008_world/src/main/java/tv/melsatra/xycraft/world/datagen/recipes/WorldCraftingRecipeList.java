/*
 * Generates the world module's crafting recipes as data. buildRecipes runs five grouped private
 * methods, each of which drives the shaped and shapeless builders from the base provider and saves
 * every recipe into the inherited output under an id built by id(kind, name). Colored block
 * families are walked with forEach, and each color's block is paired with the same color's gem,
 * brick or tag ingredient through get(color) or IngredientUtils.withColor. Storage pairs go
 * through buildCompactingRecipe, which emits a nine-to-one packing recipe and its one-to-nine
 * reverse. Several recipes are registered twice with two ingredients swapped between corner and
 * edge slots, and each copy is saved under its own id.
 */
package tv.melsatra.xycraft.world.datagen.recipes;

import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.crafting.DifferenceIngredient;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.core.utils.IngredientUtils;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/**
 * Declares no state of its own; output, ItemTagAccess and the builder helpers it uses are not
 * declared here and come from BaseRecipeProvider.
 */
public final class WorldCraftingRecipeList extends BaseRecipeProvider {
    /**
     * Passes the registry lookup and the recipe sink straight to the base provider; every save
     * call below writes into that sink through the inherited output.
     */
    public WorldCraftingRecipeList(final HolderLookup.Provider pProvider, final RecipeOutput pRecipeOutput) {
        super(pProvider, pRecipeOutput);
    }

    @Override
    protected void buildRecipes() {
        kiviCrafting();
        marbleCrafting();
        xychoriumCrafting();
        aluminumCrafting();

        miscCrafting();
    }

    private void marbleCrafting() {
        // Four marble in a 2x2 square give four marble bricks, a one-for-one exchange of the same
        // material.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.MarbleBricks.item(), 4)
            .define('1', WorldContent.Block.Marble.item())
            .pattern("11")
            .pattern("11")
            .unlockedBy("has_kivi", has(WorldContent.Block.Marble.item()))
            .save(output, id("shaped", "marble_bricks"));

        // For each color of the cloud marble family, two marble and two gems of that color sit on
        // the diagonals of a 2x2 grid and yield two blocks. The recipe id reuses the block's own
        // registry path, so each color gets a distinct id.
        WorldContent.Block.MarbleBricksCloud.forEach((color, block) -> {
            shaped(RecipeCategory.BUILDING_BLOCKS, block.item(), 2)
                .define('1', WorldContent.Block.Marble.item())
                .define('2', WorldContent.Item.XychoriumGem.get(color).item())
                .pattern("12")
                .pattern("21")
                .unlockedBy("has_" + WorldContent.Block.Marble.id().getPath(), has(WorldContent.Block.Marble.item()))
                .save(output, id("shaped", block.id().getPath()));
        });

        // Per color: aluminum ingots in the four corners, normal obsidian on the four edges and a
        // color-matched cloud marble ingredient in the centre give one block. This method
        // registers no swapped-layout twin for marble, unlike the kivi and aluminum versions.
        WorldContent.Block.ImmortalMarble.forEach((color, block) -> {
            shaped(RecipeCategory.BUILDING_BLOCKS, block.item())
                .define('1', XyCraftTags.Items.AluminumIngot)
                .define('2', Tags.Items.OBSIDIANS_NORMAL)
                .define('3', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.MarbleCloudGroup, color))
                .pattern("121")
                .pattern("232")
                .pattern("121")
                .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
                .save(output, this.id("shaped", "immortal_marble_" + color.getSerializedName()));
        });
    }

    private void kiviCrafting() {
        // Kivi shapes form a chain: four kivi make four bricks and four bricks make four tiles, so
        // each tile costs one kivi.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.KiviBricks.item(), 4)
            .define('1', WorldContent.Block.Kivi.item())
            .pattern("11")
            .pattern("11")
            .unlockedBy("has_kivi", has(WorldContent.Block.Kivi.item()))
            .save(output, id("shaped", "kivi_bricks"));

        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.KiviTiles.item(), 4)
            .define('1', WorldContent.Block.KiviBricks.item())
            .pattern("11")
            .pattern("11")
            .unlockedBy("has_kivi_bricks", has(WorldContent.Block.KiviBricks.item()))
            .save(output, id("shaped", "kivi_tiles"));

        // Each immortal kivi color gets two recipes on the same grid. The first puts aluminum in
        // the corners and obsidian on the edges, and the second swaps which character means which,
        // so either arrangement crafts the block. The ids differ by the _0_ infix; for a color
        // serialized as red they would be immortal_stone_red and immortal_stone_0_red.
        WorldContent.Block.ImmortalKivi.forEach((color, block) -> {
                shaped(RecipeCategory.BUILDING_BLOCKS, block.item())
                    .define('1', XyCraftTags.Items.AluminumIngot)
                    .define('2', Tags.Items.OBSIDIANS_NORMAL)
                    .define('3', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.KiviCloudGroup, color))
                    .pattern("121")
                    .pattern("232")
                    .pattern("121")
                    .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
                    .save(output, this.id("shaped", "immortal_stone_" + color.getSerializedName()));
                // Same output and centre ingredient as the recipe above, with only '1' and '2'
                // exchanged; the distinct name keeps the two recipes from sharing an id.
                shaped(RecipeCategory.BUILDING_BLOCKS, block.item())
                    .define('2', XyCraftTags.Items.AluminumIngot)
                    .define('1', Tags.Items.OBSIDIANS_NORMAL)
                    .define('3', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.KiviCloudGroup, color))
                    .pattern("121")
                    .pattern("232")
                    .pattern("121")
                    .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
                    .save(output, this.id("shaped", "immortal_stone_0_" + color.getSerializedName()));
            }
        );

        // Two kivi and two gems of the loop's color on the 2x2 diagonals give two cloud bricks;
        // the unlock criterion name is built from the kivi block's registry path.
        WorldContent.Block.KiviBricksCloud.forEach((color, block) -> {
            shaped(RecipeCategory.BUILDING_BLOCKS, block.item(), 2)
                .define('1', WorldContent.Block.Kivi.item())
                .define('2', WorldContent.Item.XychoriumGem.get(color).item())
                .pattern("12")
                .pattern("21")
                .unlockedBy("has_" + WorldContent.Block.Kivi.id().getPath(), has(WorldContent.Block.Kivi.item()))
                .save(output, id("shaped", block.id().getPath()));
        });

        // Cloud tiles come four for four from the bricks of the same color, looked up with
        // get(color); the unlock criterion names and checks those same colored bricks.
        WorldContent.Block.KiviTilesCloud.forEach((color, block) -> {
            shaped(RecipeCategory.BUILDING_BLOCKS, block.item(), 4)
                .define('1', WorldContent.Block.KiviBricksCloud.get(color).item())
                .pattern("11")
                .pattern("11")
                .unlockedBy("has_" + WorldContent.Block.KiviBricksCloud.get(color).id().getPath(), has(WorldContent.Block.KiviBricksCloud.get(color).item()))
                .save(output, id("shaped", block.id().getPath()));
        });
    }

    private void aluminumCrafting() {
        // Each compacting call adds a packing and an unpacking recipe: nine ingots to a block,
        // nine nuggets to an ingot and nine raw aluminum to a raw block, plus the three reverses.
        buildCompactingRecipe(output, WorldContent.Block.AluminumBlock.item(), WorldContent.Item.AluminumIngot.item(), XyCraftTags.Items.AluminumIngot);
        buildCompactingRecipe(output, WorldContent.Item.AluminumIngot.item(), WorldContent.Item.AluminumNugget.item(), XyCraftTags.Items.AluminumNugget);
        buildCompactingRecipe(output, WorldContent.Block.RawAluminumBlock.item(), WorldContent.Item.RawAluminum.item(), XyCraftTags.Items.AluminumRaw);

        // Bricks accept any item in the aluminum ingot tag, not only this module's ingot.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AluminumBricks.item(), 4)
            .define('1', XyCraftTags.Items.AluminumIngot)
            .pattern("11")
            .pattern("11")
            .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
            .save(output, this.id("shaped", "aluminum_bricks"));

        // Tiles come from bricks four for four, but they unlock when the player holds an aluminum
        // ingot rather than bricks.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AluminumTiles.item(), 4)
            .define('1', WorldContent.Block.AluminumBricks.item())
            .pattern("11")
            .pattern("11")
            .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
            .save(output, this.id("shaped", "aluminum_tiles"));

        // Two recipes per color, as with kivi: aluminum in the corners and obsidian on the edges,
        // then the same grid with those two swapped. The centre is the aluminum cloud group
        // narrowed to this color.
        WorldContent.Block.ImmortalAluminum.forEach((color, block) -> {
            shaped(RecipeCategory.BUILDING_BLOCKS, block.item())
                .define('1', XyCraftTags.Items.AluminumIngot)
                .define('2', Tags.Items.OBSIDIANS_NORMAL)
                .define('3', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.AluminumCloudGroup, color))
                .pattern("121")
                .pattern("232")
                .pattern("121")
                .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
                .save(output, this.id("shaped", "immortal_aluminum_" + color.getSerializedName()));
            shaped(RecipeCategory.BUILDING_BLOCKS, block.item())
                .define('2', XyCraftTags.Items.AluminumIngot)
                .define('1', Tags.Items.OBSIDIANS_NORMAL)
                .define('3', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.AluminumCloudGroup, color))
                .pattern("121")
                .pattern("232")
                .pattern("121")
                .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
                .save(output, this.id("shaped", "immortal_aluminum_0_" + color.getSerializedName()));
        });

        // Cloud aluminum bricks take two tag ingots and two gems from the gem tag narrowed to this
        // color by IngredientUtils.withColor, rather than the single gem item the kivi and marble
        // versions use; the result is two blocks.
        WorldContent.Block.AluminumBricksCloud.forEach((color, block) -> {
            shaped(RecipeCategory.BUILDING_BLOCKS, block.item(), 2)
                .define('1', XyCraftTags.Items.AluminumIngot)
                .define('2', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.XychoriumGem, color))
                .pattern("12")
                .pattern("21")
                .unlockedBy("has_" + XyCraftTags.Items.AluminumIngot.location().getPath(), has(XyCraftTags.Items.AluminumIngot))
                .save(output, this.id("shaped", block.id().getPath()));
        });

        // Tiles come four for four from the same-colored aluminum cloud bricks, which also serve
        // as the unlock item.
        WorldContent.Block.AluminumTilesCloud.forEach((color, block) -> {
            shaped(RecipeCategory.BUILDING_BLOCKS, block.item(), 4)
                .define('1', WorldContent.Block.AluminumBricksCloud.get(color).item())
                .pattern("11")
                .pattern("11")
                .unlockedBy("has_" + WorldContent.Block.AluminumBricksCloud.get(color).id().getPath(), has(WorldContent.Block.AluminumBricksCloud.get(color).item()))
                .save(output, this.id("shaped", block.id().getPath()));
        });
    }

    private void xychoriumCrafting() {
        // Each colored storage block is compacted from gems of the same color. The eight outer
        // slots take the color-filtered gem tag ingredient, the centre must be this module's gem
        // of that color, and the unlock criterion checks the whole uncolored gem tag.
        WorldContent.Block.XychoriumStorage.forEach((color,block) -> {
            this.buildCompactingRecipe(output,
                block.item(),
                WorldContent.Item.XychoriumGem.get(color).item(),
                IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.XychoriumGem, color),
                XyCraftTags.Items.XychoriumGem
            );
        });

        WorldContent.Block.InvertedBricksCloud.forEach((color, block) -> {
            // Four gems of one color give four inverted bricks, so each brick consumes one gem.
            shaped(RecipeCategory.BUILDING_BLOCKS, block.item(), 4)
                .define('1', WorldContent.Item.XychoriumGem.get(color).item())
                .pattern("11")
                .pattern("11")
                .unlockedBy("has_" + WorldContent.Item.XychoriumGem.get(color).id().getPath(), has(WorldContent.Item.XychoriumGem.get(color).item()))
                .save(output, id("shaped", block.id().getPath()));
        });

        WorldContent.Block.InvertedTilesCloud.forEach((color, block) -> {
            // Inverted tiles come four for four from the inverted bricks of the same color.
            shaped(RecipeCategory.BUILDING_BLOCKS, block.item(), 4)
                .define('1', WorldContent.Block.InvertedBricksCloud.get(color).item())
                .pattern("11")
                .pattern("11")
                .unlockedBy("has_" + WorldContent.Block.InvertedBricksCloud.get(color).id().getPath(), has(WorldContent.Block.InvertedBricksCloud.get(color).item()))
                .save(output, id("shaped", block.id().getPath()));
        });
    }

    private void miscCrafting() {
        // Shapeless: one glowstone dust and one cheap glass give one glowing viewer glass. The
        // glow ink recipe further down makes the same block eight at a time, under a different id.
        shapeless(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerGlowing.item())
            .requires(Tags.Items.DUSTS_GLOWSTONE)
            .requires(Tags.Items.GLASS_BLOCKS_CHEAP)
            .unlockedBy("has_glowstone_dust", has(Tags.Items.DUSTS_GLOWSTONE))
            .save(output, id("shapeless", "glass_viewer_glowing_dust"));

        // Two iron ingots and two cheap glass on the 2x2 diagonals give two reinforced viewer
        // glass.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerReinforced.item(), 2)
            .define('1', Tags.Items.INGOTS_IRON)
            .define('2', Tags.Items.GLASS_BLOCKS_CHEAP)
            .pattern("12")
            .pattern("21")
            .unlockedBy("has_iron_ingot", has(Tags.Items.INGOTS_IRON))
            .save(output, id("shaped", "glass_viewer_reinforced"));

        // Reinforced viewer glass in the centre, ringed by aluminum and obsidian, gives one
        // immortal glass. The next recipe swaps the corner and edge materials and is saved with an
        // _r suffix so both layouts work.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerImmortal.item())
            .define('1', XyCraftTags.Items.AluminumIngot)
            .define('2', Tags.Items.OBSIDIANS_NORMAL)
            .define('3', WorldContent.Block.GlassViewerReinforced.item())
            .pattern("121")
            .pattern("232")
            .pattern("121")
            .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
            .save(output, id("shaped", "glass_viewer_immortal"));
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerImmortal.item())
            .define('2', XyCraftTags.Items.AluminumIngot)
            .define('1', Tags.Items.OBSIDIANS_NORMAL)
            .define('3', WorldContent.Block.GlassViewerReinforced.item())
            .pattern("121")
            .pattern("232")
            .pattern("121")
            .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
            .save(output, id("shaped", "glass_viewer_immortal_r"));

        // The DifferenceIngredient takes the cheap glass tag minus the phantom glass item itself,
        // so phantom glass can never be fed back into its own recipe even if the tag contains it.
        // Eight glass around one chorus fruit give eight.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantom.item(), 8)
            .define('1', DifferenceIngredient.of(tag(Tags.Items.GLASS_BLOCKS_CHEAP), Ingredient.of(WorldContent.Block.GlassViewerPhantom.item())))
            .define('2', Items.CHORUS_FRUIT)
            .pattern("111")
            .pattern("121")
            .pattern("111")
            .unlockedBy("has_chorus", has(Items.CHORUS_FRUIT))
            .save(output, id("shaped", "glass_viewer_phantom_chorus"));
        // The same ring with a phantom membrane in the centre doubles the yield: eight glass give
        // sixteen.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantom.item(), 16)
            .define('1', DifferenceIngredient.of(tag(Tags.Items.GLASS_BLOCKS_CHEAP), Ingredient.of(WorldContent.Block.GlassViewerPhantom.item())))
            .define('2', Items.PHANTOM_MEMBRANE)
            .pattern("111")
            .pattern("121")
            .pattern("111")
            .unlockedBy("has_chorus", has(Items.PHANTOM_MEMBRANE))
            .save(output, id("shaped", "glass_viewer_phantom_membrane"));
        // The dark variant draws its ring from the tinted glass tag minus the dark phantom glass,
        // again giving eight for chorus and sixteen for membrane.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantomDark.item(), 8)
            .define('1', DifferenceIngredient.of(tag(Tags.Items.GLASS_BLOCKS_TINTED), Ingredient.of(WorldContent.Block.GlassViewerPhantomDark.item())))
            .define('2', Items.CHORUS_FRUIT)
            .pattern("111")
            .pattern("121")
            .pattern("111")
            .unlockedBy("has_chorus", has(Items.CHORUS_FRUIT))
            .save(output, id("shaped", "glass_viewer_phantom_dark_chorus"));
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantomDark.item(), 16)
            .define('1', DifferenceIngredient.of(tag(Tags.Items.GLASS_BLOCKS_TINTED), Ingredient.of(WorldContent.Block.GlassViewerPhantomDark.item())))
            .define('2', Items.PHANTOM_MEMBRANE)
            .pattern("111")
            .pattern("121")
            .pattern("111")
            .unlockedBy("has_chorus", has(Items.PHANTOM_MEMBRANE))
            .save(output, id("shaped", "glass_viewer_phantom_dark_membrane"));

        // The glowing variant uses the GlassGlowing tag minus the glowing phantom glass, with the
        // same eight and sixteen yields.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantomGlowing.item(), 8)
            .define('1', DifferenceIngredient.of(tag(XyCraftTags.Items.GlassGlowing), Ingredient.of(WorldContent.Block.GlassViewerPhantomGlowing.item())))
            .define('2', Items.CHORUS_FRUIT)
            .pattern("111")
            .pattern("121")
            .pattern("111")
            .unlockedBy("has_chorus", has(Items.CHORUS_FRUIT))
            .save(output, id("shaped", "glass_viewer_phantom_glowing_chorus"));
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantomGlowing.item(), 16)
            .define('1', DifferenceIngredient.of(tag(XyCraftTags.Items.GlassGlowing), Ingredient.of(WorldContent.Block.GlassViewerPhantomGlowing.item())))
            .define('2', Items.PHANTOM_MEMBRANE)
            .pattern("111")
            .pattern("121")
            .pattern("111")
            .unlockedBy("has_chorus", has(Items.PHANTOM_MEMBRANE))
            .save(output, id("shaped", "glass_viewer_phantom_glowing_membrane"));

        // getDefault() picks the family's default variant as the result. Four ingots in a plus
        // shape around any dye give four blocks, and the grid corners stay empty.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AureyBlockMatte.getDefault().item(), 4)
            .define('A', XyCraftTags.Items.AluminumIngot)
            .define('D', Tags.Items.DYES)
            .pattern(" A ")
            .pattern("ADA")
            .pattern(" A ")
            .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
            .save(output, id("shaped", "aurey_matte"));

        // Eight default matte blocks around one glow ink sac give eight default glowing matte
        // blocks.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AureyBlockMatteGlowing.getDefault().item(), 8)
            .define('1', WorldContent.Block.AureyBlockMatte.getDefault().item())
            .define('2', Items.GLOW_INK_SAC)
            .pattern("111")
            .pattern("121")
            .pattern("111")
            .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC))
            .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC))
            .save(output, id("shaped", "aurey_matte_glowing"));

        // Four cheap glass in a plus shape around any dye give four default RGB viewer glass.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerRgb.getDefault().item(), 4)
            .define('1', Tags.Items.GLASS_BLOCKS_CHEAP)
            .define('2', Tags.Items.DYES)
            .pattern(" 1 ")
            .pattern("121")
            .pattern(" 1 ")
            .unlockedBy("has_dye", has(Tags.Items.DYES))
            .save(output, id("shaped", "glass_viewer_rgb"));

        // Eight cheap glass around a glow ink sac give eight glowing viewer glass, a second route
        // to the block made by the shapeless dust recipe above.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerGlowing.item(), 8)
            .define('1', Tags.Items.GLASS_BLOCKS_CHEAP)
            .define('2', Items.GLOW_INK_SAC)
            .pattern("111")
            .pattern("121")
            .pattern("111")
            .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC))
            .save(output, id("shaped", "glass_viewer_glowing_glow"));

        // Eight default RGB viewer glass around a glow ink sac give eight default glowing RGB
        // glass.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerRgbGlowing.getDefault().item(), 8)
            .define('1', WorldContent.Block.GlassViewerRgb.getDefault().item())
            .define('2', Items.GLOW_INK_SAC)
            .pattern("111")
            .pattern("121")
            .pattern("111")
            .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC))
            .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC))
            .save(output, id("shaped", "glass_viewer_rgb_glowing"));

        // One aluminum ingot over a wooden rod in a single column gives two torches.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AluminumTorch.item(), 2)
            .define('1', XyCraftTags.Items.AluminumIngot)
            .define('2', Tags.Items.RODS_WOODEN)
            .pattern("1")
            .pattern("2")
            .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
            .save(output, id("shaped", "aluminum_torch"));

        // Raw aluminum doubles the ingot yield: one raw piece over a rod gives four torches.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AluminumTorch.item(), 4)
            .define('1', XyCraftTags.Items.AluminumRaw)
            .define('2', Tags.Items.RODS_WOODEN)
            .pattern("1")
            .pattern("2")
            .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumRaw))
            .save(output, id("shaped", "aluminum_torch_raw"));

        // Copper torches use the same one-column shape: an ingot gives two torches.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.CopperTorch.item(), 2)
            .define('1', Tags.Items.INGOTS_COPPER)
            .define('2', Tags.Items.RODS_WOODEN)
            .pattern("1")
            .pattern("2")
            .unlockedBy("has_copper", has(Tags.Items.INGOTS_COPPER))
            .save(output, id("shaped", "copper_torch"));

        // and a piece of raw copper gives four.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.CopperTorch.item(), 4)
            .define('1', Tags.Items.RAW_MATERIALS_COPPER)
            .define('2', Tags.Items.RODS_WOODEN)
            .pattern("1")
            .pattern("2")
            .unlockedBy("has_copper", has(Tags.Items.RAW_MATERIALS_COPPER))
            .save(output, id("shaped", "copper_torch_raw"));

        // Glass in the corners, aluminum at the top and bottom middle, redstone at the left and
        // right middle and glowstone in the centre give one default RGB lamp.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.LampRgbGlowing.getDefault().item(), 1)
            .define('1', Tags.Items.GLASS_BLOCKS_CHEAP)
            .define('2', XyCraftTags.Items.AluminumIngot)
            .define('3', Items.GLOWSTONE)
            .define('4', Tags.Items.DUSTS_REDSTONE)
            .pattern("121")
            .pattern("434")
            .pattern("121")
            .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
            .save(output, id("shaped", "lamp_rgb"));

        // Same lamp with aluminum and redstone swapped between the vertical and horizontal middle
        // slots; this copy is filed under DECORATIONS while the first is under BUILDING_BLOCKS.
        shaped(RecipeCategory.DECORATIONS, WorldContent.Block.LampRgbGlowing.getDefault().item(), 1)
            .define('1', Tags.Items.GLASS_BLOCKS_CHEAP)
            .define('2', Tags.Items.DUSTS_REDSTONE)
            .define('3', Blocks.GLOWSTONE)
            .define('4', XyCraftTags.Items.AluminumIngot)
            .pattern("121")
            .pattern("434")
            .pattern("121")
            .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
            .save(output, id("shaped", "lamp_rgb_r"));

        // The lamp and the inverted lamp convert one for one in both directions through these two
        // shapeless recipes.
        shapeless(RecipeCategory.DECORATIONS, WorldContent.Block.LampRgbGlowingInverted.getDefault().item(), 1)
            .requires(WorldContent.Block.LampRgbGlowing.getDefault().item())
            .unlockedBy("has_lamp", has(WorldContent.Block.LampRgbGlowing.getDefault().item()))
            .save(output, id("shapeless", "lamp_rgb_inverted"));

        // Shares the name lamp_rgb with the shaped lamp recipe above and differs from it only in
        // the kind passed to id.
        shapeless(RecipeCategory.DECORATIONS, WorldContent.Block.LampRgbGlowing.getDefault().item(), 1)
            .requires(WorldContent.Block.LampRgbGlowingInverted.getDefault().item())
            .unlockedBy("has_lamp", has(WorldContent.Block.LampRgbGlowingInverted.getDefault().item()))
            .save(output, id("shapeless", "lamp_rgb"));

        // Top row: a nugget in the middle; middle row: glass on both sides of a dye; bottom row:
        // kivi on both sides of a gem. It yields two lanterns under the name lamp_pole and unlocks
        // on any gem in the gem tag.
        shaped(RecipeCategory.DECORATIONS, WorldContent.Block.LampLantern.getDefault().item(), 2)
            .define('X', XyCraftTags.Items.XychoriumGem)
            .define('D', Tags.Items.DYES)
            .define('G', Tags.Items.GLASS_BLOCKS_CHEAP)
            .define('K', WorldContent.Block.Kivi.item())
            .define('A', XyCraftTags.Items.AluminumNugget)
            .pattern(" A ")
            .pattern("GDG")
            .pattern("KXK")
            .unlockedBy("has_aluminum", has(XyCraftTags.Items.XychoriumGem))
            .save(output, id("shaped", "lamp_pole"));
    }

    /**
     * Overload for materials whose eight outer slots may hold any item in the unlock tag: it turns
     * that tag into the ring ingredient and defers to the five-argument version.
     */
    public void buildCompactingRecipe(final RecipeOutput output, final Item packaged, final Item unpackaged, final TagKey<Item> unlockTag) {
        buildCompactingRecipe(output, packaged, unpackaged, tag(unlockTag), unlockTag);
    }

    /**
     * Emits two recipes for a storage pair. Packing puts the exact unpackaged item in the centre
     * and the ring ingredient in the other eight slots, giving one packaged item, so nine units
     * become one block. Unpacking turns one packaged item into nine unpackaged, so a round trip
     * neither gains nor loses items.
     */
    public void buildCompactingRecipe(final RecipeOutput output, final Item packaged, final Item unpackaged, final Ingredient unpackagedIngredient, final TagKey<Item> unlockTag) {
        // The registry paths name both the unlock criteria and the recipe ids; requireNonNull
        // throws NullPointerException at once if a key lookup returns null.
        final var unpackagedName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(unpackaged)).getPath();
        final var packagedName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(packaged)).getPath();

        // The packing name is the packaged item's path plus _forced. Its criterion fires for any
        // item in unlockTag, which can be wider than the ring ingredient, as with the
        // color-filtered xychorium rings.
        shaped(RecipeCategory.MISC, packaged)
            .pattern("AAA")
            .pattern("ABA")
            .pattern("AAA")
            .define('A', unpackagedIngredient)
            .define('B', unpackaged)
            .unlockedBy("has_" + unpackagedName, has(unlockTag))
            .save(output, this.id("packing", packagedName + "_forced"));

        // The count of 9 matches the nine grid slots consumed by packing; the recipe is named
        // after the unpackaged item's path under the unpacking kind.
        shapeless(RecipeCategory.MISC, unpackaged, 9)
            .unlockedBy("has_" + packagedName, has(packaged))
            .requires(Ingredient.of(packaged), 1)
            .save(output, this.id("unpacking", unpackagedName));
    }
}
