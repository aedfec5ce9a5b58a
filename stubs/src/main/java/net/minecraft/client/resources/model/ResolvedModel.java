// Stand-in for the host's ResolvedModel: a loaded model with its parents resolved.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.cuboid.ItemTransforms;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;

public interface ResolvedModel {
    String debugName();

    TextureSlots getTopTextureSlots();

    boolean getTopAmbientOcclusion();

    ItemTransforms getTopTransforms();

    Material.Baked resolveParticleMaterial(TextureSlots textureSlots, ModelBaker baker);

    QuadCollection bakeTopGeometry(TextureSlots textureSlots, ModelBaker baker, ModelState state);
}
