// Stand-in for the host's ModelBaker: what a baking model can ask of the baker.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;

public interface ModelBaker {
    ResolvedModel getModel(Identifier location);

    BlockStateModelPart missingBlockModelPart();

    Materials materials();

    Interner interner();

    <T> T compute(SharedOperationKey<T> key);

    /** Turns materials into atlas sprites. */
    interface Materials {
        Material.Baked get(Material material, ModelDebugName name);
    }

    /** Shares equal baked values between models. */
    interface Interner {
        BakedQuad.MaterialInfo materialInfo(BakedQuad.MaterialInfo info);
    }

    /** A baking step whose result is computed once per key and shared. */
    @FunctionalInterface
    interface SharedOperationKey<T> {
        T compute(ModelBaker modelBakery);
    }
}
