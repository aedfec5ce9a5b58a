/*
 * Looks up baked multiblock models by multiblock id; built once model baking completes.
 */
package tv.melsatra.xycraft.core.client.render.model.multiblock.loader;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.resources.Identifier;

public final class MultiblockModelSet {
  private final Map<Identifier, BlockStateModel> models;
  private final BlockStateModel missingModel;

  public MultiblockModelSet(Map<Identifier, BlockStateModel> models, BlockStateModel missingModel) {
    this.models = models;
    this.missingModel = missingModel;
  }

  public BlockStateModel get(final Identifier multiblock) {
    // An id with no baked model gets the missing model instead of null.
    return this.models.getOrDefault(multiblock, this.missingModel);
  }
}
