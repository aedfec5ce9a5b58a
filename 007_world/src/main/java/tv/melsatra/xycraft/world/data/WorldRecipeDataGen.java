/*
 * Generates this module's recipe data: the overridden entry method builds each recipe with the
 * vanilla builders and hands it, under an explicit "xycraft_world:" id, to the consumer it
 * receives. Smelting, shaped and shapeless recipes are built inline. Two helpers cover the
 * repeated shapes: buildStoneCutting turns a tag into one output, and the buildCompactingRecipe
 * overloads emit a matching nine-to-one and one-to-nine pair. Color-keyed content is covered by
 * forEach over WorldContent maps and by a loop over every CustomColors value, with the color
 * folded into each id. No state is kept between calls, and every id given to the consumer must be
 * distinct, which is why mirrored variants carry suffixes such as _r, _0_, _a and _ar.
 */
package tv.melsatra.xycraft.world.data;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.data.recipes.SingleItemRecipeBuilder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.crafting.DifferenceIngredient;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.world.content.WorldContent;
import tv.melsatra.xycraft.world.content.WorldTags;

public class WorldRecipeDataGen extends RecipeProvider {
    /**
     * The PackOutput is only forwarded to RecipeProvider, which uses it to place the generated
     * recipe files.
     */
    public WorldRecipeDataGen(PackOutput output) { super(output); }

