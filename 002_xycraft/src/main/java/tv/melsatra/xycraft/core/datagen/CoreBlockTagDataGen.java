/*
 * Generates block tags for the core mod. Three vanilla mushroom blocks join a mushroom tag, magma
 * joins a hot-block tag, snow joins an occlusion-ignore tag, and the core multiblock joins the
 * common relocation-not-supported tag. All entries are added in addTags, which the base tag
 * provider calls when it runs. Each appendTagToBlock call adds one block to one tag, so a tag with
 * several members needs one call per block.
 */
package tv.melsatra.xycraft.core.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.contextmatters.api.ContextMattersTags;
import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseBlockTagsProvider;

public class CoreBlockTagDataGen extends BaseBlockTagsProvider {
    public CoreBlockTagDataGen(final PackOutput output, final CompletableFuture<HolderLookup.Provider> lookupProvider, final String modId) {
        super(output, lookupProvider, modId);
    }

    @Override
    protected void addTags(final HolderLookup.Provider provider) {
        appendTagToBlock(XyCraftTags.Blocks.MUSHROOM_BLOCKS, Blocks.BROWN_MUSHROOM_BLOCK);
        appendTagToBlock(XyCraftTags.Blocks.MUSHROOM_BLOCKS, Blocks.RED_MUSHROOM_BLOCK);
        appendTagToBlock(XyCraftTags.Blocks.MUSHROOM_BLOCKS, Blocks.MUSHROOM_STEM);
        appendTagToBlock(XyCraftTags.Blocks.HOT_BLOCKS, Blocks.MAGMA_BLOCK);
        appendTagToBlock(ContextMattersTags.Blocks.OCCLUSION_IGNORE, Blocks.SNOW);
        // Marks the multiblock as a block that relocation features should not move.
        appendTagToBlock(Tags.Blocks.RELOCATION_NOT_SUPPORTED, CoreContent.Block.MultiBlock);
    }
}
