/*
 * Generates fluid tags for the core mod. Its only entry hides the errored fluid from recipe
 * viewers through the common hidden tag. The base provider drives addTags, and the inherited
 * helper is used with a fluid here despite its name.
 */
package tv.melsatra.xycraft.core.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.xycraft.core.content.registries.CoreContent;
import tv.melsatra.xycraft.core.datagen.providers.BaseFluidTagsProvider;

public class CoreFluidTagsProvider extends BaseFluidTagsProvider {
    public CoreFluidTagsProvider(final PackOutput output, final CompletableFuture<HolderLookup.Provider> lookup, final String modId) {
        super(output, lookup, modId);
    }

    @Override
    protected void addTags(final HolderLookup.Provider provider) {
        appendTagToBlock(Tags.Fluids.HIDDEN_FROM_RECIPE_VIEWERS, CoreContent.Fluid.Errored);
    }
}