    @Override
    protected void m_245200_(@NotNull Consumer<FinishedRecipe> finished) {
        // Any item in the AluminumRaw tag becomes one aluminum ingot, with 0.7 experience and 200
        // cooking ticks. The unlock criterion watches the same tag, so the recipe is unlocked once
        // the player holds any item in it.
        SimpleCookingRecipeBuilder.m_246179_(Ingredient.m_204132_(WorldTags.Items.AluminumRaw), RecipeCategory.MISC, WorldContent.AluminumIngot.item(), 0.7f, 200).m_126132_("has_raw_aluminum", m_206406_(WorldTags.Items.AluminumRaw)).m_176500_(finished, "xycraft_world:smelting/aluminum");
        // Same input, output and experience, registered under the blasting id with 100 ticks, half
        // of the 200 above.
        SimpleCookingRecipeBuilder.m_245681_(Ingredient.m_204132_(WorldTags.Items.AluminumRaw), RecipeCategory.MISC, WorldContent.AluminumIngot.item(), 0.7f, 100).m_126132_("has_raw_aluminum", m_206406_(WorldTags.Items.AluminumRaw)).m_176500_(finished, "xycraft_world:blasting/aluminum");

        // Storage block from nine items of the ingot tag, and back again. The four-argument
        // overload is used, so unpacking always yields WorldContent.AluminumIngot specifically.
        buildCompactingRecipe(WorldContent.AluminumStorage.block(), WorldContent.AluminumIngot.item(), WorldTags.Items.AluminumIngot, finished);
        buildCompactingRecipe(WorldContent.RawAluminumBlock.block(), WorldContent.RawAluminum.item(), WorldTags.Items.AluminumRaw, finished);
        // The five-argument overload lets nine items from the nugget tag compact into an ingot. It
        // also lets any item in the ingot tag, not only this mod's ingot, be unpacked into nine
        // nuggets.
        buildCompactingRecipe(WorldContent.AluminumIngot.item(), WorldContent.AluminumNugget.item(), WorldTags.Items.AluminumNugget, WorldTags.Items.AluminumIngot, finished);
        // The null tag makes each color's storage block compact from exactly that color's gem
        // item, both as ingredient and as unlock trigger. The ids differ per color because they
        // come from each gem's registry name.
        WorldContent.XychoriumStorage.forEach((color, content) -> buildCompactingRecipe(content.block(), WorldContent.XychoriumGem.get(color).item(), null, finished));

        {
            // Only the WHITE variant of each lamp shape gets a cutting recipe. Any Lamp-tagged
            // item other than the output itself can be cut into it, because buildStoneCutting
            // subtracts the output from the tag.
            buildStoneCutting(finished, WorldTags.Items.Lamp, WorldContent.LampPillar.get(DyeColor.WHITE).block());
            buildStoneCutting(finished, WorldTags.Items.Lamp, WorldContent.LampCube.get(DyeColor.WHITE).block());
            buildStoneCutting(finished, WorldTags.Items.Lamp, WorldContent.LampFlush.get(DyeColor.WHITE).block());
            buildStoneCutting(finished, WorldTags.Items.Lamp, WorldContent.LampLantern.get(DyeColor.WHITE).block());
        }

        {
            // Blocks.f_50058_ and Blocks.f_152498_ are also cut from the silica and tinted glass
            // tags, so the mod's viewer glasses in those tags can be cut back into them.
            buildStoneCutting(finished, Tags.Items.GLASS_SILICA, Blocks.f_50058_);
            buildStoneCutting(finished, Tags.Items.GLASS_TINTED, Blocks.f_152498_);
            buildStoneCutting(finished, Tags.Items.GLASS_SILICA, WorldContent.GlassViewer.block());
            buildStoneCutting(finished, Tags.Items.GLASS_SILICA, WorldContent.GlassViewerDire.block());
            buildStoneCutting(finished, Tags.Items.GLASS_SILICA, WorldContent.GlassViewerSilicon.block());
            buildStoneCutting(finished, Tags.Items.GLASS_TINTED, WorldContent.GlassViewerDark.block());
        }

        {
            // Any member of KiviItemBlock can be cut into any of these five blocks except itself,
            // the base Kivi block included.
            buildStoneCutting(finished, WorldTags.Items.KiviItemBlock, WorldContent.Kivi.block());
            buildStoneCutting(finished, WorldTags.Items.KiviItemBlock, WorldContent.KiviRajan.block());
            buildStoneCutting(finished, WorldTags.Items.KiviItemBlock, WorldContent.KiviBricks.block());
            buildStoneCutting(finished, WorldTags.Items.KiviItemBlock, WorldContent.KiviTiles.block());
            buildStoneCutting(finished, WorldTags.Items.KiviItemBlock, WorldContent.SmoothKivi.block());
        }

        {
            // The two glowing viewer glasses are interchangeable through the mod's GlassGlowing
            // tag.
            buildStoneCutting(finished, WorldTags.Items.GlassGlowing, WorldContent.GlassViewerGlowing.block());
            buildStoneCutting(finished, WorldTags.Items.GlassGlowing, WorldContent.GlassViewerGlowingClear.block());
        }

        {
            // Aluminum bricks and tiles can be cut from any other block in AluminumItemBlock.
            buildStoneCutting(finished, WorldTags.Items.AluminumItemBlock, WorldContent.AluminumBricks.block());
            buildStoneCutting(finished, WorldTags.Items.AluminumItemBlock, WorldContent.AluminumTiles.block());
        }

        {
            // Four ingots from the AluminumIngot tag in a 2x2 give four aluminum bricks. The next
            // recipe turns four bricks into four tiles and keeps the ingot criterion, so both
            // unlock together.
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.AluminumBricks.block(), 4).m_206416_('1', WorldTags.Items.AluminumIngot).m_126130_("11").m_126130_("11").m_126132_("has_aluminum", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/aluminum_bricks");
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.AluminumTiles.block(), 4).m_126127_('1', WorldContent.AluminumBricks.block()).m_126130_("11").m_126130_("11").m_126132_("has_aluminum", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/aluminum_tiles");
            // The same 2x2-for-four chain for Kivi: stone to bricks, then bricks to tiles, each
            // unlocking on its own input block.
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.KiviBricks.block(), 4).m_126127_('1', WorldContent.Kivi.block()).m_126130_("11").m_126130_("11").m_126132_("has_kivi", m_125977_(WorldContent.Kivi.block())).m_176500_(finished, "xycraft_world:shaped/kivi_bricks");
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.KiviTiles.block(), 4).m_126127_('1', WorldContent.KiviBricks.block()).m_126130_("11").m_126130_("11").m_126132_("has_kivi_bricks", m_125977_(WorldContent.KiviBricks.block())).m_176500_(finished, "xycraft_world:shaped/kivi_tiles");

