/*
 * Generates stonecutter recipes for the world module's decorative blocks, so that any member of a
 * material's item tag can be cut into each listed variant. buildRecipes runs one helper per
 * material family, and each helper calls the inherited buildStoneCutting overloads, which write
 * into the shared output field. Plain variants take a tag and a single item or content entry.
 * Colored variants take a color, a group tag and a per-color map, and are produced by looping over
 * every XyCraftColors value. The slab helpers route through the count-taking overloads with a
 * count of 2.
 */
package tv.melsatra.xycraft.world.datagen.recipes;

import java.util.EnumMap;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.IContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.world.content.registries.WorldContent;
import tv.melsatra.xycraft.world.content.registries.WorldContent.Block;

public class WorldStoneCuttingRecipeList extends BaseRecipeProvider {

    public WorldStoneCuttingRecipeList(HolderLookup.Provider provider, RecipeOutput output) {
        super(provider, output);
    }

    @Override
    protected void buildRecipes() {
        // Each call below only adds recipes to output and reads no state left by another, so a new
        // material family can be added as one more helper call here.
        kivi();
        marble();
        aluminum();
        xychorium();
        misc();
    }

    /**
     * Any item in the Kivi item-block tag can be cut into any of the eight plain Kivi forms,
     * including back into plain Kivi itself, which lets players undo a cut.
     */
    private void kivi() {
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, Block.Kivi.item());
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, Block.SmoothKivi.item());
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, Block.SmoothKiviPanel.item());
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, Block.KiviRajan.item());
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, Block.KiviRajanPanel.item());
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, Block.KiviBricks.item());
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, Block.KiviTiles.item());
        buildStoneCutting(output, XyCraftTags.Items.KiviItemBlock, Block.KiviPillar.item());
        // For every color, the colored Kivi group tag is the input, and the color is passed
        // alongside each per-color map, so every listed colored shape gets its own recipe for each
        // color.
        for (XyCraftColors color : XyCraftColors.values()) {
            buildStoneCutting(output, color, XyCraftTags.Items.KiviCloudGroup, Block.KiviBricksCloud);
            buildStoneCutting(output, color, XyCraftTags.Items.KiviCloudGroup, Block.KiviTilesCloud);
            buildStoneCutting(output, color, XyCraftTags.Items.KiviCloudGroup, Block.KiviPillarCloud);
            buildStoneCutting(output, color, XyCraftTags.Items.KiviCloudGroup, Block.KiviTrim);
            buildStoneCutting(output, color, XyCraftTags.Items.KiviCloudGroup, Block.KiviTrimPanel);
        }
    }

    /**
     * This mirrors kivi: eight plain forms from the Marble item-block tag, then five colored maps
     * for each color from the Marble cloud group tag.
     */
    private void marble() {
        buildStoneCutting(output, XyCraftTags.Items.MarbleItemBlock, Block.Marble.item());
        buildStoneCutting(output, XyCraftTags.Items.MarbleItemBlock, Block.SmoothMarble.item());
        buildStoneCutting(output, XyCraftTags.Items.MarbleItemBlock, Block.SmoothMarblePanel.item());
        buildStoneCutting(output, XyCraftTags.Items.MarbleItemBlock, Block.BorderedMarble.item());
        buildStoneCutting(output, XyCraftTags.Items.MarbleItemBlock, Block.BorderedMarblePanel.item());
        buildStoneCutting(output, XyCraftTags.Items.MarbleItemBlock, Block.MarbleBricks.item());
        buildStoneCutting(output, XyCraftTags.Items.MarbleItemBlock, Block.MarbleTiles.item());
        buildStoneCutting(output, XyCraftTags.Items.MarbleItemBlock, Block.MarblePillar.item());
        for (XyCraftColors color : XyCraftColors.values()) {
            buildStoneCutting(output, color, XyCraftTags.Items.MarbleCloudGroup, Block.MarbleBricksCloud);
            buildStoneCutting(output, color, XyCraftTags.Items.MarbleCloudGroup, Block.MarbleTilesCloud);
            buildStoneCutting(output, color, XyCraftTags.Items.MarbleCloudGroup, Block.MarblePillarCloud);
            buildStoneCutting(output, color, XyCraftTags.Items.MarbleCloudGroup, Block.MarbleTrim);
            buildStoneCutting(output, color, XyCraftTags.Items.MarbleCloudGroup, Block.MarbleTrimPanel);
        }
    }

    /**
     * Per-color slab helper: it forwards the color, group tag and map to the buildStoneCutting
     * overload that takes a trailing count and passes 2.
     */
    private <T extends IContent.WithItem<?>> void slab(RecipeOutput output, XyCraftColors color, TagKey<Item> groupTag, EnumMap<XyCraftColors, T> content) {
        buildStoneCutting(output, color, groupTag, content, 2);
    }

    /**
     * Single-item slab helper: it unwraps the content's item and passes a count of 2, unlike the
     * one-argument-shorter calls used for full blocks.
     */
    private void slab(RecipeOutput output, TagKey<Item> in, IContent.WithItem<?> slabOut) {
        buildStoneCutting(output, in, slabOut.item(), 2);
    }

    /**
     * Aluminum differs from the stone families: it also yields the ingot, adds slab outputs, and
     * has four colored maps per color instead of five.
     */
    private void aluminum() {
        // Because the ingot is produced from the aluminum block tag, cutting lets a placed
        // aluminum block be turned back into an ingot.
        buildStoneCutting(output, XyCraftTags.Items.AluminumItemBlock, WorldContent.Item.AluminumIngot);
        buildStoneCutting(output, XyCraftTags.Items.AluminumItemBlock, Block.SmoothAluminum);
        buildStoneCutting(output, XyCraftTags.Items.AluminumItemBlock, Block.SmoothAluminumPanel);
        buildStoneCutting(output, XyCraftTags.Items.AluminumItemBlock, Block.BorderedAluminum);
        buildStoneCutting(output, XyCraftTags.Items.AluminumItemBlock, Block.BorderedAluminumPanel);
        buildStoneCutting(output, XyCraftTags.Items.AluminumItemBlock, Block.AluminumBricks);
        buildStoneCutting(output, XyCraftTags.Items.AluminumItemBlock, Block.AluminumTiles);
        buildStoneCutting(output, XyCraftTags.Items.AluminumItemBlock, Block.AluminumPillar);

        // These six slab outputs go through slab(...), so each one is created with the count of 2
        // rather than the default single-output overload.
        slab(output, XyCraftTags.Items.AluminumItemBlock, Block.SmoothAluminumSlab);
        slab(output, XyCraftTags.Items.AluminumItemBlock, Block.SmoothAluminumPanelSlab);
        slab(output, XyCraftTags.Items.AluminumItemBlock, Block.BorderedAluminumSlab);
        slab(output, XyCraftTags.Items.AluminumItemBlock, Block.BorderedAluminumPanelSlab);
        slab(output, XyCraftTags.Items.AluminumItemBlock, Block.AluminumBrickSlab);
        slab(output, XyCraftTags.Items.AluminumItemBlock, Block.AluminumTilesSlab);

        // Only bricks, tiles, pillar and trim are colored here; no colored trim panel is listed
        // for aluminum, unlike Kivi and Marble.
        for (XyCraftColors color : XyCraftColors.values()) {
            buildStoneCutting(output, color, XyCraftTags.Items.AluminumCloudGroup, Block.AluminumBricksCloud);
            buildStoneCutting(output, color, XyCraftTags.Items.AluminumCloudGroup, Block.AluminumTilesCloud);
            buildStoneCutting(output, color, XyCraftTags.Items.AluminumCloudGroup, Block.AluminumPillarCloud);
            buildStoneCutting(output, color, XyCraftTags.Items.AluminumCloudGroup, Block.AluminumTrim);
        }
    }

    /**
     * The inverted group tag feeds five per-color maps, covering both cloud shapes and the matte
     * xychorium brick and layer forms, for every color.
     */
    private void xychorium() {
        for (XyCraftColors color : XyCraftColors.values()) {
            buildStoneCutting(output, color, XyCraftTags.Items.InvertedGroup, Block.InvertedBricksCloud);
            buildStoneCutting(output, color, XyCraftTags.Items.InvertedGroup, Block.InvertedTilesCloud);
            buildStoneCutting(output, color, XyCraftTags.Items.InvertedGroup, Block.MatteXychoriumBricks);
            buildStoneCutting(output, color, XyCraftTags.Items.InvertedGroup, Block.MatteXychoriumBricksShiny);
            buildStoneCutting(output, color, XyCraftTags.Items.InvertedGroup, Block.MatteXychoriumLayersShiny);
        }
    }

    /**
     * Handles blocks outside the stone families: lamps, glass and aurey blocks. Each takes one
     * fixed variant as its output instead of looping over colors.
     */
    private void misc() {
        // Only the white entry of each lamp map is used, so any lamp in the tag cuts into the
        // white form of each lamp shape.
        buildStoneCutting(output, XyCraftTags.Items.Lamp, Block.LampPillar.get(DyeColors.White));
        buildStoneCutting(output, XyCraftTags.Items.Lamp, Block.LampCube.get(DyeColors.White));
        buildStoneCutting(output, XyCraftTags.Items.Lamp, Block.LampFlush.get(DyeColors.White));
        buildStoneCutting(output, XyCraftTags.Items.Lamp, Block.LampLantern.get(DyeColors.White));
        // These two lines let glass from the cheap and tinted glass tags be cut back into plain
        // vanilla glass and tinted glass respectively.
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_CHEAP, Items.GLASS);
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_TINTED, Items.TINTED_GLASS);
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_CHEAP, Block.GlassViewer);
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_CHEAP, Block.GlassViewerDire);
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_CHEAP, Block.GlassViewerSilicon);
        // The dark viewer is the only viewer cut from tinted glass. The glowing viewers below take
        // the module's glowing glass tag instead.
        buildStoneCutting(output, Tags.Items.GLASS_BLOCKS_TINTED, Block.GlassViewerDark);
        buildStoneCutting(output, XyCraftTags.Items.GlassGlowing, Block.GlassViewerGlowing);
        buildStoneCutting(output, XyCraftTags.Items.GlassGlowing, Block.GlassViewerGlowingClear);
        // Aurey outputs use each map's getDefault() entry, with the non-glowing and glowing blocks
        // kept apart by their separate input tags.
        buildStoneCutting(output, XyCraftTags.Items.Aurey, Block.AureyBlockMatte.getDefault().item());
        buildStoneCutting(output, XyCraftTags.Items.Aurey, Block.AureyBlockAnti.getDefault().item());
        buildStoneCutting(output, XyCraftTags.Items.Aurey, Block.AureyBlockAntiFlat.getDefault().item());
        buildStoneCutting(output, XyCraftTags.Items.AureyGlowing, Block.AureyBlockMatteGlowing.getDefault().item());
        buildStoneCutting(output, XyCraftTags.Items.AureyGlowing, Block.AureyBlockAntiGlowing.getDefault().item());
        buildStoneCutting(output, XyCraftTags.Items.AureyGlowing, Block.AureyBlockAntiFlatGlowing.getDefault().item());
    }
}
