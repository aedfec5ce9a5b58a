package tv.melsatra.xycraft.machines.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.datagen.providers.BaseItemTagsProvider;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/**
 * Generates item tags for the machine content, including shared common and XyCraft tags.
 */
public class MachineItemTagDataGen extends BaseItemTagsProvider {
    public MachineItemTagDataGen(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId) {
        super(output, lookupProvider, modId);
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        // The resin ball joins the common slime balls tag, so anything reading that tag accepts
        // it.
        addTagsTo(MachinesContent.Item.ResinBall, Tags.Items.SLIME_BALLS);
        addTagsTo(MachinesContent.Item.PortItem, XyCraftTags.Items.Port);
        addTagsTo(MachinesContent.Item.PortFluid, XyCraftTags.Items.Port);
        addTagsTo(MachinesContent.Item.AluminumSheet, XyCraftTags.Items.AluminumPlate);
        addTagsTo(MachinesContent.Item.AluminumWrench, XyCraftTags.Items.Wrench);
        // The cells' tooltips show the energy they hold; the Creative Cell's shows it as creative.
        addTagsTo(MachinesContent.Item.DurableCell, XyCraftTags.Items.EnergyBufferVisual);
        addTagsTo(MachinesContent.Item.CreativeCell, XyCraftTags.Items.EnergyBufferVisual, XyCraftTags.Items.Creative);

        // BrassLike gets the whole gold nuggets tag plus the external brass nuggets tag, which is
        // optional because another mod provides it.
        var brassLike = tag(XyCraftTags.Items.BrassLikeNugget);
        brassLike.addTag(Tags.Items.NUGGETS_GOLD);
        brassLike.addOptionalTag(TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "nuggets/brass")));
    }
}