            // Eight silica glass around one Items.f_151056_ give eight glowing viewer glass, one
            // per glass used.
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerGlowing.block(), 8).m_206416_('1', Tags.Items.GLASS_SILICA).m_126127_('2', Items.f_151056_).m_126130_("111").m_126130_("121").m_126130_("111").m_126132_("has_glow_ink", m_125977_(Items.f_151056_)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_glowing_glow");
            // Shapeless alternative: one glowstone dust and one glass give a single glowing glass.
            ShapelessRecipeBuilder.m_245498_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerGlowing.block()).m_206419_(Tags.Items.DUSTS_GLOWSTONE).m_206419_(Tags.Items.GLASS_SILICA).m_126132_("has_glowstone_dust", m_206406_(Tags.Items.DUSTS_GLOWSTONE)).m_176500_(finished, "xycraft_world:shapeless/glass_viewer_glowing_dust");

            // Two diagonal layouts of two iron ingots and two silica glass each give two
            // reinforced glass. Both are registered, the second under the _r id.
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerReinforced.block(), 2).m_206416_('1', Tags.Items.INGOTS_IRON).m_206416_('2', Tags.Items.GLASS_SILICA).m_126130_("12").m_126130_("21").m_126132_("has_iron_ingot", m_206406_(Tags.Items.INGOTS_IRON)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_reinforced");
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerReinforced.block(), 2).m_206416_('1', Tags.Items.INGOTS_IRON).m_206416_('2', Tags.Items.GLASS_SILICA).m_126130_("21").m_126130_("12").m_126132_("has_aluminum_ingot", m_206406_(Tags.Items.INGOTS_IRON)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_reinforced_r");
            // Aluminum in the corners, obsidian on the edges and reinforced glass in the centre
            // give one immortal glass. The _r recipe swaps the corner and edge keys, so either
            // arrangement works.
            ShapedRecipeBuilder.m_245327_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerImmortal.block()).m_206416_('1', WorldTags.Items.AluminumIngot).m_206416_('2', Tags.Items.OBSIDIAN).m_126127_('3', WorldContent.GlassViewerReinforced.block()).m_126130_("121").m_126130_("232").m_126130_("121").m_126132_("has_aluminum_ingot", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_immortal");
            ShapedRecipeBuilder.m_245327_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerImmortal.block()).m_206416_('2', WorldTags.Items.AluminumIngot).m_206416_('1', Tags.Items.OBSIDIAN).m_126127_('3', WorldContent.GlassViewerReinforced.block()).m_126130_("121").m_126130_("232").m_126130_("121").m_126132_("has_aluminum_ingot", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_immortal_r");

            // DifferenceIngredient removes the phantom glass itself from the silica glass tag, so
            // the eight-glass ring cannot be filled with the block the recipe produces.
            // Items.f_42730_ in the centre yields 8. The next recipe, with Items.f_42714_, yields
            // 16.
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerPhantom.block(), 8).m_126124_('1', DifferenceIngredient.of(Ingredient.m_204132_(Tags.Items.GLASS_SILICA), Ingredient.m_43929_(WorldContent.GlassViewerPhantom.block()))).m_126127_('2', Items.f_42730_).m_126130_("111").m_126130_("121").m_126130_("111").m_126132_("has_chorus", m_125977_(Items.f_42730_)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_phantom_chorus");
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerPhantom.block(), 16).m_126124_('1', DifferenceIngredient.of(Ingredient.m_204132_(Tags.Items.GLASS_SILICA), Ingredient.m_43929_(WorldContent.GlassViewerPhantom.block()))).m_126127_('2', Items.f_42714_).m_126130_("111").m_126130_("121").m_126130_("111").m_126132_("has_chorus", m_125977_(Items.f_42714_)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_phantom_membrane");

            // The dark phantom variant uses the tinted glass tag minus the dark phantom block,
            // with the same yields of 8 and 16.
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerPhantomDark.block(), 8).m_126124_('1', DifferenceIngredient.of(Ingredient.m_204132_(Tags.Items.GLASS_TINTED), Ingredient.m_43929_(WorldContent.GlassViewerPhantomDark.block()))).m_126127_('2', Items.f_42730_).m_126130_("111").m_126130_("121").m_126130_("111").m_126132_("has_chorus", m_125977_(Items.f_42730_)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_phantom_dark_chorus");
            try { ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerPhantomDark.block(), 16).m_126124_('1', DifferenceIngredient.of(Ingredient.m_204132_(Tags.Items.GLASS_TINTED), Ingredient.m_43929_(WorldContent.GlassViewerPhantomDark.block()))).m_126127_('2', Items.f_42714_).m_126130_("111").m_126130_("121").m_126130_("111").m_126132_("has_chorus", m_125977_(Items.f_42714_)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_phantom_dark_membrane"); } catch (Exception ignore) {}

            // The glowing phantom variant takes its ring from the mod's GlassGlowing tag, again
            // minus its own output.
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerPhantomGlowing.block(), 8).m_126124_('1', DifferenceIngredient.of(Ingredient.m_204132_(WorldTags.Items.GlassGlowing), Ingredient.m_43929_(WorldContent.GlassViewerPhantomGlowing.block()))).m_126127_('2', Items.f_42730_).m_126130_("111").m_126130_("121").m_126130_("111").m_126132_("has_chorus", m_125977_(Items.f_42730_)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_phantom_glowing_chorus");
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerPhantomGlowing.block(), 16).m_126124_('1', DifferenceIngredient.of(Ingredient.m_204132_(WorldTags.Items.GlassGlowing), Ingredient.m_43929_(WorldContent.GlassViewerPhantomGlowing.block()))).m_126127_('2', Items.f_42714_).m_126130_("111").m_126130_("121").m_126130_("111").m_126132_("has_chorus", m_125977_(Items.f_42714_)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_phantom_glowing_membrane");
        }

        // For each color in ImmortalStone, the centre is that color's KiviItemBlockCloud tag, so
        // only cloud kivi of the matching color is accepted. The color's m_7912_ string is
        // appended to the id, which keeps the per-color recipes apart.
        WorldContent.ImmortalStone.forEach((color, content) -> {
            ShapedRecipeBuilder.m_245327_(RecipeCategory.BUILDING_BLOCKS, content.block()).m_206416_('1', WorldTags.Items.AluminumIngot).m_206416_('2', Tags.Items.OBSIDIAN).m_206416_('3', WorldTags.Items.KiviItemBlockCloud.get(color)).m_126130_("121").m_126130_("232").m_126130_("121").m_126132_("has_aluminum_ingot", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/immortal_stone_" + color.m_7912_());
            // Swapped corner and edge keys. The extra "0_" in the id separates it from the recipe
            // above for the same color.
            ShapedRecipeBuilder.m_245327_(RecipeCategory.BUILDING_BLOCKS, content.block()).m_206416_('2', WorldTags.Items.AluminumIngot).m_206416_('1', Tags.Items.OBSIDIAN).m_206416_('3', WorldTags.Items.KiviItemBlockCloud.get(color)).m_126130_("121").m_126130_("232").m_126130_("121").m_126132_("has_aluminum_ingot", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/immortal_stone_0_" + color.m_7912_());
        });

        // The same two layouts for ImmortalAluminum, with the centre drawn from the matching
        // AluminumItemBlockCloud tag.
        WorldContent.ImmortalAluminum.forEach((color, content) -> {
            ShapedRecipeBuilder.m_245327_(RecipeCategory.BUILDING_BLOCKS, content.block()).m_206416_('1', WorldTags.Items.AluminumIngot).m_206416_('2', Tags.Items.OBSIDIAN).m_206416_('3', WorldTags.Items.AluminumItemBlockCloud.get(color)).m_126130_("121").m_126130_("232").m_126130_("121").m_126132_("has_aluminum_ingot", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/immortal_aluminum_" + color.m_7912_());
            ShapedRecipeBuilder.m_245327_(RecipeCategory.BUILDING_BLOCKS, content.block()).m_206416_('2', WorldTags.Items.AluminumIngot).m_206416_('1', Tags.Items.OBSIDIAN).m_206416_('3', WorldTags.Items.AluminumItemBlockCloud.get(color)).m_126130_("121").m_126130_("232").m_126130_("121").m_126132_("has_aluminum_ingot", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/immortal_aluminum_0_" + color.m_7912_());
        });

        // Eight aluminum ingots around any dye give four matte blocks, always the PINK entry of
        // the map.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.AureyBlockMatte.get(DyeColor.PINK).block(), 4).m_206416_('A', WorldTags.Items.AluminumIngot).m_206416_('D', Tags.Items.DYES).m_126130_("AAA").m_126130_("ADA").m_126130_("AAA").m_126132_("has_aluminum", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/aurey_matte");
        // Adding one Items.f_151056_ to a PINK matte block gives its glowing form, one for one.
        ShapelessRecipeBuilder.m_245498_(RecipeCategory.BUILDING_BLOCKS, WorldContent.AureyBlockMatteGlowing.get(DyeColor.PINK).block()).m_126209_(Items.f_151056_).m_126209_(WorldContent.AureyBlockMatte.get(DyeColor.PINK).block()).m_126132_("has_glow_ink", m_125977_(Items.f_151056_)).m_176500_(finished, "xycraft_world:shapeless/aurey_matte_glowing");

        // Four silica glass in a plus shape around any dye give four WHITE RGB viewer glass. The
        // spaces in the rows are cells that must stay empty.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerRgb.get(DyeColor.WHITE).block(), 4).m_206416_('1', Tags.Items.GLASS_SILICA).m_206416_('2', Tags.Items.DYES).m_126130_(" 1 ").m_126130_("121").m_126130_(" 1 ").m_126132_("has_dye", m_206406_(Tags.Items.DYES)).m_176500_(finished, "xycraft_world:shaped/glass_viewer_rgb");
        // One Items.f_151056_ with one WHITE RGB glass gives the glowing RGB glass.
        ShapelessRecipeBuilder.m_245498_(RecipeCategory.BUILDING_BLOCKS, WorldContent.GlassViewerRgbGlowing.get(DyeColor.WHITE).block()).m_126209_(Items.f_151056_).m_126209_(WorldContent.GlassViewerRgb.get(DyeColor.WHITE).block()).m_126132_("has_glow_ink", m_125977_(Items.f_151056_)).m_176500_(finished, "xycraft_world:shapeless/glass_viewer_rgb_glowing");

        // Ingot over stick gives two torches, while the raw-material form gives four.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.AluminumTorch.item(), 2).m_206416_('1', WorldTags.Items.AluminumIngot).m_206416_('2', Tags.Items.RODS_WOODEN).m_126130_("1").m_126130_("2").m_126132_("has_aluminum", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/aluminum_torch");
        ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.AluminumTorch.item(), 4).m_206416_('1', WorldTags.Items.AluminumRaw).m_206416_('2', Tags.Items.RODS_WOODEN).m_126130_("1").m_126130_("2").m_126132_("has_aluminum", m_206406_(WorldTags.Items.AluminumRaw)).m_176500_(finished, "xycraft_world:shaped/aluminum_torch_raw");
        // The copper pair follows the same yields of 2 and 4 from ingot and raw material.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.CopperTorch.item(), 2).m_206416_('1', Tags.Items.INGOTS_COPPER).m_206416_('2', Tags.Items.RODS_WOODEN).m_126130_("1").m_126130_("2").m_126132_("has_copper", m_206406_(Tags.Items.INGOTS_COPPER)).m_176500_(finished, "xycraft_world:shaped/copper_torch");
        ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.CopperTorch.item(), 4).m_206416_('1', Tags.Items.RAW_MATERIALS_COPPER).m_206416_('2', Tags.Items.RODS_WOODEN).m_126130_("1").m_126130_("2").m_126132_("has_copper", m_206406_(Tags.Items.RAW_MATERIALS_COPPER)).m_176500_(finished, "xycraft_world:shaped/copper_torch_raw");

        // Glass in the corners and Blocks.f_50141_ in the centre. Here aluminum sits above and
        // below the centre and redstone left and right. The _r recipe swaps those two, so both
        // layouts give the WHITE RGB lamp.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.LampRgbGlowing.get(DyeColor.WHITE).block(), 1).m_206416_('1', Tags.Items.GLASS_SILICA).m_206416_('2', WorldTags.Items.AluminumIngot).m_126127_('3', Blocks.f_50141_).m_206416_('4', Tags.Items.DUSTS_REDSTONE).m_126130_("121").m_126130_("434").m_126130_("121").m_126132_("has_aluminum", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/lamp_rgb");
        ShapedRecipeBuilder.m_246608_(RecipeCategory.DECORATIONS, WorldContent.LampRgbGlowing.get(DyeColor.WHITE).block(), 1).m_206416_('1', Tags.Items.GLASS_SILICA).m_206416_('2', Tags.Items.DUSTS_REDSTONE).m_126127_('3', Blocks.f_50141_).m_206416_('4', WorldTags.Items.AluminumIngot).m_126130_("121").m_126130_("434").m_126130_("121").m_126132_("has_aluminum", m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/lamp_rgb_r");
        // The two shapeless recipes convert each lamp into the other, one for one, so either form
        // can be turned back. Their ids differ only by the "_inverted" part.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.DECORATIONS, WorldContent.LampRgbGlowingInverted.get(DyeColor.WHITE).block(), 1).m_126209_(WorldContent.LampRgbGlowing.get(DyeColor.WHITE).block()).m_126132_("has_lamp", m_125977_(WorldContent.LampRgbGlowing.get(DyeColor.WHITE).block())).m_176500_(finished, "xycraft_world:shapeless/lamp_rgb_inverted");
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.DECORATIONS, WorldContent.LampRgbGlowing.get(DyeColor.WHITE).block(), 1).m_126209_(WorldContent.LampRgbGlowingInverted.get(DyeColor.WHITE).block()).m_126132_("has_lamp", m_125977_(WorldContent.LampRgbGlowingInverted.get(DyeColor.WHITE).block())).m_176500_(finished, "xycraft_world:shapeless/lamp_rgb");

        // Aluminum nugget on top, glass-dye-glass in the middle and kivi-gem-kivi at the bottom
        // give two WHITE lanterns.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.DECORATIONS, WorldContent.LampLantern.get(DyeColor.WHITE).block(), 2).m_206416_('X', WorldTags.Items.XychoriumGem).m_206416_('D', Tags.Items.DYES).m_206416_('G', Tags.Items.GLASS_SILICA).m_126127_('K', WorldContent.Kivi.block()).m_206416_('A', WorldTags.Items.AluminumNugget).m_126130_(" A ").m_126130_("GDG").m_126130_("KXK").m_126132_("has_aluminum", m_206406_(WorldTags.Items.XychoriumGem)).m_176500_(finished, "xycraft_world:shaped/lamp_pole");

        // The loop visits every CustomColors value and looks each color up in all the color maps
        // used below. Ids come from each result's registry id, so they are distinct per color
        // without appending the color.
        for (CustomColors color : CustomColors.values()) {
            // Two ingots and two gems of the color on a diagonal give two cloud aluminum bricks.
            // The next three recipes are the swapped diagonal (_r) and the same pair with plain
            // aluminum bricks in place of the ingots (_a, _ar).
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.AluminumBricksCloud.get(color).block(), 2).m_206416_('1', WorldTags.Items.AluminumIngot).m_126127_('2', WorldContent.XychoriumGem.get(color).item()).m_126130_("12").m_126130_("21").m_126132_("has_" + WorldTags.Items.AluminumIngot.f_203868_().m_135815_(), m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/" + WorldContent.AluminumBricksCloud.get(color).id().m_135815_());
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.AluminumBricksCloud.get(color).block(), 2).m_206416_('2', WorldTags.Items.AluminumIngot).m_126127_('1', WorldContent.XychoriumGem.get(color).item()).m_126130_("12").m_126130_("21").m_126132_("has_" + WorldTags.Items.AluminumIngot.f_203868_().m_135815_(), m_206406_(WorldTags.Items.AluminumIngot)).m_176500_(finished, "xycraft_world:shaped/" + WorldContent.AluminumBricksCloud.get(color).id().m_135815_() + "_r");

            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.AluminumBricksCloud.get(color).block(), 2).m_126127_('1', WorldContent.AluminumBricks.block()).m_126127_('2', WorldContent.XychoriumGem.get(color).item()).m_126130_("12").m_126130_("21").m_126132_("has_" + WorldContent.AluminumBricks.id().m_135815_(), m_125977_(WorldContent.AluminumBricks.block())).m_176500_(finished, "xycraft_world:shaped/" + WorldContent.AluminumBricksCloud.get(color).id().m_135815_() + "_a");
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.AluminumBricksCloud.get(color).block(), 2).m_126127_('2', WorldContent.AluminumBricks.block()).m_126127_('1', WorldContent.XychoriumGem.get(color).item()).m_126130_("12").m_126130_("21").m_126132_("has_" + WorldContent.AluminumBricks.id().m_135815_(), m_125977_(WorldContent.AluminumBricks.block())).m_176500_(finished, "xycraft_world:shaped/" + WorldContent.AluminumBricksCloud.get(color).id().m_135815_() + "_ar");

            // Four cloud bricks of a color give four cloud tiles of the same color, unlocked by
            // holding those bricks.
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.AluminumTilesCloud.get(color).block(), 4).m_126127_('1', WorldContent.AluminumBricksCloud.get(color).item()).m_126130_("11").m_126130_("11").m_126132_("has_" + WorldContent.AluminumBricksCloud.get(color).id().m_135815_(), m_125977_(WorldContent.AluminumBricksCloud.get(color).block())).m_176500_(finished, "xycraft_world:shaped/" + WorldContent.AluminumTilesCloud.get(color).id().m_135815_());

            // Kivi cloud bricks use the same diagonal, with plain Kivi beside the gem, in both
            // orientations.
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.KiviBricksCloud.get(color).block(), 2).m_126127_('1', WorldContent.Kivi.block()).m_126127_('2', WorldContent.XychoriumGem.get(color).item()).m_126130_("12").m_126130_("21").m_126132_("has_" + WorldContent.Kivi.id().m_135815_(), m_125977_(WorldContent.Kivi.block())).m_176500_(finished, "xycraft_world:shaped/" + WorldContent.KiviBricksCloud.get(color).id().m_135815_());
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.KiviBricksCloud.get(color).block(), 2).m_126127_('2', WorldContent.Kivi.block()).m_126127_('1', WorldContent.XychoriumGem.get(color).item()).m_126130_("12").m_126130_("21").m_126132_("has_" + WorldContent.Kivi.id().m_135815_(), m_125977_(WorldContent.Kivi.block())).m_176500_(finished, "xycraft_world:shaped/" + WorldContent.KiviBricksCloud.get(color).id().m_135815_() + "_r");

            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.KiviTilesCloud.get(color).block(), 4).m_126127_('1', WorldContent.KiviBricksCloud.get(color).item()).m_126130_("11").m_126130_("11").m_126132_("has_" + WorldContent.KiviBricksCloud.get(color).id().m_135815_(), m_125977_(WorldContent.KiviBricksCloud.get(color).block())).m_176500_(finished, "xycraft_world:shaped/" + WorldContent.KiviTilesCloud.get(color).id().m_135815_());

            // Per-color cutting groups: each tag lets any of its members be cut into the listed
            // block, minus the block itself. These ids come only from the output's name, so the
            // same output must not be listed twice.
            buildStoneCutting(finished, WorldTags.Items.AluminumItemBlockCloud.get(color), WorldContent.AluminumBricksCloud.get(color).block());
            buildStoneCutting(finished, WorldTags.Items.AluminumItemBlockCloud.get(color), WorldContent.AluminumTilesCloud.get(color).block());
            buildStoneCutting(finished, WorldTags.Items.AluminumItemBlockCloud.get(color), WorldContent.AluminumPillar.get(color).block());
            buildStoneCutting(finished, WorldTags.Items.AluminumItemBlockCloud.get(color), WorldContent.AluminumTrim.get(color).block());

            buildStoneCutting(finished, WorldTags.Items.KiviItemBlockCloud.get(color), WorldContent.KiviBricksCloud.get(color).block());
            buildStoneCutting(finished, WorldTags.Items.KiviItemBlockCloud.get(color), WorldContent.KiviTilesCloud.get(color).block());
            buildStoneCutting(finished, WorldTags.Items.KiviItemBlockCloud.get(color), WorldContent.KiviPillar.get(color).block());
            buildStoneCutting(finished, WorldTags.Items.KiviItemBlockCloud.get(color), WorldContent.KiviTrim.get(color).block());

            // The inverted group puts inverted bricks, matte gem bricks and inverted tiles under
            // one per-color tag.
            buildStoneCutting(finished, WorldTags.Items.InvertedItemBlock.get(color), WorldContent.InvertedBricksCloud.get(color).block());
            buildStoneCutting(finished, WorldTags.Items.InvertedItemBlock.get(color), WorldContent.MatteXychoriumBricks.get(color).block());
            buildStoneCutting(finished, WorldTags.Items.InvertedItemBlock.get(color), WorldContent.InvertedTilesCloud.get(color).block());

            // Four gems of a color in a 2x2 give four inverted bricks, and four of those give four
            // inverted tiles.
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.InvertedBricksCloud.get(color).block(), 4).m_126127_('1', WorldContent.XychoriumGem.get(color).item()).m_126130_("11").m_126130_("11").m_126132_("has_" + WorldContent.XychoriumGem.get(color).id().m_135815_(), m_125977_(WorldContent.XychoriumGem.get(color).item())).m_176500_(finished, "xycraft_world:shaped/" + WorldContent.InvertedBricksCloud.get(color).id().m_135815_());
            ShapedRecipeBuilder.m_246608_(RecipeCategory.BUILDING_BLOCKS, WorldContent.InvertedTilesCloud.get(color).block(), 4).m_126127_('1', WorldContent.InvertedBricksCloud.get(color).item()).m_126130_("11").m_126130_("11").m_126132_("has_" + WorldContent.InvertedBricksCloud.get(color).id().m_135815_(), m_125977_(WorldContent.InvertedBricksCloud.get(color).block())).m_176500_(finished, "xycraft_world:shaped/" + WorldContent.InvertedTilesCloud.get(color).id().m_135815_());
        }
    }

    /**
     * Builds one stonecutter recipe from a tag into out. The ingredient is the tag minus out, so
     * out is never its own input. The id and criterion name come only from out's registry name: an
     * item named p gets "xycraft_world:stonecutting/p" and "has_for_p". A second call for the same
     * output, even from another tag, would therefore produce the same id.
     */
    public void buildStoneCutting(@NotNull Consumer<FinishedRecipe> finished, TagKey<Item> in, ItemLike out) {
        // requireNonNull stops generation with a NullPointerException when out has no registry
        // key, instead of building an id from null.
        var outName = Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(out.m_5456_())).m_135815_();
        SingleItemRecipeBuilder.m_245264_(DifferenceIngredient.of(Ingredient.m_204132_(in), Ingredient.m_43929_(out)), RecipeCategory.BUILDING_BLOCKS, out).m_126132_("has_for_" + outName, m_206406_(in)).m_176500_(finished, "xycraft_world:stonecutting/" + outName);
    }

    /**
     * Emits a pair for a nine-to-one storage form: nine unpackaged make one packaged, and one
     * packaged makes nine unpackaged. Both ids use the unpackaged name, so an item named n gets
     * "compacting/n" and "unpacking/n", and a second call for the same unpackaged item would
     * clash.
     */
    public void buildCompactingRecipe(ItemLike packaged, ItemLike unpackaged, TagKey<Item> inputTag, @NotNull Consumer<FinishedRecipe> finished) {
        var unpackagedName = Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(unpackaged.m_5456_())).m_135815_();
        var packagedName = Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(packaged.m_5456_())).m_135815_();

        // A null inputTag switches both the unlock criterion and the nine-count ingredient to the
        // exact unpackaged item. Otherwise any nine items of the tag are accepted, and they may be
        // mixed. The criterion name uses the unpackaged item's name either way.
        ShapelessRecipeBuilder.m_245498_(RecipeCategory.MISC, packaged).m_126132_("has_" + unpackagedName, inputTag == null ? m_125977_(unpackaged) : m_206406_(inputTag)).m_126186_(inputTag == null ? Ingredient.m_43929_(unpackaged) : Ingredient.m_204132_(inputTag), 9).m_176500_(finished, "xycraft_world:compacting/" + unpackagedName);
        // Unpacking always takes exactly the packaged item, never a tag, and gives nine
        // unpackaged.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, unpackaged, 9).m_126132_("has_" + packagedName, m_125977_(packaged)).m_126186_(Ingredient.m_43929_(packaged), 1).m_176500_(finished, "xycraft_world:unpacking/" + unpackagedName);
    }

    /**
     * Both directions are tag-driven: nine items of inputTag compact into packaged, and one item
     * of otherTag unpacks into nine unpackaged. Neither tag has a null branch here, so both must
     * be supplied. Ids follow the same unpackaged-name scheme as the other overload.
     */
    public void buildCompactingRecipe(ItemLike packaged, ItemLike unpackaged, TagKey<Item> inputTag, TagKey<Item> otherTag, @NotNull Consumer<FinishedRecipe> finished) {
        var unpackagedName = Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(unpackaged.m_5456_())).m_135815_();
        var packagedName = Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(packaged.m_5456_())).m_135815_();

        ShapelessRecipeBuilder.m_245498_(RecipeCategory.MISC, packaged).m_126132_("has_" + unpackagedName, m_206406_(inputTag)).m_126186_(Ingredient.m_204132_(inputTag), 9).m_176500_(finished, "xycraft_world:compacting/" + unpackagedName);
        // Criterion and ingredient both use otherTag, so any item in that tag counts as one
        // packaged unit.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, unpackaged, 9).m_126132_("has_" + packagedName, m_206406_(otherTag)).m_126186_(Ingredient.m_204132_(otherTag), 1).m_176500_(finished, "xycraft_world:unpacking/" + unpackagedName);
    }
}
