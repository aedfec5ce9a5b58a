/*
 * Generates this module's recipe data at data-generation time. The recipes cover furnace and
 * blast-furnace smelting of raw aluminum, nine-to-one packing and unpacking pairs, stonecutter
 * conversions within block families, and shaped and shapeless crafting for glass, lamps, torches
 * and colored building blocks. buildRecipes is the entry point: it passes every recipe to the
 * inherited output through builder chains, either directly or through the buildStoneCutting and
 * buildCompactingRecipe helpers, which build recipe ids from the result item's registry path.
 * Color-dependent recipes are produced once per color, by iterating color-keyed content or
 * XyCraftColors.values().
 */
package tv.melsatra.xycraft.world.datagen;

import java.util.Objects;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.data.recipes.SingleItemRecipeBuilder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.crafting.DifferenceIngredient;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.IngredientUtils;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/**
 * Relies on the base provider for the output field, the ItemTagAccess value and the shaped,
 * shapeless, tag and has helpers, none of which are declared here.
 */
public class WorldRecipeDataGen extends BaseRecipeProvider {
    /**
     * Hands the registry lookup and the recipe sink straight to the base provider, which keeps
     * them as the inherited state used by every method below.
     */
    public WorldRecipeDataGen(final HolderLookup.Provider provider, final RecipeOutput output) {
        super(provider, output);
    }

    /**
     * Runs as one straight sequence of saves. Each recipe gets an explicit xycraft: id, and
     * variants of one result get a distinct suffix (_r, _0_, _a, _chorus, _membrane) so that their
     * ids stay apart.
     */
    @Override
    protected void buildRecipes() {
        // Smelts any item in the raw aluminum tag into one aluminum ingot for 0.7 experience over
        // 200 ticks, which is ten seconds at twenty ticks per second.
        SimpleCookingRecipeBuilder.smelting(tag(XyCraftTags.Items.AluminumRaw), RecipeCategory.MISC, CookingBookCategory.MISC, WorldContent.Item.AluminumIngot.item(), 0.7F, 200).unlockedBy("has_raw_aluminum", has(XyCraftTags.Items.AluminumRaw)).save(output, "xycraft:smelting/aluminum");
        // Gives the same input, result and experience as the furnace recipe above, but with half
        // the cook time: 100 ticks instead of 200.
        SimpleCookingRecipeBuilder.blasting(tag(XyCraftTags.Items.AluminumRaw), RecipeCategory.MISC, CookingBookCategory.MISC, WorldContent.Item.AluminumIngot.item(), 0.7F, 100).unlockedBy("has_raw_aluminum", has(XyCraftTags.Items.AluminumRaw)).save(output, "xycraft:blasting/aluminum");

        // Resolves to the four-argument overload, which wraps the ingot tag as the ring
        // ingredient, so nine ingots make a block and a block gives back nine ingots.
        buildCompactingRecipe(output, WorldContent.Block.AluminumBlock.item(), WorldContent.Item.AluminumIngot.item(), XyCraftTags.Items.AluminumIngot);
        // Applies the same packing pair one step down: nine nuggets make an ingot, and an ingot
        // splits into nine nuggets.
        buildCompactingRecipe(output, WorldContent.Item.AluminumIngot.item(), WorldContent.Item.AluminumNugget.item(), XyCraftTags.Items.AluminumNugget);
        // Packs raw aluminum into its storage block and unpacks it. Unlocking depends on the raw
        // aluminum tag, not on the exact item.
        buildCompactingRecipe(output, WorldContent.Block.RawAluminumBlock.item(), WorldContent.Item.RawAluminum.item(), XyCraftTags.Items.AluminumRaw);
        // Makes one pair per color entry of the storage blocks. The ring ingredient is the gem tag
        // narrowed to that color by IngredientUtils.withColor, so packing needs gems of the same
        // color, while unlocking checks the whole gem tag.
        WorldContent.Block.XychoriumStorage.forEach((customColors, blockContent) -> buildCompactingRecipe(output, blockContent.item(), WorldContent.Item.XychoriumGem.get(customColors).item(), IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.XychoriumGem, customColors), XyCraftTags.Items.XychoriumGem));

        // Lets any item in the Lamp tag be cut into the white variant of each of the four lamp
        // shapes. buildStoneCutting drops each output from its own input, so a white lamp is never
        // offered as a cut of itself.
        buildStoneCutting(output, XyCraftTags.Items.Lamp, WorldContent.Block.LampPillar.get(DyeColors.White).item());
        buildStoneCutting(output, XyCraftTags.Items.Lamp, WorldContent.Block.LampCube.get(DyeColors.White).item());
        buildStoneCutting(output, XyCraftTags.Items.Lamp, WorldContent.Block.LampFlush.get(DyeColors.White).item());
        buildStoneCutting(output, XyCraftTags.Items.Lamp, WorldContent.Block.LampLantern.get(DyeColors.White).item());

