/*
 * Generates the mod's item tag data for the world content: the tag hook walks the WorldContent
 * entries and a set of vanilla blocks and attaches each to the item tags it belongs in. Single
 * entries go through an addTagsTo overload matched to the wrapper type. Colored families are maps
 * walked with forEach, so every color entry is tagged, often with a per-color tag fetched from a
 * WorldTags map by the same key. Each call fetches the builder for each tag through m_206424_ and
 * appends the item. One call can therefore put an item in many tags, and a tag collects items
 * across many calls.
 */
package tv.melsatra.xycraft.world.data;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.ItemContent;
import tv.melsatra.xycraft.world.content.WorldContent;

import static tv.melsatra.xycraft.world.content.WorldTags.Items.*;

public class WorldItemTagDataGen extends ItemTagsProvider {

    /**
     * Passes everything straight to ItemTagsProvider; existingFileHelper may be null, as its
     * annotation allows.
     */
    public WorldItemTagDataGen(
            PackOutput output,
            CompletableFuture<HolderLookup.Provider> lookup,
            CompletableFuture<TagsProvider.TagLookup<Block>> blockLookup,
            String modId,
            @Nullable ExistingFileHelper existingFileHelper
    ) {
        super(output, lookup, blockLookup, modId, existingFileHelper);
    }

    @SafeVarargs
    private void addTagsTo(BlockContent contentWrapper, TagKey<Item>... itemTags) {
        for (var itemTag : itemTags) {
            var t = this.m_206424_(itemTag);
            t.m_255245_(contentWrapper.item());
        }
    }

    @SafeVarargs
    private void addTagsTo(ItemContent contentWrapper, TagKey<Item>... itemTags) {
        for (var itemTag : itemTags) {
            var t = this.m_206424_(itemTag);
            t.m_255245_(contentWrapper.item());
        }
    }

    /**
     * Variant for plain ItemLike values such as the vanilla Blocks constants below; their item
     * comes from m_5456_ rather than from a wrapper's item().
     */
    @SafeVarargs
    private void addTagsTo(ItemLike item, TagKey<Item>... itemTags) {
        for (var itemTag : itemTags) {
            var t = this.m_206424_(itemTag);
            t.m_255245_(item.m_5456_());
        }
    }

