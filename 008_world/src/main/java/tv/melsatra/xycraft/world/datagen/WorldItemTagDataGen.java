/*
 * Generates the world module's item tag entries as part of data generation. The overridden addTags
 * works through WorldContent block and item entries and hands each one, with the tag keys it
 * should join, to the base provider's addTagsTo or addColorTags. Marble entries are handled in a
 * private helper that addTags calls partway through. Entries with several variants are handled in
 * one of two ways: a loop over every XyCraftColors constant, or forEach over a map from color to
 * entry. Vanilla stained glass is also placed in one of the module's tags, and one tag is nested
 * inside another.
 */
package tv.melsatra.xycraft.world.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.datagen.providers.BaseItemTagsProvider;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

import static net.minecraft.tags.ItemTags.STONE_BRICKS;
import static net.neoforged.neoforge.common.Tags.Items.*;
import static tv.melsatra.xycraft.api.XyCraftTags.Items.*;

/**
 * Item tag provider whose entries all come from the single addTags override. It relies on
 * BaseItemTagsProvider for the addTagsTo, addColorTags and tag helpers.
 */
public class WorldItemTagDataGen extends BaseItemTagsProvider {
    /**
     * Only output, lookupProvider and modId reach the superclass. The blockTags future is accepted
     * but not passed on, so nothing here copies block tags into item tags.
     */
    public WorldItemTagDataGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagLookup<Block>> blockTags, String modId) {
        super(output, lookupProvider, modId);
    }

    /**
     * Tags the marble family: plain, smooth, bordered and panel variants, bricks and tiles, the
     * pillar, and the colored cloud and trim sets. Each gets MarbleItemBlock and Marble plus a
     * common shape tag where one applies.
     */
    private void marble() {
        addTagsTo(WorldContent.Block.Marble,
                STONES,
                MarbleItemBlock,
                Marble);
        addTagsTo(WorldContent.Block.SmoothMarble,
                STONES,
                MarbleItemBlock,
                Marble);
        addTagsTo(WorldContent.Block.SmoothMarblePanel,
                STONES,
                MarbleItemBlock,
                Marble);
        addTagsTo(WorldContent.Block.BorderedMarble,
                STONES,
                MarbleItemBlock,
                Marble);
        addTagsTo(WorldContent.Block.BorderedMarblePanel,
                STONES,
                MarbleItemBlock,
                Marble);
        // Bricks and tiles go into the common BRICKS tag instead of STONES. The Kivi equivalents
        // below use vanilla STONE_BRICKS instead.
        addTagsTo(WorldContent.Block.MarbleBricks,
                BRICKS,
                MarbleItemBlock,
                Marble);
        addTagsTo(WorldContent.Block.MarbleTiles,
                BRICKS,
                MarbleItemBlock,
                Marble);
        // The pillar gets no common shape tag, only the two marble tags.
        addTagsTo(WorldContent.Block.MarblePillar,
                MarbleItemBlock,
                Marble);
        // The loop visits every XyCraftColors constant and looks each one up with get. It
        // therefore needs each of these five marble maps to hold an entry for every color. The
        // forEach calls later in addTags visit only the entries a map actually contains.
        for (var color : XyCraftColors.values()) {
            addColorTags(color, WorldContent.Block.MarbleBricksCloud.get(color), MarbleCloudGroup);
            addColorTags(color, WorldContent.Block.MarbleTilesCloud.get(color), MarbleCloudGroup);
            addColorTags(color, WorldContent.Block.MarblePillarCloud.get(color), MarbleCloudGroup);
            addColorTags(color, WorldContent.Block.MarbleTrim.get(color), MarbleCloudGroup);
            addColorTags(color, WorldContent.Block.MarbleTrimPanel.get(color), MarbleCloudGroup);
        }
    }

    /**
     * Runs once per data generation pass and fills in every item tag this provider writes. Aurey
     * and Kivi come first, then marble, aluminum, ores, glass, lamps, materials and vanilla glass.
     */
    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // getDefault picks a single entry from each Aurey holder. Only that entry is tagged, not
        // any other variants the holder may contain.
        addTagsTo(WorldContent.Block.AureyBlockAnti.getDefault(), XyCraftTags.Items.Aurey);
        addTagsTo(WorldContent.Block.AureyBlockMatte.getDefault(), XyCraftTags.Items.Aurey);
        addTagsTo(WorldContent.Block.AureyBlockAntiFlat.getDefault(), XyCraftTags.Items.Aurey);
        // The glowing versions go into AureyGlowing instead of Aurey, so the two tags do not
        // overlap.
        addTagsTo(WorldContent.Block.AureyBlockAntiGlowing.getDefault(), AureyGlowing);
        addTagsTo(WorldContent.Block.AureyBlockMatteGlowing.getDefault(), AureyGlowing);
        addTagsTo(WorldContent.Block.AureyBlockAntiFlatGlowing.getDefault(), AureyGlowing);


        // Only the base Kivi block also gets OreBearingGroundKivi and Kivi. The smooth, Rajan,
        // brick, tile and pillar variants share just KiviItemBlock.
        addTagsTo(WorldContent.Block.Kivi,
                STONES,
                KiviItemBlock,
                OreBearingGroundKivi,
                Kivi);
        addTagsTo(WorldContent.Block.KiviRajan,
                STONES,
                KiviItemBlock);
        addTagsTo(WorldContent.Block.KiviRajanPanel,
                STONES,
                KiviItemBlock);
        addTagsTo(WorldContent.Block.SmoothKivi,
                STONES,
                KiviItemBlock);
        addTagsTo(WorldContent.Block.SmoothKiviPanel,
                STONES,
                KiviItemBlock);
        // Kivi bricks and tiles use vanilla STONE_BRICKS, while the smooth and Rajan forms use
        // STONES.
        addTagsTo(WorldContent.Block.KiviBricks,
                STONE_BRICKS,
                KiviItemBlock);
        addTagsTo(WorldContent.Block.KiviTiles,
                STONE_BRICKS,
                KiviItemBlock);
        addTagsTo(WorldContent.Block.KiviPillar,
                KiviItemBlock);
        for (var color : XyCraftColors.values()) {
            addColorTags(color, WorldContent.Block.KiviBricksCloud.get(color), KiviCloudGroup);
            addColorTags(color, WorldContent.Block.KiviTilesCloud.get(color), KiviCloudGroup);
            addColorTags(color, WorldContent.Block.KiviPillarCloud.get(color), KiviCloudGroup);
            addColorTags(color, WorldContent.Block.KiviTrim.get(color), KiviCloudGroup);
            addColorTags(color, WorldContent.Block.KiviTrimPanel.get(color), KiviCloudGroup);
        }

        // Marble is tagged here, between the Kivi and aluminum sections.
        marble();

        // The two storage blocks go into the common STORAGE_BLOCKS tag and also their own
        // per-material storage tags.
        addTagsTo(WorldContent.Block.RawAluminumBlock,
                STORAGE_BLOCKS,
                StorageBlockRawAluminum);
        addTagsTo(WorldContent.Block.AluminumBlock,
                STORAGE_BLOCKS,
                StorageBlockAluminum);
        addTagsTo(WorldContent.Item.AluminumIngot,
                AluminumItemBlock);
        addTagsTo(WorldContent.Block.SmoothAluminum,
                AluminumItemBlock);
        addTagsTo(WorldContent.Block.SmoothAluminumPanel,
                AluminumItemBlock);
        addTagsTo(WorldContent.Block.BorderedAluminum,
                AluminumItemBlock);
        addTagsTo(WorldContent.Block.BorderedAluminumPanel,
                AluminumItemBlock);
        addTagsTo(WorldContent.Block.AluminumBricks,
                AluminumItemBlock);
        addTagsTo(WorldContent.Block.AluminumTiles,
                AluminumItemBlock);
        addTagsTo(WorldContent.Block.AluminumPillar,
                AluminumItemBlock);
        // forEach passes each color key with its entry, so addColorTags gets the same arguments as
        // in the Kivi and marble loops. The difference is that only colors present in the map are
        // visited.
        WorldContent.Block.AluminumBricksCloud.forEach((color, block) -> addColorTags(color, block, AluminumCloudGroup));
        WorldContent.Block.AluminumPillarCloud.forEach((color, block) -> addColorTags(color, block, AluminumCloudGroup));
        WorldContent.Block.AluminumTrim.forEach((color, block) -> addColorTags(color, block, AluminumCloudGroup));
        WorldContent.Block.AluminumTilesCloud.forEach((color, block) -> addColorTags(color, block, AluminumCloudGroup));
        // The inverted cloud sets and the matte Xychorium sets all share InvertedGroup.
        WorldContent.Block.InvertedBricksCloud.forEach((color, block) -> addColorTags(color, block, InvertedGroup));
        WorldContent.Block.InvertedTilesCloud.forEach((color, block) -> addColorTags(color, block, InvertedGroup));
        WorldContent.Block.MatteXychoriumBricks.forEach((color, block) -> addColorTags(color, block, InvertedGroup));
        WorldContent.Block.MatteXychoriumBricksShiny.forEach((color, block) -> addColorTags(color, block, InvertedGroup));
        WorldContent.Block.MatteXychoriumLayersShiny.forEach((color, block) -> addColorTags(color, block, InvertedGroup));

        // Each Xychorium ore is placed in common ore tags for its host rock and the dense ore
        // rate, and in XychoriumOre. XyColor.get(color) adds a further tag chosen by the variant's
        // color, so a red ore also joins the red color tag.
        WorldContent.Block.XychoriumOreStone.forEach((color, block) -> addTagsTo(block, ORES, ORES_IN_GROUND_STONE, ORE_RATES_DENSE, XychoriumOre, XyColor.get(color)));
        WorldContent.Block.XychoriumOreDeepslate.forEach((color, block) -> addTagsTo(block, ORES, ORES_IN_GROUND_DEEPSLATE, ORE_RATES_DENSE, XychoriumOre, XyColor.get(color)));
        // For Kivi-hosted ores, the module's own OreInGroundKivi takes the place of a common
        // ore-in-ground tag.
        WorldContent.Block.XychoriumOreKivi.forEach((color, block) -> addTagsTo(block, ORES, OreInGroundKivi, ORE_RATES_DENSE, XychoriumOre, XyColor.get(color)));

        // Aluminum ores mirror the Xychorium ones but use the singular rate and have no color tag.
        addTagsTo(WorldContent.Block.AluminumOreStone,
                ORES,
                ORES_IN_GROUND_STONE,
                ORE_RATES_SINGULAR,
                AluminumOre);
        addTagsTo(WorldContent.Block.AluminumOreDeepslate,
                ORES,
                ORES_IN_GROUND_DEEPSLATE,
                ORE_RATES_SINGULAR,
                AluminumOre);
        addTagsTo(WorldContent.Block.AluminumOreKivi,
                ORES,
                OreInGroundKivi,
                ORE_RATES_SINGULAR,
                AluminumOre);

        // Each Xychorium storage variant goes only into the common STORAGE_BLOCKS tag.
        WorldContent.Block.XychoriumStorage.forEach((color, block) -> addTagsTo(block, STORAGE_BLOCKS));

        // The plain, silicon and dire viewers are the only viewers marked GLASS_BLOCKS_CHEAP.
        addTagsTo(WorldContent.Block.GlassViewer,
                GLASS_BLOCKS,
                GLASS_BLOCKS_CHEAP,
                GLASS_BLOCKS_COLORLESS);
        addTagsTo(WorldContent.Block.GlassViewerSilicon,
                GLASS_BLOCKS,
                GLASS_BLOCKS_CHEAP,
                GLASS_BLOCKS_COLORLESS);
        addTagsTo(WorldContent.Block.GlassViewerDire,
                GLASS_BLOCKS,
                GLASS_BLOCKS_CHEAP,
                GLASS_BLOCKS_COLORLESS);
        // The glowing viewers stay colorless and also join GlassGlowing.
        addTagsTo(WorldContent.Block.GlassViewerGlowing,
                GLASS_BLOCKS,
                GLASS_BLOCKS_COLORLESS,
                GlassGlowing);
        addTagsTo(WorldContent.Block.GlassViewerGlowingClear,
                GLASS_BLOCKS,
                GLASS_BLOCKS_COLORLESS,
                GlassGlowing);
        // The dark viewer is tagged as tinted rather than colorless.
        addTagsTo(WorldContent.Block.GlassViewerDark,
                GLASS_BLOCKS,
                GLASS_BLOCKS_TINTED);
        addTagsTo(WorldContent.Block.GlassViewerReinforced,
                GLASS_BLOCKS,
                GLASS_BLOCKS_COLORLESS);
        // The phantom viewer gets only GLASS_BLOCKS. Its glowing and dark versions below also join
        // GlassPhantom.
        addTagsTo(WorldContent.Block.GlassViewerPhantom,
                GLASS_BLOCKS);
        addTagsTo(WorldContent.Block.GlassViewerPhantomGlowing,
                GLASS_BLOCKS,
                GlassPhantom);
        addTagsTo(WorldContent.Block.GlassViewerPhantomDark,
                GLASS_BLOCKS,
                GlassPhantom);
        // Every entry of all four lamp maps joins Lamp, whatever its color.
        WorldContent.Block.LampLantern.forEach((color, block) -> addTagsTo(block, Lamp));
        WorldContent.Block.LampPillar.forEach((color, block) -> addTagsTo(block, Lamp));
        WorldContent.Block.LampCube.forEach((color, block) -> addTagsTo(block, Lamp));
        WorldContent.Block.LampFlush.forEach((color, block) -> addTagsTo(block, Lamp));
        // Nests Lamp inside LightEmitter, so every lamp item is also a LightEmitter without being
        // listed there one by one.
        tag(LightEmitter).addTags(Lamp);

        addTagsTo(WorldContent.Block.GlassViewerImmortal,
                GLASS_BLOCKS,
                GlassAluminum);
        // The color key is ignored here. Every RGB viewer entry is put into all sixteen DYED_ tags
        // plus GlassColored, not only the dye tag that matches its color.
        WorldContent.Block.GlassViewerRgb.forEach((color, block) -> addTagsTo(block,
                GLASS_BLOCKS,
                DYED_BLACK,
                DYED_BLUE,
                DYED_BROWN,
                DYED_CYAN,
                DYED_PINK,
                DYED_PURPLE,
                DYED_GRAY,
                DYED_GREEN,
                DYED_LIGHT_BLUE,
                DYED_LIGHT_GRAY,
                DYED_LIME,
                DYED_MAGENTA,
                DYED_ORANGE,
                DYED_RED,
                DYED_WHITE,
                DYED_YELLOW,
                GlassColored));
        // Same sixteen dye tags as the plain RGB viewer, with GlassGlowing added.
        WorldContent.Block.GlassViewerRgbGlowing.forEach((color, block) -> addTagsTo(block,
                GLASS_BLOCKS,
                DYED_BLACK,
                DYED_BLUE,
                DYED_BROWN,
                DYED_CYAN,
                DYED_PINK,
                DYED_PURPLE,
                DYED_GRAY,
                DYED_GREEN,
                DYED_LIGHT_BLUE,
                DYED_LIGHT_GRAY,
                DYED_LIME,
                DYED_MAGENTA,
                DYED_ORANGE,
                DYED_RED,
                DYED_WHITE,
                DYED_YELLOW,
                GlassColored,
                GlassGlowing));

        // Each gem is placed in GEMS, XychoriumGem and the color tag chosen by XyColor.get(color),
        // the same color scheme as the Xychorium ores.
        WorldContent.Item.XychoriumGem.forEach((color, item) -> addTagsTo(item, GEMS, XychoriumGem, XyColor.get(color)));
        addTagsTo(WorldContent.Item.RawAluminum,
                RAW_MATERIALS,
                AluminumRaw);
        // The aluminum ingot is tagged a second time here, with INGOTS and AluminumIngot.
        addTagsTo(WorldContent.Item.AluminumIngot,
                INGOTS,
                AluminumIngot
        );
        addTagsTo(WorldContent.Item.AluminumNugget,
                NUGGETS,
                AluminumNugget
        );

        // The sixteen vanilla stained glass items join GlassColored alongside the module's RGB
        // viewers. That way one tag covers both vanilla and module colored glass.
        addTagsTo(Items.BLACK_STAINED_GLASS, GlassColored);
        addTagsTo(Items.BLUE_STAINED_GLASS, GlassColored);
        addTagsTo(Items.BROWN_STAINED_GLASS, GlassColored);
        addTagsTo(Items.CYAN_STAINED_GLASS, GlassColored);
        addTagsTo(Items.PINK_STAINED_GLASS, GlassColored);
        addTagsTo(Items.PURPLE_STAINED_GLASS, GlassColored);
        addTagsTo(Items.GRAY_STAINED_GLASS, GlassColored);
        addTagsTo(Items.GREEN_STAINED_GLASS, GlassColored);
        addTagsTo(Items.LIGHT_BLUE_STAINED_GLASS, GlassColored);
        addTagsTo(Items.LIGHT_GRAY_STAINED_GLASS, GlassColored);
        addTagsTo(Items.LIME_STAINED_GLASS, GlassColored);
        addTagsTo(Items.MAGENTA_STAINED_GLASS, GlassColored);
        addTagsTo(Items.ORANGE_STAINED_GLASS, GlassColored);
        addTagsTo(Items.RED_STAINED_GLASS, GlassColored);
        addTagsTo(Items.WHITE_STAINED_GLASS, GlassColored);
        addTagsTo(Items.YELLOW_STAINED_GLASS, GlassColored);

    }
}
