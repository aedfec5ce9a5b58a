/*
 * Adds item tags that group each override block item with its vanilla counterpart, so anything
 * matching SmoothStoneGroup or TuffGroup accepts either item.
 */
package tv.melsatra.xycraft.override.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.datagen.providers.BaseItemTagsProvider;
import tv.melsatra.xycraft.override.content.registries.OverrideContent;

public class OverrideItemTagDataGen extends BaseItemTagsProvider {
    public OverrideItemTagDataGen(PackOutput output, CompletableFuture<HolderLookup.Provider> itemFuture, CompletableFuture<TagsProvider.TagLookup<Block>> blockFuture, String modId) {
        super(output, itemFuture, modId);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // Smooth smooth stone and vanilla smooth stone share one group tag, and the tuff tag below
        // pairs its two items the same way.
        tag(XyCraftTags.Items.SmoothStoneGroup)
                .add(OverrideContent.Block.SmoothSmoothStone.item())
                .add(Items.SMOOTH_STONE);

        tag(XyCraftTags.Items.TuffGroup)
                .add(OverrideContent.Block.SmoothPolishedTuff.item())
                .add(Items.POLISHED_TUFF);
    }
}
