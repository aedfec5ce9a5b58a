// Stand-in for the host's FluidModel: a fluid's baked sprites, chunk layer and tint.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.resources.model.sprite.Material;
import net.neoforged.neoforge.client.fluid.FluidTintSource;
import org.jspecify.annotations.Nullable;

public record FluidModel(Material.Baked stillMaterial, Material.Baked flowingMaterial, Material.@Nullable Baked overlayMaterial,
                         ChunkSectionLayer layer, @Nullable FluidTintSource fluidTintSource) {
    public record Unbaked(Material stillMaterial, Material flowingMaterial, @Nullable Material overlayMaterial,
                          @Nullable FluidTintSource tintSource) {
    }
}
