/*
 * Generates item tags. The totem counts as a consumable that prevents player death. Sticks and
 * anything in the wrench tag count as actuators. Every actuator also counts as a quick-pickup
 * item.
 */
package tv.melsatra.xycraft.core.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.datagen.providers.BaseItemTagsProvider;

public class CoreItemTagsProvider extends BaseItemTagsProvider {
    public CoreItemTagsProvider(
        PackOutput output,
        CompletableFuture<HolderLookup.Provider> itemFuture,
        CompletableFuture<TagsProvider.TagLookup<Block>> blockFuture,
        String modId
    ) {
        super(output, itemFuture, modId);
    }

    @Override
    protected void addTags(final HolderLookup.Provider provider) {
        appendTag(XyCraftTags.Items.PreventsPlayerDeathConsumable, Items.TOTEM_OF_UNDYING);
        appendTag(XyCraftTags.Items.XyActuator, Items.STICK);
        // addOptionalTag lets the wrench tag be absent without failing tag loading.
        tag(XyCraftTags.Items.XyActuator)
            .addOptionalTag(XyCraftTags.Items.Wrench);
        // Every actuator is a quick-pickup tool.
        tag(XyCraftTags.Items.QuickPickup)
            .addTag(XyCraftTags.Items.XyActuator);
    }
}
