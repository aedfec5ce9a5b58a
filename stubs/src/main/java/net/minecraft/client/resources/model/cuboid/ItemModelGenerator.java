// Stand-in for the host's ItemModelGenerator: bakes a flat item layer from a sprite.
package net.minecraft.client.resources.model.cuboid;

import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import org.joml.Vector3f;

public final class ItemModelGenerator {
    private static final CuboidFace.UVs SOUTH_UVS = new CuboidFace.UVs(0f, 0f, 16f, 16f);
    private static final CuboidFace.UVs NORTH_UVS = new CuboidFace.UVs(16f, 0f, 0f, 16f);

    private ItemModelGenerator() {
    }

    /** Side faces follow the sprite's opaque pixels; without pixel data none are added. */
    public static void bakeSideFaces(QuadCollection.Builder builder, ModelBaker.Interner interner, ModelState modelState, BakedQuad.MaterialInfo materialInfo) {
    }

    public record ItemLayerKey(Material.Baked material, ModelState modelState, int layerIndex) implements ModelBaker.SharedOperationKey<QuadCollection> {
        @Override
        public QuadCollection compute(ModelBaker modelBakery) {
            var builder = new QuadCollection.Builder();
            var info = modelBakery.interner().materialInfo(BakedQuad.MaterialInfo.of(material, material.sprite().transparency(), layerIndex, true, 0));
            var from = new Vector3f(0f, 0f, 7.5f);
            var to = new Vector3f(16f, 16f, 8.5f);
            builder.addUnculledFace(FaceBakery.bakeQuad(modelBakery.interner(), from, to, SOUTH_UVS, com.mojang.math.Quadrant.R0, info, Direction.SOUTH, modelState, null));
            builder.addUnculledFace(FaceBakery.bakeQuad(modelBakery.interner(), from, to, NORTH_UVS, com.mojang.math.Quadrant.R0, info, Direction.NORTH, modelState, null));
            // This stub's call adds nothing, so each baked layer has only the two flat quads
            // above. The host's generator also adds edge quads traced from the sprite's opaque
            // pixels.
            bakeSideFaces(builder, modelBakery.interner(), modelState, info);
            return builder.build();
        }
    }
}
