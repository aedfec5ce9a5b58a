/*
 * Server side of the extractor tooltip: it encodes the output template of the recipe the block
 * entity is currently processing into the tag under "output", for the client provider to decode.
 */
package tv.melsatra.xycraft.machines.compat.viewers.jade;

import com.mojang.serialization.DataResult;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.serialization.resource.output.ITemplateAdapter;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipe;

public enum ExtractorServerDataProvider implements IServerDataProvider<BlockAccessor> {
    INSTANCE;
    
    @Override public void appendServerData(CompoundTag compoundTag, BlockAccessor blockAccessor) {
        BlockEntity blockEntity = blockAccessor.getBlockEntity();
        if (blockEntity == null) return;
        // The current recipe comes from the block entity's processing data attachment; when no
        // extractor recipe is set, nothing is written.
        var processingData = blockEntity.getData(CoreAttachments.ProcessingData);
        var recipeHolder = processingData.getRecipeHolder(ExtractorRecipe.class);
        if (recipeHolder == null) return;

        // Encodes into a fresh compound as prefix, so the result is a standalone NBT element.
        var result = ITemplateAdapter.CODEC.encode(((ExtractorRecipe) recipeHolder.value()).output(), NbtOps.INSTANCE, new CompoundTag());

        if (result instanceof DataResult.Error<?>) {
            return;
        }
        
        // Written only on success, so the client never sees a partial value.
        compoundTag.put("output", result.getOrThrow());
    }

    @Override public Identifier getUid() {
        return XyCraft.id("extractor_output");
    }
}
