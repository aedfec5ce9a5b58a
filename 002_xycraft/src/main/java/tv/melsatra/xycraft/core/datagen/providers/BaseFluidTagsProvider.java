/*
 * Adds a helper for fluid tag data generators that puts both forms of each mod fluid into a given
 * fluid tag.
 */
package tv.melsatra.xycraft.core.datagen.providers;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.FluidTagsProvider;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

import tv.melsatra.xycraft.core.content.FluidContent;

public abstract class BaseFluidTagsProvider extends FluidTagsProvider {
  public BaseFluidTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, String modId) {
    super(output, lookup, modId);
  }

  /**
   * For each FluidContent, adds the Source fluid and then the Flowing fluid, both resolved through
   * get() at this point, so two contents give four entries.
   */
  protected void appendTagToBlock(TagKey<Fluid> tag, FluidContent... fluids) {
    TagAppender<Fluid, Fluid> t = tag(tag);
    for (FluidContent content : fluids) {
      t.add(content.Source.get());
      t.add(content.Flowing.get());
    }
  }
}
