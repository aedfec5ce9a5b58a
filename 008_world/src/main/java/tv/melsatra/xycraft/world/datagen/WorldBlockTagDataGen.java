/*
 * Builds the world module's block tag entries at data-generation time. The one overridden method,
 * addTags, is called with a lookup provider that it never reads. It puts blocks from WorldContent
 * into vanilla, NeoForge common, XyCraft and compat tags. Single entries and values() groups go
 * through the inherited appendTagToBlock helper. Where many blocks are added at once, a
 * TagAppender from tag() is used instead. Each call only adds entries, so the order of calls
 * changes the order inside a tag but not which blocks are in it.
 */
package tv.melsatra.xycraft.world.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.compat.CompatTags;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseBlockTagsProvider;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

/**
 * Holds no state of its own, and every generated entry comes from addTags. To put a new world
 * block into a tag, add a call there and run data generation again.
 */
public class WorldBlockTagDataGen extends BaseBlockTagsProvider {
    /**
     * Passes the pack output, the asynchronous registry lookup and the mod id straight to the base
     * provider; nothing else is set up here.
     */
    public WorldBlockTagDataGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        super(output, lookupProvider, modId);
    }

    /**
     * Runs during data generation; the provider argument is not used, since every block is taken
     * directly from WorldContent rather than looked up.
     */
    @Override
    protected void addTags(final HolderLookup.Provider provider) {

        // Pickaxe mining and the Enderman place-on blacklist both take the whole ListOfBlocks
        // group. A block added to that group picks up both tags with no change here.
        appendTagToBlock(BlockTags.MINEABLE_WITH_PICKAXE, WorldContent.Map.ListOfBlocks);
        appendTagToBlock(Tags.Blocks.ENDERMAN_PLACE_ON_BLACKLIST, WorldContent.Map.ListOfBlocks);
        // Only the Geyser goes into the XyCraft immovable tag.
        appendTagToBlock(XyCraftTags.Blocks.IMMOVABLE, WorldContent.Block.Geyser);


        //PLACEABLE ON TAGS
        appendTagToBlock(Tags.Blocks.STONES, WorldContent.Block.Kivi);
        appendTagToBlock(Tags.Blocks.STONES, WorldContent.Block.Marble);
        // The brick and tile forms of Kivi and Marble join the vanilla stone bricks tag, while the
        // raw Kivi and Marble above go into the common stones tag instead.
        appendTagToBlock(BlockTags.STONE_BRICKS, WorldContent.Block.KiviBricks);
        appendTagToBlock(BlockTags.STONE_BRICKS, WorldContent.Block.MarbleBricks);
        appendTagToBlock(BlockTags.STONE_BRICKS, WorldContent.Block.KiviTiles);
        appendTagToBlock(BlockTags.STONE_BRICKS, WorldContent.Block.MarbleTiles);

        //ORE STONE TAGS
        appendTagToBlock(Tags.Blocks.ORES_IN_GROUND_STONE, WorldContent.Block.XychoriumOreStone.values());
        // Each Xychorium ore group is placed in the ores-in-ground tag that matches its host rock:
        // stone, deepslate, or the XyCraft Kivi tag.
        appendTagToBlock(Tags.Blocks.ORES_IN_GROUND_DEEPSLATE, WorldContent.Block.XychoriumOreDeepslate.values());
        appendTagToBlock(XyCraftTags.Blocks.ORES_IN_GROUND_KIVI, WorldContent.Block.XychoriumOreKivi.values());

        // XYCHORIUM_ORE collects every color of all three host-rock groups, so it is the tag to
        // match for any Xychorium ore regardless of rock or color.
        appendTagToBlock(XyCraftTags.Blocks.XYCHORIUM_ORE, WorldContent.Block.XychoriumOreStone.values());
        appendTagToBlock(XyCraftTags.Blocks.XYCHORIUM_ORE, WorldContent.Block.XychoriumOreDeepslate.values());
        appendTagToBlock(XyCraftTags.Blocks.XYCHORIUM_ORE, WorldContent.Block.XychoriumOreKivi.values());

        // For each color and its tag in XyColor, the ore of that color is taken from each of the
        // three host-rock groups. This loop therefore adds three ore blocks to each per-color tag.
        // Example: for one color, that color's stone, deepslate and Kivi ores go into its tag, and
        // no other color's ores do.
        XyCraftTags.Blocks.XyColor.forEach((color, tag) -> {
            appendTagToBlock(tag, WorldContent.Block.XychoriumOreStone.get(color));
            appendTagToBlock(tag, WorldContent.Block.XychoriumOreDeepslate.get(color));
            appendTagToBlock(tag, WorldContent.Block.XychoriumOreKivi.get(color));
        });

        //ALUMINUM
        appendTagToBlock(XyCraftTags.Blocks.ALUMINUM_ORE, WorldContent.Block.AluminumOreStone);
        // Aluminum ore follows the Xychorium layout, but with one block per host rock instead of
        // one per color.
        appendTagToBlock(XyCraftTags.Blocks.ALUMINUM_ORE, WorldContent.Block.AluminumOreDeepslate);
        appendTagToBlock(XyCraftTags.Blocks.ALUMINUM_ORE, WorldContent.Block.AluminumOreKivi);
        appendTagToBlock(Tags.Blocks.ORES_IN_GROUND_STONE, WorldContent.Block.AluminumOreStone);
        appendTagToBlock(Tags.Blocks.ORES_IN_GROUND_DEEPSLATE, WorldContent.Block.AluminumOreDeepslate);
        appendTagToBlock(XyCraftTags.Blocks.ORES_IN_GROUND_KIVI, WorldContent.Block.AluminumOreKivi);

        //Stone tool
        appendTagToBlock(BlockTags.NEEDS_STONE_TOOL, WorldContent.Block.AluminumOreStone);
        // Both aluminum ores and all Xychorium ore colors need at least a stone-tier tool to be
        // mined correctly.
        appendTagToBlock(BlockTags.NEEDS_STONE_TOOL, WorldContent.Block.AluminumOreDeepslate);
        appendTagToBlock(BlockTags.NEEDS_STONE_TOOL, WorldContent.Block.AluminumOreKivi);
        // Trace one Xychorium stone ore of a single color through this method. It lands in
        // ORES_IN_GROUND_STONE, XYCHORIUM_ORE, its color tag, NEEDS_STONE_TOOL here, ORES below
        // and COLORED_CLOUDS near the end: six tags from these calls.
        appendTagToBlock(BlockTags.NEEDS_STONE_TOOL, WorldContent.Block.XychoriumOreStone.values());
        appendTagToBlock(BlockTags.NEEDS_STONE_TOOL, WorldContent.Block.XychoriumOreDeepslate.values());
        appendTagToBlock(BlockTags.NEEDS_STONE_TOOL, WorldContent.Block.XychoriumOreKivi.values());

        //PLACEMENT
        appendTagToBlock(BlockTags.WALL_POST_OVERRIDE, WorldContent.Block.CopperTorch);
        // With wall post override, a wall under one of these torches shows its center post, as it
        // does under vanilla torches.
        appendTagToBlock(BlockTags.WALL_POST_OVERRIDE, WorldContent.Block.AluminumTorch);

        // Beacon bases get Xychorium storage in every color, the aluminum block, the Immortal Kivi
        // and Immortal Aluminum groups, and four Aurey groups. The Anti Aurey groups and Immortal
        // Marble are not included.
        appendTagToBlock(BlockTags.BEACON_BASE_BLOCKS, WorldContent.Block.XychoriumStorage.values());
        appendTagToBlock(BlockTags.BEACON_BASE_BLOCKS, WorldContent.Block.AluminumBlock);
        appendTagToBlock(BlockTags.BEACON_BASE_BLOCKS, WorldContent.Block.ImmortalKivi.values());
        appendTagToBlock(BlockTags.BEACON_BASE_BLOCKS, WorldContent.Block.ImmortalAluminum.values());
        appendTagToBlock(BlockTags.BEACON_BASE_BLOCKS, WorldContent.Block.AureyBlockMatte.values());
        appendTagToBlock(BlockTags.BEACON_BASE_BLOCKS, WorldContent.Block.AureyBlockMatteGlowing.values());
        appendTagToBlock(BlockTags.BEACON_BASE_BLOCKS, WorldContent.Block.AureyBlockFx.values());
        appendTagToBlock(BlockTags.BEACON_BASE_BLOCKS, WorldContent.Block.AureyBlockFxGlowing.values());

        // The common ores tag gets every ore block of both materials already placed in the
        // per-rock and per-material tags above. Code that checks only ORES therefore sees all of
        // them.
        appendTagToBlock(Tags.Blocks.ORES, WorldContent.Block.XychoriumOreStone.values());
        appendTagToBlock(Tags.Blocks.ORES, WorldContent.Block.XychoriumOreDeepslate.values());
        appendTagToBlock(Tags.Blocks.ORES, WorldContent.Block.XychoriumOreKivi.values());
        appendTagToBlock(Tags.Blocks.ORES, WorldContent.Block.AluminumOreStone);
        appendTagToBlock(Tags.Blocks.ORES, WorldContent.Block.AluminumOreDeepslate);
        appendTagToBlock(Tags.Blocks.ORES, WorldContent.Block.AluminumOreKivi);
        // Kivi is tagged as ore-bearing ground, which pairs with the ORES_IN_GROUND_KIVI tag used
        // for the Kivi ore variants above.
        appendTagToBlock(XyCraftTags.Blocks.ORE_BEARING_GROUND_KIVI, WorldContent.Block.Kivi);


        //Basically unbreakable
        appendTagToBlock(BlockTags.OCCLUDES_VIBRATION_SIGNALS, WorldContent.Block.ImmortalKivi.values());
        // Immortal Kivi, Immortal Aluminum and the immortal viewer glass get vibration occlusion
        // here. The next two groups give the same three wither and dragon immunity, so neither the
        // Wither nor the Ender Dragon can destroy them.
        appendTagToBlock(BlockTags.OCCLUDES_VIBRATION_SIGNALS, WorldContent.Block.ImmortalAluminum.values());
        appendTagToBlock(BlockTags.OCCLUDES_VIBRATION_SIGNALS, WorldContent.Block.GlassViewerImmortal);

        appendTagToBlock(BlockTags.WITHER_IMMUNE, WorldContent.Block.ImmortalKivi.values());
        appendTagToBlock(BlockTags.WITHER_IMMUNE, WorldContent.Block.ImmortalAluminum.values());
        appendTagToBlock(BlockTags.WITHER_IMMUNE, WorldContent.Block.GlassViewerImmortal);

        appendTagToBlock(BlockTags.DRAGON_IMMUNE, WorldContent.Block.ImmortalKivi.values());
        appendTagToBlock(BlockTags.DRAGON_IMMUNE, WorldContent.Block.ImmortalAluminum.values());
        appendTagToBlock(BlockTags.DRAGON_IMMUNE, WorldContent.Block.GlassViewerImmortal);


        // The glass tag uses a TagAppender directly instead of appendTagToBlock, so each
        // BlockContent is unwrapped with block() before being added.
        final TagAppender<Block, Block> glassTag = tag(Tags.Blocks.GLASS_BLOCKS);
        glassTag.add(
            WorldContent.Block.GlassViewer.block(),
            WorldContent.Block.GlassViewerSilicon.block(),
            WorldContent.Block.GlassViewerDire.block(),
            WorldContent.Block.GlassViewerGlowing.block(),
            WorldContent.Block.GlassViewerGlowingClear.block(),
            WorldContent.Block.GlassViewerDark.block(),
            WorldContent.Block.GlassViewerReinforced.block(),
            WorldContent.Block.GlassViewerImmortal.block(),
            WorldContent.Block.GlassViewerPhantom.block(),
            WorldContent.Block.GlassViewerPhantomGlowing.block(),
            WorldContent.Block.GlassViewerPhantomDark.block()
        );
        // The RGB groups are collections, so each is streamed, mapped to its Block and turned into
        // an array to fit the varargs add. An empty group yields an empty array and adds nothing.
        glassTag.add(WorldContent.Block.GlassViewerRgb.values().stream().map(BlockContent::block).toArray(Block[]::new));
        glassTag.add(WorldContent.Block.GlassViewerRgbGlowing.values().stream().map(BlockContent::block).toArray(Block[]::new));

        // Only four viewer glasses count as cheap glass: base, Silicon, Dire and Dark. The
        // glowing, reinforced, immortal, phantom and RGB ones stay out.
        tag(Tags.Blocks.GLASS_BLOCKS_CHEAP).add(
            WorldContent.Block.GlassViewer.block(),
            WorldContent.Block.GlassViewerSilicon.block(),
            WorldContent.Block.GlassViewerDire.block(),
            WorldContent.Block.GlassViewerDark.block()
        );
        // Dampens-vibrations covers the aluminum building set with its slabs, panels, and cloud,
        // trim and tile variants. It also covers all three immortal groups, including Immortal
        // Marble, all eight Aurey groups and the immortal viewer glass.
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumBlock);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.SmoothAluminum);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.SmoothAluminumSlab);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.SmoothAluminumPanel);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.SmoothAluminumPanelSlab);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.BorderedAluminum);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.BorderedAluminumSlab);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.BorderedAluminumPanel);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.BorderedAluminumPanelSlab);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumBricks);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumBrickSlab);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumBricksCloud.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumBrickCloudSlab.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumTiles);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumTilesSlab);
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumTilesCloud.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumTilesCloudSlab.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumTrim.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumTrimSlab.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumTrimPanel.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AluminumTrimPanelSlab.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.ImmortalKivi.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.ImmortalAluminum.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.ImmortalMarble.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AureyBlockMatte.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AureyBlockFx.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AureyBlockMatteGlowing.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AureyBlockFxGlowing.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AureyBlockAnti.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AureyBlockAntiGlowing.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AureyBlockAntiFlat.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.AureyBlockAntiFlatGlowing.values());
        appendTagToBlock(BlockTags.DAMPENS_VIBRATIONS, WorldContent.Block.GlassViewerImmortal);


        // Storage blocks are the Xychorium storage colors and the aluminum block; the same entries
        // also serve as beacon bases above.
        appendTagToBlock(Tags.Blocks.STORAGE_BLOCKS, WorldContent.Block.XychoriumStorage.values());
        appendTagToBlock(Tags.Blocks.STORAGE_BLOCKS, WorldContent.Block.AluminumBlock);

        // Impermeable gets the same thirteen viewer-glass entries as the glass tag, added with one
        // call per entry rather than through a TagAppender.
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewer);
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerSilicon);
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerDire);
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerGlowing);
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerGlowingClear);
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerDark);
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerReinforced);
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerImmortal);
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerRgb.values());
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerRgbGlowing.values());
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerPhantom);
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerPhantomGlowing);
        appendTagToBlock(BlockTags.IMPERMEABLE, WorldContent.Block.GlassViewerPhantomDark);



        // COLORED_CLOUDS spans every colored cloud brick and tile group, the FX Aurey groups,
        // Xychorium storage, Immortal Kivi and all Xychorium ores. The matte and Anti Aurey groups
        // are left out.
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.AluminumBricksCloud.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.AluminumTilesCloud.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.KiviBricksCloud.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.KiviTilesCloud.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.InvertedBricksCloud.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.InvertedTilesCloud.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.AureyBlockFx.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.AureyBlockFxGlowing.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.XychoriumStorage.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.ImmortalKivi.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.XychoriumOreStone.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.XychoriumOreDeepslate.values());
        appendTagToBlock(XyCraftTags.Blocks.COLORED_CLOUDS, WorldContent.Block.XychoriumOreKivi.values());

        //AE2
        appendTagToBlock(CompatTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.Block.GlassViewer);
        // AE2WhitelistedFacades takes the first seven viewer glasses listed in the glass tag. The
        // immortal, phantom and RGB variants are not added.
        appendTagToBlock(CompatTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.Block.GlassViewerSilicon);
        appendTagToBlock(CompatTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.Block.GlassViewerDire);
        appendTagToBlock(CompatTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.Block.GlassViewerGlowing);
        appendTagToBlock(CompatTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.Block.GlassViewerGlowingClear);
        appendTagToBlock(CompatTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.Block.GlassViewerDark);
        appendTagToBlock(CompatTags.ExternalBlocks.AE2WhitelistedFacades, WorldContent.Block.GlassViewerReinforced);

        //Wrench Pickup
        final TagAppender<Block, Block> wrenchPickup = tag(CompatTags.ExternalBlocks.WrenchPickup);
        // Every lamp in the four lamp groups joins the wrench pickup compat tag, converted to
        // Block arrays the same way as the RGB glass above.
        wrenchPickup.add(WorldContent.Block.LampLantern.values().stream().map(BlockContent::block).toArray(Block[]::new));
        wrenchPickup.add(WorldContent.Block.LampFlush.values().stream().map(BlockContent::block).toArray(Block[]::new));
        wrenchPickup.add(WorldContent.Block.LampPillar.values().stream().map(BlockContent::block).toArray(Block[]::new));
        wrenchPickup.add(WorldContent.Block.LampCube.values().stream().map(BlockContent::block).toArray(Block[]::new));
    }
}
