/*
 * Holds the quads baked for one multiblock cell, along with its ambient-occlusion flag and
 * particle material, and serves them to the renderer through BlockStateModelPart.
 */
package tv.melsatra.xycraft.core.client.render.model.multiblock;

import java.util.List;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

public class MultiblockModelPart implements BlockStateModelPart {

  private final QuadCollection quads;
  private final boolean hasAmbientOcclusion;
  private final Material.Baked particle;

  public MultiblockModelPart(QuadCollection quads, boolean hasAO, Material.Baked particle) {
    this.quads = quads;
    this.hasAmbientOcclusion = hasAO;
    this.particle = particle;
  }

  @Override
  @BakedQuad.MaterialFlags
  public int materialFlags() {
    // The flags come from the quad collection, so they reflect the sliced quads of this cell.
    return this.quads.materialFlags();
  }

  public List<BakedQuad> getQuads(@Nullable Direction direction) {
    // The direction is passed straight to the collection, null included.
    return this.quads.getQuads(direction);
  }

  public boolean useAmbientOcclusion() {
    return this.hasAmbientOcclusion;
  }

  @Override
  public Material.Baked particleMaterial() {
    return this.particle;
  }
}
