package tv.melsatra.xycraft.machines.data;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.CoreTags;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesTags;

/**
 * Generates item tags for the machine content, including shared Forge and core tags.
 */
public class MachineItemTagDataGen extends ItemTagsProvider {
    public MachineItemTagDataGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, blockTags, modId, existingFileHelper);
    }
    
    @Override
    protected void m_6577_(HolderLookup.@NotNull Provider provider) {
        // The resin ball joins the Forge slimeballs tag, so anything reading that tag accepts it.
        addTagsTo(MachinesContent.ResinBall,  Tags.Items.SLIMEBALLS);
        addTagsTo(MachinesContent.PortItem,   MachinesTags.Items.Port);
        addTagsTo(MachinesContent.PortFluid,  MachinesTags.Items.Port);
        addTagsTo(MachinesContent.AluminumSheet, MachinesTags.Items.AluminumPlate);
        
        // BrassLike gets the whole gold nuggets tag plus the external brass nuggets tag, which is
        // referenced through a value taken from its key.
        var brassLike = this.m_206424_(CoreTags.Items.BrassLike);
        brassLike.m_206428_(Tags.Items.NUGGETS_GOLD);
        brassLike.m_176841_(CoreTags.ExternalItems.BrassNuggets.f_203868_());
    }
    
    /**
     * SafeVarargs covers the generic varargs array, which is only read here. With no tags given,
     * nothing is added.
     */
    @SafeVarargs
    private void addTagsTo(ItemLike content, TagKey<Item>... tags) {
        for (var tag : tags) {
            var tagBuilder = this.m_206424_(tag);
            // Adds the item form of the content, so a block passed here is tagged as its item.
            tagBuilder.m_255245_(content.m_5456_());
        }
    }
}
