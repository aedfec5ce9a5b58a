/*
 * Fills block tags for the override module's blocks during data generation by calling the
 * inherited appendTagToBlock. Each call passes either one block, the module's block list or the
 * values of a per-variant map. Vanilla tags control gameplay here: pickaxe mining, stone brick
 * grouping, fire that never burns out in each dimension, dragon immunity and the diamond tool
 * requirement. XyCraft and compat tags mark hot blocks, purpur blocks and passive boiler heaters.
 */
package tv.melsatra.xycraft.override.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.compat.CompatTags;
import tv.melsatra.xycraft.core.datagen.providers.BaseBlockTagsProvider;
import tv.melsatra.xycraft.override.content.registries.OverrideContent;

public class OverrideBlockTagProvider extends BaseBlockTagsProvider {
    public OverrideBlockTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        super(output, lookupProvider, modId);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Each block in ListOfBlocks becomes mineable with a pickaxe, so a block added to that
        // list is covered without its own line here.
        appendTagToBlock(BlockTags.MINEABLE_WITH_PICKAXE, OverrideContent.Map.ListOfBlocks);

        appendTagToBlock(BlockTags.STONE_BRICKS, OverrideContent.Block.StoneBricks.values());
        appendTagToBlock(BlockTags.STONE_BRICKS, OverrideContent.Block.MossyStoneBricks.values());
        appendTagToBlock(BlockTags.STONE_BRICKS, OverrideContent.Block.ChiseledStoneBricks.values());

        // Magma variants and MagmaMagma both go into the Nether and End infiniburn tags and the
        // hot blocks tag. Only the Magma values are added to the Overworld infiniburn and boiler
        // heater tags below.
        appendTagToBlock(BlockTags.INFINIBURN_NETHER, OverrideContent.Block.Magma.values());
        appendTagToBlock(BlockTags.INFINIBURN_NETHER, OverrideContent.Block.MagmaMagma);
        appendTagToBlock(BlockTags.INFINIBURN_END, OverrideContent.Block.Magma.values());
        appendTagToBlock(BlockTags.INFINIBURN_END, OverrideContent.Block.MagmaMagma);
        appendTagToBlock(XyCraftTags.Blocks.HOT_BLOCKS, OverrideContent.Block.Magma.values());
        appendTagToBlock(XyCraftTags.Blocks.HOT_BLOCKS, OverrideContent.Block.MagmaMagma);
        appendTagToBlock(XyCraftTags.Blocks.PURPUR_BLOCKS, OverrideContent.Block.PurpurBlock.values());
        appendTagToBlock(XyCraftTags.Blocks.PURPUR_BLOCKS, OverrideContent.Block.PurpurPillar.values());
        appendTagToBlock(CompatTags.ExternalBlocks.PassiveBoilerHeaters, OverrideContent.Block.Magma.values());
        // CryingObsidian variants are dragon immune and, through the tag below, need a diamond
        // tier tool to drop.
        appendTagToBlock(BlockTags.DRAGON_IMMUNE, OverrideContent.Block.CryingObsidian.values());
        appendTagToBlock(BlockTags.INFINIBURN_OVERWORLD, OverrideContent.Block.Magma.values());
        appendTagToBlock(BlockTags.NEEDS_DIAMOND_TOOL, OverrideContent.Block.CryingObsidian.values());
    }
}