        // Converts between the common glass tags and vanilla glass. Because the helper subtracts
        // the output, plain glass can be cut into the other cheap glasses but not into plain glass
        // again.
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_CHEAP, Items.GLASS);
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_TINTED, Items.TINTED_GLASS);
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_CHEAP, WorldContent.Block.GlassViewer.item());
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_CHEAP, WorldContent.Block.GlassViewerDire.item());
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_CHEAP, WorldContent.Block.GlassViewerSilicon.item());
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_TINTED, WorldContent.Block.GlassViewerDark.item());
        // Joins the five Kivi forms through one tag, so any Kivi tag member can be cut into any of
        // the forms, minus the form being produced.
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, WorldContent.Block.Kivi.item());
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, WorldContent.Block.KiviRajan.item());
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, WorldContent.Block.KiviBricks.item());
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, WorldContent.Block.KiviTiles.item());
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, WorldContent.Block.SmoothKivi.item());
        // Treats the two glowing viewer glasses as a stonecutting family sharing the GlassGlowing
        // tag.
        buildStoneCutting(output, XyCraftTags.Items.GlassGlowing, WorldContent.Block.GlassViewerGlowing.item());
        buildStoneCutting(output, XyCraftTags.Items.GlassGlowing, WorldContent.Block.GlassViewerGlowingClear.item());
        // Makes aluminum bricks and tiles from any item in the aluminum item-block tag, one for
        // one on the stonecutter.
        buildStoneCutting(output, XyCraftTags.Items.AluminumItemBlock, WorldContent.Block.AluminumBricks.item());
        buildStoneCutting(output, XyCraftTags.Items.AluminumItemBlock, WorldContent.Block.AluminumTiles.item());

        // Turns four aluminum ingots in a 2x2 square into four bricks: one ingot per brick.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AluminumBricks.item(), 4)
                .define('1', XyCraftTags.Items.AluminumIngot)
                .pattern("11")
                .pattern("11")
                .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
                .save(output, "xycraft:shaped/aluminum_bricks");
        // Crafts tiles from bricks rather than ingots, so the tiles cost one ingot each through
        // the chain, but the unlock still depends on holding an ingot.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AluminumTiles.item(), 4)
                .define('1', WorldContent.Block.AluminumBricks.item())
                .pattern("11")
                .pattern("11")
                .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
                .save(output, "xycraft:shaped/aluminum_tiles");


        // Uses the exact Kivi item, not a tag: four Kivi in a square give four Kivi bricks.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.KiviBricks.item(), 4)
                .define('1', WorldContent.Block.Kivi.item())
                .pattern("11")
                .pattern("11")
                .unlockedBy("has_kivi", has(WorldContent.Block.Kivi.item()))
                .save(output, "xycraft:shaped/kivi_bricks");

        // Crafts Kivi tiles from Kivi bricks, the second step of the Kivi chain, mirroring the
        // aluminum tiles above.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.KiviTiles.item(), 4)
                .define('1', WorldContent.Block.KiviBricks.item())
                .pattern("11")
                .pattern("11")
                .unlockedBy("has_kivi_bricks", has(WorldContent.Block.KiviBricks.item()))
                .save(output, "xycraft:shaped/kivi_tiles");

        // Surrounds one glow ink sac with eight cheap glass blocks to get eight glowing viewer
        // glass: one glass per output, plus a single sac.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerGlowing.item(), 8)
                .define('1', Tags.Items.GLASS_BLOCKS_CHEAP)
                .define('2', Items.GLOW_INK_SAC)
                .pattern("111")
                .pattern("121")
                .pattern("111")
                .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC))
                .save(output, "xycraft:shaped/glass_viewer_glowing_glow");
        // Combines one glowstone dust with one cheap glass block in any grid position to give a
        // single glowing glass. The glow-ink recipe above instead gives eight.
        shapeless(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerGlowing.item())
                .requires(Tags.Items.DUSTS_GLOWSTONE)
                .requires(Tags.Items.GLASS_BLOCKS_CHEAP)
                .unlockedBy("has_glowstone_dust", has(Tags.Items.DUSTS_GLOWSTONE))
                .save(output, "xycraft:shapeless/glass_viewer_glowing_dust");

        // Places iron on one diagonal and glass on the other. Two ingots plus two glass give two
        // reinforced viewer glass.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerReinforced.item(), 2)
                .define('1', Tags.Items.INGOTS_IRON)
                .define('2', Tags.Items.GLASS_BLOCKS_CHEAP)
                .pattern("12")
                .pattern("21")
                .unlockedBy("has_iron_ingot", has(Tags.Items.INGOTS_IRON))
                .save(output, "xycraft:shaped/glass_viewer_reinforced");
        // Fills the corners ('1') with aluminum ingots, the edges ('2') with obsidian and the
        // center ('3') with reinforced glass, giving one immortal viewer glass.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerImmortal.item())
                .define('1', XyCraftTags.Items.AluminumIngot)
                .define('2', Tags.Items.OBSIDIANS_NORMAL)
                .define('3', WorldContent.Block.GlassViewerReinforced.item())
                .pattern("121")
                .pattern("232")
                .pattern("121")
                .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
                .save(output, "xycraft:shaped/glass_viewer_immortal");
        // Keeps the same layout, but the ingredients bound to '1' and '2' are swapped, so obsidian
        // fills the corners and aluminum fills the edges. Both layouts produce the same block
        // under different ids.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerImmortal.item())
                .define('2', XyCraftTags.Items.AluminumIngot)
                .define('1', Tags.Items.OBSIDIANS_NORMAL)
                .define('3', WorldContent.Block.GlassViewerReinforced.item())
                .pattern("121")
                .pattern("232")
                .pattern("121")
                .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
                .save(output, "xycraft:shaped/glass_viewer_immortal_r");

        // Builds the frame from cheap glass minus phantom glass itself, so eight phantom glass
        // cannot be put around chorus fruit to make more phantom glass. One chorus fruit gives
        // eight.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantom.item(), 8)
                .define('1', DifferenceIngredient.of(tag(Tags.Items.GLASS_BLOCKS_CHEAP), Ingredient.of(WorldContent.Block.GlassViewerPhantom.item())))
                .define('2', Items.CHORUS_FRUIT)
                .pattern("111")
                .pattern("121")
                .pattern("111")
                .unlockedBy("has_chorus", has(Items.CHORUS_FRUIT))
                .save(output, "xycraft:shaped/glass_viewer_phantom_chorus");
        // Uses the same frame as the chorus recipe but a phantom membrane in the center, and
        // yields sixteen instead of eight.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantom.item(), 16)
                .define('1', DifferenceIngredient.of(tag(Tags.Items.GLASS_BLOCKS_CHEAP), Ingredient.of(WorldContent.Block.GlassViewerPhantom.item())))
                .define('2', Items.PHANTOM_MEMBRANE)
                .pattern("111")
                .pattern("121")
                .pattern("111")
                .unlockedBy("has_chorus", has(Items.PHANTOM_MEMBRANE))
                .save(output, "xycraft:shaped/glass_viewer_phantom_membrane");

        // Repeats the phantom pair for the dark variant. The frame comes from the tinted-glass tag
        // minus the dark phantom glass, which keeps that output from being its own frame material.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantomDark.item(), 8)
                .define('1', DifferenceIngredient.of(tag(Tags.Items.GLASS_BLOCKS_TINTED), Ingredient.of(WorldContent.Block.GlassViewerPhantomDark.item())))
                .define('2', Items.CHORUS_FRUIT)
                .pattern("111")
                .pattern("121")
                .pattern("111")
                .unlockedBy("has_chorus", has(Items.CHORUS_FRUIT))
                .save(output, "xycraft:shaped/glass_viewer_phantom_dark_chorus");
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantomDark.item(), 16)
                .define('1', DifferenceIngredient.of(tag(Tags.Items.GLASS_BLOCKS_TINTED), Ingredient.of(WorldContent.Block.GlassViewerPhantomDark.item())))
                .define('2', Items.PHANTOM_MEMBRANE)
                .pattern("111")
                .pattern("121")
                .pattern("111")
                .unlockedBy("has_chorus", has(Items.PHANTOM_MEMBRANE))
                .save(output, "xycraft:shaped/glass_viewer_phantom_dark_membrane");

        // Applies the same pattern to the glowing family: glowing glass minus glowing phantom
        // glass, eight with chorus, sixteen with membrane.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantomGlowing.item(), 8)
                .define('1', DifferenceIngredient.of(tag(XyCraftTags.Items.GlassGlowing), Ingredient.of(WorldContent.Block.GlassViewerPhantomGlowing.item())))
                .define('2', Items.CHORUS_FRUIT)
                .pattern("111")
                .pattern("121")
                .pattern("111")
                .unlockedBy("has_chorus", has(Items.CHORUS_FRUIT))
                .save(output, "xycraft:shaped/glass_viewer_phantom_glowing_chorus");
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerPhantomGlowing.item(), 16)
                .define('1', DifferenceIngredient.of(tag(XyCraftTags.Items.GlassGlowing), Ingredient.of(WorldContent.Block.GlassViewerPhantomGlowing.item())))
                .define('2', Items.PHANTOM_MEMBRANE)
                .pattern("111")
                .pattern("121")
                .pattern("111")
                .unlockedBy("has_chorus", has(Items.PHANTOM_MEMBRANE))
                .save(output, "xycraft:shaped/glass_viewer_phantom_glowing_membrane");

        // Makes two recipes for each color entry of ImmortalKivi, with the colored Kivi cloud item
        // as the center piece. The color's serialized name goes into the id, so every entry gets
        // its own id.
        WorldContent.Block.ImmortalKivi.forEach((customColors, blockContent) -> {
            // Puts aluminum in the corners and obsidian on the edges, around a Kivi cloud item
            // narrowed to the current color.
            shaped(RecipeCategory.BUILDING_BLOCKS, blockContent.item())
                    .define('1', XyCraftTags.Items.AluminumIngot)
                    .define('2', Tags.Items.OBSIDIANS_NORMAL)
                    .define('3', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.KiviCloudGroup, customColors))
                    .pattern("121")
                    .pattern("232")
                    .pattern("121")
                    .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
                    .save(output, String.format("xycraft:shaped/immortal_stone_%s", customColors.getSerializedName()));
            // Uses the swapped layout, with obsidian in the corners and aluminum on the edges. The
            // _0_ in the id keeps it apart from the recipe just above for the same color.
            shaped(RecipeCategory.BUILDING_BLOCKS, blockContent.item())
                    .define('2', XyCraftTags.Items.AluminumIngot)
                    .define('1', Tags.Items.OBSIDIANS_NORMAL)
                    .define('3', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.KiviCloudGroup, customColors))
                    .pattern("121")
                    .pattern("232")
                    .pattern("121")
                    .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
                    .save(output, String.format("xycraft:shaped/immortal_stone_0_%s", customColors.getSerializedName()));
        });

        // Follows the same per-color pair of immortal recipes, but the center is taken from the
        // aluminum cloud group instead of the Kivi one.
        WorldContent.Block.ImmortalAluminum.forEach((customColors, blockContent) -> {
            shaped(RecipeCategory.BUILDING_BLOCKS, blockContent.item())
                    .define('1', XyCraftTags.Items.AluminumIngot)
                    .define('2', Tags.Items.OBSIDIANS_NORMAL)
                    .define('3', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.AluminumCloudGroup, customColors))
                    .pattern("121")
                    .pattern("232")
                    .pattern("121")
                    .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
                    .save(output, String.format("xycraft:shaped/immortal_aluminum_%s", customColors.getSerializedName()));
            // Gives the mirrored corner and edge variant for aluminum. Its id differs from the
            // previous one only by the _0_ segment.
            shaped(RecipeCategory.BUILDING_BLOCKS, blockContent.item())
                    .define('2', XyCraftTags.Items.AluminumIngot)
                    .define('1', Tags.Items.OBSIDIANS_NORMAL)
                    .define('3', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.AluminumCloudGroup, customColors))
                    .pattern("121")
                    .pattern("232")
                    .pattern("121")
                    .unlockedBy("has_aluminum_ingot", has(XyCraftTags.Items.AluminumIngot))
                    .save(output, String.format("xycraft:shaped/immortal_aluminum_0_%s", customColors.getSerializedName()));
        });

        // Places four ingots around any dye and gives four pink matte blocks. The result is the
        // pink variant whatever dye is used.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AureyBlockMatte.get(DyeColors.Pink).item(), 4)
                .define('A', XyCraftTags.Items.AluminumIngot)
                .define('D', Tags.Items.DYES)
                .pattern(" A ")
                .pattern("ADA")
                .pattern(" A ")
                .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
                .save(output, "xycraft:shaped/aurey_matte");

        // Adds one glow ink sac to a pink matte block to turn it into the glowing pink matte
        // block, one for one.
        shapeless(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AureyBlockMatteGlowing.get(DyeColors.Pink).item())
                .requires(Items.GLOW_INK_SAC)
                .requires(WorldContent.Block.AureyBlockMatte.get(DyeColors.Pink).item())
                .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC))
                .save(output, "xycraft:shapeless/aurey_matte_glowing");

        // Surrounds any dye with four cheap glass blocks to make four white RGB viewer glass. As
        // with the matte blocks, the dye does not select the result's color.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerRgb.get(DyeColors.White).item(), 4)
                .define('1', Tags.Items.GLASS_BLOCKS_CHEAP)
                .define('2', Tags.Items.DYES)
                .pattern(" 1 ")
                .pattern("121")
                .pattern(" 1 ")
                .unlockedBy("has_dye", has(Tags.Items.DYES))
                .save(output, "xycraft:shaped/glass_viewer_rgb");

        // Adds glow ink to a white RGB glass to get the glowing white RGB glass, one for one.
        shapeless(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.GlassViewerRgbGlowing.get(DyeColors.White).item())
                .requires(Items.GLOW_INK_SAC)
                .requires(WorldContent.Block.GlassViewerRgb.get(DyeColors.White).item())
                .unlockedBy("has_glow_ink", has(Items.GLOW_INK_SAC))
                .save(output, "xycraft:shapeless/glass_viewer_rgb_glowing");

        // Stacks an ingot over a wooden rod to get two aluminum torches.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AluminumTorch.item(), 2)
                .define('1', XyCraftTags.Items.AluminumIngot)
                .define('2', Tags.Items.RODS_WOODEN)
                .pattern("1")
                .pattern("2")
                .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
                .save(output, "xycraft:shaped/aluminum_torch");
        // Uses raw aluminum in place of the ingot and yields four torches, twice the ingot recipe,
        // under its own _raw id.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AluminumTorch.item(), 4)
                .define('1', XyCraftTags.Items.AluminumRaw)
                .define('2', Tags.Items.RODS_WOODEN)
                .pattern("1")
                .pattern("2")
                .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumRaw))
                .save(output, "xycraft:shaped/aluminum_torch_raw");

        // Follows the torch pattern with copper: ingot over rod gives two, and raw copper gives
        // four.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.CopperTorch.item(), 2)
                .define('1', Tags.Items.INGOTS_COPPER)
                .define('2', Tags.Items.RODS_WOODEN)
                .pattern("1")
                .pattern("2")
                .unlockedBy("has_copper", has(Tags.Items.INGOTS_COPPER))
                .save(output, "xycraft:shaped/copper_torch");
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.CopperTorch.item(), 4)
                .define('1', Tags.Items.RAW_MATERIALS_COPPER)
                .define('2', Tags.Items.RODS_WOODEN)
                .pattern("1")
                .pattern("2")
                .unlockedBy("has_copper", has(Tags.Items.RAW_MATERIALS_COPPER))
                .save(output, "xycraft:shaped/copper_torch_raw");

        // Puts aluminum at top and bottom center ('2'), redstone left and right ('4'), glass in
        // the corners and glowstone in the middle, giving one white RGB lamp.
        shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.LampRgbGlowing.get(DyeColors.White).item(), 1)
                .define('1', Tags.Items.GLASS_BLOCKS_CHEAP)
                .define('2', XyCraftTags.Items.AluminumIngot)
                .define('3', Items.GLOWSTONE)
                .define('4', Tags.Items.DUSTS_REDSTONE)
                .pattern("121")
                .pattern("434")
                .pattern("121")
                .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
                .save(output, "xycraft:shaped/lamp_rgb");

        // Swaps the keys, so redstone sits top and bottom and aluminum left and right.
        // Blocks.GLOWSTONE serves as its block item here, so the center matches the same glowstone
        // as the recipe above.
        shaped(RecipeCategory.DECORATIONS, WorldContent.Block.LampRgbGlowing.get(DyeColors.White).item(), 1)
                .define('1', Tags.Items.GLASS_BLOCKS_CHEAP)
                .define('2', Tags.Items.DUSTS_REDSTONE)
                .define('3', Blocks.GLOWSTONE)
                .define('4', XyCraftTags.Items.AluminumIngot)
                .pattern("121")
                .pattern("434")
                .pattern("121")
                .unlockedBy("has_aluminum", has(XyCraftTags.Items.AluminumIngot))
                .save(output, "xycraft:shaped/lamp_rgb_r");
        // Converts a lamp into its inverted form one for one. The recipe at the next save goes the
        // other way, so a player can switch between the two freely.
        shapeless(RecipeCategory.DECORATIONS, WorldContent.Block.LampRgbGlowingInverted.get(DyeColors.White).item(), 1)
                .requires(WorldContent.Block.LampRgbGlowing.get(DyeColors.White).item())
                .unlockedBy("has_lamp", has(WorldContent.Block.LampRgbGlowing.get(DyeColors.White).item()))
                .save(output, "xycraft:shapeless/lamp_rgb_inverted");
        // Reverses the previous recipe: an inverted lamp gives back the normal white lamp. Its
        // shapeless id differs from the shaped lamp_rgb id only in the folder.
        shapeless(RecipeCategory.DECORATIONS, WorldContent.Block.LampRgbGlowing.get(DyeColors.White).item(), 1)
                .requires(WorldContent.Block.LampRgbGlowingInverted.get(DyeColors.White).item())
                .unlockedBy("has_lamp", has(WorldContent.Block.LampRgbGlowingInverted.get(DyeColors.White).item()))
                .save(output, "xycraft:shapeless/lamp_rgb");

        // Places one aluminum nugget on top, a dye between two glass blocks, and a gem between two
        // Kivi at the bottom, giving two white lanterns. Unlocking depends on the gem tag.
        shaped(RecipeCategory.DECORATIONS, WorldContent.Block.LampLantern.get(DyeColors.White).item(), 2)
                .define('X', XyCraftTags.Items.XychoriumGem)
                .define('D', Tags.Items.DYES)
                .define('G', Tags.Items.GLASS_BLOCKS_CHEAP)
                .define('K', WorldContent.Block.Kivi.item())
                .define('A', XyCraftTags.Items.AluminumNugget)
                .pattern(" A ")
                .pattern("GDG")
                .pattern("KXK")
                .unlockedBy("has_aluminum", has(XyCraftTags.Items.XychoriumGem))
                .save(output, "xycraft:shaped/lamp_pole");

        // Writes one block of color-specific recipes for each XyCraftColors value. Every id
        // includes that color's registry path, so no two colors share an id.
        for (final var color : XyCraftColors.values()) {
            // Sets two ingots on one diagonal and two gems of this color on the other, giving two
            // cloud bricks: one ingot and one gem per brick.
            shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AluminumBricksCloud.get(color).item(), 2)
                    .define('1', XyCraftTags.Items.AluminumIngot)
                    .define('2', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.XychoriumGem, color))
                    .pattern("12")
                    .pattern("21")
                    .unlockedBy("has_" + XyCraftTags.Items.AluminumIngot.location().getPath(), has(XyCraftTags.Items.AluminumIngot))
                    .save(output, String.format("xycraft:shaped/%s", WorldContent.Block.AluminumBricksCloud.get(color).id().getPath()));
            // Uses plain aluminum bricks instead of ingots for the same output. The _a suffix
            // separates its id from the ingot recipe for the same color.
            shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AluminumBricksCloud.get(color).item(), 2)
                    .define('1', WorldContent.Block.AluminumBricks.item())
                    .define('2', IngredientUtils.withColor(ItemTagAccess, XyCraftTags.Items.XychoriumGem, color))
                    .pattern("12")
                    .pattern("21")
                    .unlockedBy("has_" + WorldContent.Block.AluminumBricks.id().getPath(), has(WorldContent.Block.AluminumBricks.item()))
                    .save(output, String.format("xycraft:shaped/%s_a", WorldContent.Block.AluminumBricksCloud.get(color).id().getPath()));
            // Turns four cloud bricks of one color into four cloud tiles of that same color,
            // keeping color within the chain.
            shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.AluminumTilesCloud.get(color).item(), 4)
                    .define('1', WorldContent.Block.AluminumBricksCloud.get(color).item())
                    .pattern("11")
                    .pattern("11")
                    .unlockedBy("has_" + WorldContent.Block.AluminumBricksCloud.get(color).id().getPath(), has(WorldContent.Block.AluminumBricksCloud.get(color).item()))
                    .save(output, String.format("xycraft:shaped/%s", WorldContent.Block.AluminumTilesCloud.get(color).id().getPath()));

            // Uses the exact gem item of this color rather than a color-filtered tag, so only this
            // module's gem of that color fits.
            shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.KiviBricksCloud.get(color).item(), 2)
                    .define('1', WorldContent.Block.Kivi.item())
                    .define('2', WorldContent.Item.XychoriumGem.get(color).item())
                    .pattern("12")
                    .pattern("21")
                    .unlockedBy("has_" + WorldContent.Block.Kivi.id().getPath(), has(WorldContent.Block.Kivi.item()))
                    .save(output, String.format("xycraft:shaped/%s", WorldContent.Block.KiviBricksCloud.get(color).id().getPath()));
            // Makes four Kivi cloud tiles from four Kivi cloud bricks of the same color.
            shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.KiviTilesCloud.get(color).item(), 4)
                    .define('1', WorldContent.Block.KiviBricksCloud.get(color).item())
                    .pattern("11")
                    .pattern("11")
                    .unlockedBy("has_" + WorldContent.Block.KiviBricksCloud.get(color).id().getPath(), has(WorldContent.Block.KiviBricksCloud.get(color).item()))
                    .save(output, String.format("xycraft:shaped/%s", WorldContent.Block.KiviTilesCloud.get(color).id().getPath()));

            // Combines the aluminum cloud group tag with this color's tag through
            // IngredientUtils.compositeOf to form the cutter input. The same input feeds all four
            // aluminum cloud shapes, each minus its own output.
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.AluminumCloudGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.AluminumBricksCloud.get(color).item());
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.AluminumCloudGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.AluminumTilesCloud.get(color).item());
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.AluminumCloudGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.AluminumPillarCloud.get(color).item());
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.AluminumCloudGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.AluminumTrim.get(color).item());
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.KiviCloudGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.KiviBricksCloud.get(color).item());
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.KiviCloudGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.KiviTilesCloud.get(color).item());
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.KiviCloudGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.KiviPillarCloud.get(color).item());
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.KiviCloudGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.KiviTrim.get(color).item());


            // Applies the same construction to the inverted group: the inverted group with this
            // color's tag gives five cutter recipes, each with its output removed from the input.
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.InvertedGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.InvertedBricksCloud.get(color).item());
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.InvertedGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.InvertedTilesCloud.get(color).item());
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.InvertedGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.MatteXychoriumBricks.get(color).item());
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.InvertedGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.MatteXychoriumBricksShiny.get(color).item());
            buildStoneCutting(output, IngredientUtils.compositeOf(ItemTagAccess, XyCraftTags.Items.InvertedGroup, XyCraftTags.Items.XyColor.get(color)), WorldContent.Block.MatteXychoriumLayersShiny.get(color).item());

            // Compresses four gems of this color in a square into four inverted cloud bricks, so
            // one gem makes one brick.
            shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.InvertedBricksCloud.get(color).item(), 4)
                    .define('1', WorldContent.Item.XychoriumGem.get(color).item())
                    .pattern("11")
                    .pattern("11")
                    .unlockedBy("has_" + WorldContent.Item.XychoriumGem.get(color).id().getPath(), has(WorldContent.Item.XychoriumGem.get(color).item()))
                    .save(output, String.format("xycraft:shaped/%s", WorldContent.Block.InvertedBricksCloud.get(color).id().getPath()));
            // Makes four inverted cloud tiles from four inverted bricks of the same color, which
            // ends the per-color loop body.
            shaped(RecipeCategory.BUILDING_BLOCKS, WorldContent.Block.InvertedTilesCloud.get(color).item(), 4)
                    .define('1', WorldContent.Block.InvertedBricksCloud.get(color).item())
                    .pattern("11")
                    .pattern("11")
                    .unlockedBy("has_" + WorldContent.Block.InvertedBricksCloud.get(color).id().getPath(), has(WorldContent.Block.InvertedBricksCloud.get(color).item()))
                    .save(output, String.format("xycraft:shaped/%s", WorldContent.Block.InvertedTilesCloud.get(color).id().getPath()));
        }
    }

    /**
     * Takes the input as an Ingredient, so the unlock trigger is holding stone rather than holding
     * the input. The tag overload below unlocks on the input tag instead.
     */
    public void buildStoneCutting(final RecipeOutput output, final Ingredient in, final Item out) {
        // Uses the output's registry path to name both the unlock criterion and the recipe id. For
        // example, an item keyed ns:foo becomes xycraft:stonecutting/foo. requireNonNull raises an
        // exception if the key is null.
        final var outName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(out)).getPath();
        // Subtracts the output from the input with DifferenceIngredient, so a family ingredient
        // that contains the output never produces a recipe that cuts an item into itself. Every
        // cut yields exactly one item.
        SingleItemRecipeBuilder.stonecutting(DifferenceIngredient.of(in, Ingredient.of(out)), RecipeCategory.BUILDING_BLOCKS, out, 1)
                .unlockedBy("has_for_" + outName, has(Blocks.STONE))
                .save(output, "xycraft:stonecutting/" + outName);
    }

    /**
     * Does the same job as the Ingredient overload, but wraps the tag through the inherited tag
     * helper and unlocks on holding any item in that tag.
     */
    public void buildStoneCutting(final RecipeOutput output, final TagKey<Item> in, final Item out) {
        final var outName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(out)).getPath();
        // Gives the result the same xycraft:stonecutting/<path> id as the other overload. Each
        // output therefore gets a single cutter recipe, whichever overload made it.
        SingleItemRecipeBuilder.stonecutting(DifferenceIngredient.of(tag(in), Ingredient.of(out)), RecipeCategory.BUILDING_BLOCKS, out, 1)
                .unlockedBy("has_for_" + outName, has(in))
                .save(output, "xycraft:stonecutting/" + outName);
    }

    /**
     * Uses the whole tag as the ring ingredient and forwards to the five-argument form, so callers
     * with a plain tag need not build an Ingredient.
     */
    public void buildCompactingRecipe(final RecipeOutput output, final Item packaged, final Item unpackaged, final TagKey<Item> unlockTag) {
        buildCompactingRecipe(output, packaged, unpackaged, tag(unlockTag), unlockTag);
    }

    /**
     * Writes a two-recipe pair. Pack: eight of the given ingredient around one exact unpackaged
     * item give one packaged item. Unpack: one packaged item gives nine unpackaged items.
     */
    public void buildCompactingRecipe(final RecipeOutput output, final Item packaged, final Item unpackaged, final Ingredient unpackagedIngredient, final TagKey<Item> unlockTag) {
        // Resolves both registry paths up front, because the criterion names and both recipe ids
        // are built from them.
        final var unpackagedName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(unpackaged)).getPath();
        final var packagedName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(packaged)).getPath();
        // Uses a ring of 'A' around a center 'B'. A can be any item the ingredient accepts, such
        // as another source's item in the same tag, but B must be the exact unpackaged item, so
        // each packing needs at least one of that item.
        shaped(RecipeCategory.MISC, packaged)
                .pattern("AAA")
                .pattern("ABA")
                .pattern("AAA")
                .define('A', unpackagedIngredient)
                .define('B', unpackaged)
                .unlockedBy("has_" + unpackagedName, has(unlockTag))
                .save(output, "xycraft:packing/" + packagedName + "_forced");
        // Unpacks into the exact unpackaged item, not a tag member. Nine come out of one packaged
        // item, which balances the nine pieces consumed by packing.
        shapeless(RecipeCategory.MISC, unpackaged, 9)
                .unlockedBy("has_" + packagedName, has(packaged))
                .requires(Ingredient.of(packaged), 1)
                .save(output, "xycraft:unpacking/" + unpackagedName);
    }

    /**
     * Builds a plain shapeless nine-to-one pair with output as the last parameter. When inputTag
     * is null, the exact item serves both as the ingredient and as the unlock trigger.
     */
    public void buildCompactingRecipe(final Item packaged, final Item unpackaged, final TagKey<Item> inputTag, final RecipeOutput output) {
        final var unpackagedName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(unpackaged)).getPath();
        final var packagedName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(packaged)).getPath();
        // Requires nine of the tag, or nine of the exact item when no tag is given, anywhere in
        // the grid. It saves under compacting/ with the unpackaged name, not packing/ with the
        // packaged name.
        shapeless(RecipeCategory.MISC, packaged)
                .unlockedBy("has_" + unpackagedName, inputTag == null ? has(unpackaged) : has(inputTag))
                .requires(inputTag == null ? Ingredient.of(unpackaged) : tag(inputTag), 9)
                .save(output, "xycraft:compacting/" + unpackagedName);
        // Reverses the compacting recipe: one packaged item gives nine unpackaged items, saved as
        // xycraft:unpacking/<unpackaged path>.
        shapeless(RecipeCategory.MISC, unpackaged, 9)
                .unlockedBy("has_" + packagedName, has(packaged))
                .requires(Ingredient.of(packaged), 1)
                .save(output, "xycraft:unpacking/" + unpackagedName);
    }

    /**
     * Takes two tags: inputTag feeds and unlocks the nine-to-one compacting recipe, and otherTag
     * feeds and unlocks the one-to-nine unpacking recipe, so any member of either tag is accepted.
     */
    public void buildCompactingRecipe(final Item packaged, final Item unpackaged, final TagKey<Item> inputTag, final TagKey<Item> otherTag, final RecipeOutput output) {
        final var unpackagedName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(unpackaged)).getPath();
        final var packagedName = Objects.requireNonNull(BuiltInRegistries.ITEM.getKey(packaged)).getPath();
        // Needs nine items from inputTag. The id comes from the unpackaged path, and the result is
        // always the given packaged item.
        shapeless(RecipeCategory.MISC, packaged)
                .unlockedBy("has_" + unpackagedName, has(inputTag))
                .requires(tag(inputTag), 9)
                .save(output, "xycraft:compacting/" + unpackagedName);
        // Turns any single member of otherTag into nine of the exact unpackaged item. Unlocking
        // also depends on otherTag, not on the packaged item.
        shapeless(RecipeCategory.MISC, unpackaged, 9)
                .unlockedBy("has_" + packagedName, has(otherTag))
                .requires(tag(otherTag), 1)
                .save(output, "xycraft:unpacking/" + unpackagedName);
    }
}
