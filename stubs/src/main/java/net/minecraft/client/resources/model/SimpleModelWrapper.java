// Stand-in for the host's SimpleModelWrapper: one baked model as a block-state model part.
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.TriState;
import org.jspecify.annotations.Nullable;

public record SimpleModelWrapper(QuadCollection quads, TriState ambientOcclusion, Material.Baked particleMaterial)
        implements BlockStateModelPart {

    public static SimpleModelWrapper bake(ModelBaker baker, Identifier location, ModelState state) {
        ResolvedModel model = baker.getModel(location);
        var slots = model.getTopTextureSlots();
        boolean ao = model.getTopAmbientOcclusion();
        var particle = model.resolveParticleMaterial(slots, baker);
        var geometry = model.bakeTopGeometry(slots, baker, state);
        return new SimpleModelWrapper(geometry, ao ? TriState.TRUE : TriState.FALSE, particle);
    }

    @Override
    public List<BakedQuad> getQuads(@Nullable Direction direction) {
        return quads.getQuads(direction);
    }

    @Override
    public boolean useAmbientOcclusion() {
        return ambientOcclusion != TriState.FALSE;
    }

    @Override
    @BakedQuad.MaterialFlags
    public int materialFlags() {
        return quads.materialFlags();
    }
}