    /**
     * Overrides the base provider's tag hook; the lookup provider argument is not read here.
     */
    @Override
    protected void m_6577_(HolderLookup.Provider provider) {
        // Plain Kivi is the only Kivi block also tagged OreBearingGroundKivi. Rajan and smooth
        // Kivi share STONE and KiviItemBlock, while bricks and tiles use ItemTags.f_13169_ with
        // KiviItemBlock.
        addTagsTo(WorldContent.Kivi, Tags.Items.STONE, KiviItemBlock, OreBearingGroundKivi);
        addTagsTo(WorldContent.KiviRajan, Tags.Items.STONE, KiviItemBlock);
        addTagsTo(WorldContent.SmoothKivi, Tags.Items.STONE, KiviItemBlock);
        addTagsTo(WorldContent.KiviBricks, ItemTags.f_13169_, KiviItemBlock);
        // Cloud, pillar and trim families are maps keyed by color. Each entry goes only into the
        // KiviItemBlockCloud tag fetched for its own key, not into KiviItemBlock.
        WorldContent.KiviBricksCloud.forEach((xyColor, blockContent) -> addTagsTo(blockContent, KiviItemBlockCloud.get(xyColor)));
        addTagsTo(WorldContent.KiviTiles, ItemTags.f_13169_, KiviItemBlock);
        WorldContent.KiviTilesCloud.forEach((xyColor, blockContent) -> addTagsTo(blockContent, KiviItemBlockCloud.get(xyColor)));
        WorldContent.KiviPillar.forEach((xyColor, blockContent) -> addTagsTo(blockContent, KiviItemBlockCloud.get(xyColor)));
        WorldContent.KiviTrim.forEach((xyColor, blockContent) -> addTagsTo(blockContent, KiviItemBlockCloud.get(xyColor)));

        // Storage and raw blocks join the shared STORAGE_BLOCKS tag plus their own aluminum tag.
        // Bricks and tiles get only AluminumItemBlock, and their colored forms get the per-color
        // AluminumItemBlockCloud tag.
        addTagsTo(WorldContent.AluminumStorage, Tags.Items.STORAGE_BLOCKS, StorageBlockAluminum);
        addTagsTo(WorldContent.RawAluminumBlock, Tags.Items.STORAGE_BLOCKS, StorageBlockRawAluminum);
        addTagsTo(WorldContent.AluminumBricks, AluminumItemBlock);
        WorldContent.AluminumBricksCloud.forEach((xyColor, blockContent) -> addTagsTo(blockContent, AluminumItemBlockCloud.get(xyColor)));
        WorldContent.AluminumPillar.forEach((xyColor, blockContent) -> addTagsTo(blockContent, AluminumItemBlockCloud.get(xyColor)));
        WorldContent.AluminumTrim.forEach((xyColor, blockContent) -> addTagsTo(blockContent, AluminumItemBlockCloud.get(xyColor)));
        addTagsTo(WorldContent.AluminumTiles, AluminumItemBlock);
        WorldContent.AluminumTilesCloud.forEach((xyColor, blockContent) -> addTagsTo(blockContent, AluminumItemBlockCloud.get(xyColor)));

        // Inverted bricks, inverted tiles and matte bricks of one color all land in the same
        // per-color InvertedItemBlock tag.
        WorldContent.InvertedBricksCloud.forEach((xyColor, blockContent) -> addTagsTo(blockContent, InvertedItemBlock.get(xyColor)));
        WorldContent.InvertedTilesCloud.forEach((xyColor, blockContent) -> addTagsTo(blockContent, InvertedItemBlock.get(xyColor)));
        WorldContent.MatteXychoriumBricks.forEach((xyColor, blockContent) -> addTagsTo(blockContent, InvertedItemBlock.get(xyColor)));

        // The three Xychorium ore maps differ only in the ground tag: stone, deepslate or
        // OreInGroundKivi. For a color c, the stone ore ends up in five tags: ORES,
        // ORES_IN_GROUND_STONE, ORE_RATES_DENSE, XychoriumOre and XychoriumOreSpecific.get(c).
        WorldContent.XychoriumOreStone.forEach((xyColor, blockContent) -> addTagsTo(blockContent, Tags.Items.ORES, Tags.Items.ORES_IN_GROUND_STONE, Tags.Items.ORE_RATES_DENSE, XychoriumOre, XychoriumOreSpecific.get(xyColor)));
        WorldContent.XychoriumOreDeepslate.forEach((xyColor, blockContent) -> addTagsTo(blockContent, Tags.Items.ORES, Tags.Items.ORES_IN_GROUND_DEEPSLATE, Tags.Items.ORE_RATES_DENSE, XychoriumOre, XychoriumOreSpecific.get(xyColor)));
        WorldContent.XychoriumOreKivi.forEach((xyColor, blockContent) -> addTagsTo(blockContent, Tags.Items.ORES, OreInGroundKivi, Tags.Items.ORE_RATES_DENSE, XychoriumOre, XychoriumOreSpecific.get(xyColor)));

        // Aluminum ores follow the same layout but use ORE_RATES_SINGULAR and the single
        // AluminumOre tag, with no per-color tag.
        addTagsTo(WorldContent.AluminumOreStone, Tags.Items.ORES, Tags.Items.ORES_IN_GROUND_STONE, Tags.Items.ORE_RATES_SINGULAR, AluminumOre);
        addTagsTo(WorldContent.AluminumOreDeepslate, Tags.Items.ORES, Tags.Items.ORES_IN_GROUND_DEEPSLATE, Tags.Items.ORE_RATES_SINGULAR, AluminumOre);
        addTagsTo(WorldContent.AluminumOreKivi, Tags.Items.ORES, OreInGroundKivi, Tags.Items.ORE_RATES_SINGULAR, AluminumOre);

        // Every colored storage block gets only STORAGE_BLOCKS here, with no per-color tag.
        WorldContent.XychoriumStorage.forEach((xyColor, blockContent) -> addTagsTo(blockContent, Tags.Items.STORAGE_BLOCKS));

        // The three plain viewers are silica and colorless. The glowing ones are colorless plus
        // GlassGlowing, and the dark ones are GLASS_TINTED. Phantom glass gets neither silica nor
        // colorless.
        addTagsTo(WorldContent.GlassViewer, Tags.Items.GLASS, Tags.Items.GLASS_SILICA, Tags.Items.GLASS_COLORLESS);
        addTagsTo(WorldContent.GlassViewerSilicon, Tags.Items.GLASS, Tags.Items.GLASS_SILICA, Tags.Items.GLASS_COLORLESS);
        addTagsTo(WorldContent.GlassViewerDire, Tags.Items.GLASS, Tags.Items.GLASS_SILICA, Tags.Items.GLASS_COLORLESS);

        addTagsTo(WorldContent.GlassViewerGlowing, Tags.Items.GLASS, Tags.Items.GLASS_COLORLESS, GlassGlowing);
        addTagsTo(WorldContent.GlassViewerGlowingClear, Tags.Items.GLASS, Tags.Items.GLASS_COLORLESS, GlassGlowing);
        addTagsTo(WorldContent.GlassViewerDark, Tags.Items.GLASS, Tags.Items.GLASS_TINTED);

        addTagsTo(WorldContent.GlassViewerReinforced, Tags.Items.GLASS, Tags.Items.GLASS_COLORLESS);

        addTagsTo(WorldContent.GlassViewerPhantom, Tags.Items.GLASS);
        addTagsTo(WorldContent.GlassViewerPhantomGlowing, Tags.Items.GLASS, GlassGlowing);
        addTagsTo(WorldContent.GlassViewerPhantomDark, Tags.Items.GLASS, Tags.Items.GLASS_TINTED);

        // Every lamp shape of every color lands in the single Lamp tag; the color key is not used.
        WorldContent.LampLantern.forEach((color, blockContent) -> addTagsTo(blockContent, Lamp));
        WorldContent.LampPillar.forEach((color, blockContent) -> addTagsTo(blockContent, Lamp));
        WorldContent.LampCube.forEach((color, blockContent) -> addTagsTo(blockContent, Lamp));
        WorldContent.LampFlush.forEach((color, blockContent) -> addTagsTo(blockContent, Lamp));

        addTagsTo(WorldContent.GlassViewerImmortal, Tags.Items.GLASS, GlassAluminum);

        // The color key is not used, so each RGB glass entry, whatever its color, is put in GLASS,
        // all sixteen dye-color glass tags and GlassColored, eighteen tags in all.
        WorldContent.GlassViewerRgb.forEach((color, blockContent) -> addTagsTo(blockContent,
                Tags.Items.GLASS,Tags.Items.GLASS_BLACK,
                Tags.Items.GLASS_BLUE, Tags.Items.GLASS_BROWN, Tags.Items.GLASS_CYAN,
                Tags.Items.GLASS_PINK, Tags.Items.GLASS_PURPLE, Tags.Items.GLASS_GRAY, Tags.Items.GLASS_GREEN,
                Tags.Items.GLASS_LIGHT_BLUE, Tags.Items.GLASS_LIGHT_GRAY, Tags.Items.GLASS_LIME,
                Tags.Items.GLASS_MAGENTA, Tags.Items.GLASS_ORANGE, Tags.Items.GLASS_RED,
                Tags.Items.GLASS_WHITE, Tags.Items.GLASS_YELLOW, GlassColored

        ));


        // Same list as the plain RGB glass plus GlassGlowing, giving nineteen tags per entry.
        WorldContent.GlassViewerRgbGlowing.forEach((color, blockContent) -> addTagsTo(blockContent,
                Tags.Items.GLASS,
                Tags.Items.GLASS_BLACK,
                Tags.Items.GLASS_BLUE, Tags.Items.GLASS_BROWN, Tags.Items.GLASS_CYAN,
                Tags.Items.GLASS_PINK, Tags.Items.GLASS_PURPLE, Tags.Items.GLASS_GRAY, Tags.Items.GLASS_GREEN,
                Tags.Items.GLASS_LIGHT_BLUE, Tags.Items.GLASS_LIGHT_GRAY, Tags.Items.GLASS_LIME,
                Tags.Items.GLASS_MAGENTA, Tags.Items.GLASS_ORANGE, Tags.Items.GLASS_RED,
                Tags.Items.GLASS_WHITE, Tags.Items.GLASS_YELLOW, GlassColored, GlassGlowing

        ));

        // Each color's gem gets GEMS, the shared XychoriumGem tag and the per-color tag
        // XychoriumGems.get(color).
        WorldContent.XychoriumGem.forEach((color, itemContent) -> addTagsTo(itemContent, Tags.Items.GEMS, XychoriumGem, XychoriumGems.get(color)));

        addTagsTo(WorldContent.RawAluminum, Tags.Items.RAW_MATERIALS, AluminumRaw);
        addTagsTo(WorldContent.AluminumIngot, Tags.Items.INGOTS, AluminumIngot);
        addTagsTo(WorldContent.AluminumNugget, Tags.Items.NUGGETS, AluminumNugget);

        // Sixteen vanilla Blocks constants go into GlassColored through the ItemLike overload. The
        // mod's colored glass tag therefore holds vanilla items alongside the RGB viewers.
        addTagsTo(Blocks.f_50215_, GlassColored);
        addTagsTo(Blocks.f_50211_, GlassColored);
        addTagsTo(Blocks.f_50212_, GlassColored);
        addTagsTo(Blocks.f_50209_, GlassColored);
        addTagsTo(Blocks.f_50206_, GlassColored);
        addTagsTo(Blocks.f_50210_, GlassColored);
        addTagsTo(Blocks.f_50207_, GlassColored);
        addTagsTo(Blocks.f_50213_, GlassColored);
        addTagsTo(Blocks.f_50203_, GlassColored);
        addTagsTo(Blocks.f_50208_, GlassColored);
        addTagsTo(Blocks.f_50205_, GlassColored);
        addTagsTo(Blocks.f_50202_, GlassColored);
        addTagsTo(Blocks.f_50148_, GlassColored);
        addTagsTo(Blocks.f_50214_, GlassColored);
        addTagsTo(Blocks.f_50147_, GlassColored);
        addTagsTo(Blocks.f_50204_, GlassColored);
    }

    /**
     * Takes one tag and any number of items, the reverse of addTagsTo. The builder is fetched once
     * before the loop, and each wrapper's item() is appended to it.
     */
    private void appendTag(TagKey<Item> tagKey, Iterable<ItemContent> items) {
        var tag = this.m_206424_(tagKey);
        for (var item : items)
            tag.m_255245_(item.item());
    }

    /**
     * Single-wrapper forms for block and item content, each appending one item() to the given tag.
     */
    private void appendTag(TagKey<Item> tagKey, BlockContent item) {
        var tag = this.m_206424_(tagKey);
        tag.m_255245_(item.item());
    }

    private void appendTag(TagKey<Item> tagKey, ItemContent item) {
        var tag = this.m_206424_(tagKey);
        tag.m_255245_(item.item());
    }
}
