// Stand-in for the host's CuboidItemModelWrapper: an item drawn from baked block-model quads.
package net.minecraft.client.renderer.item;

import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.dispatch.BlockModelRotation;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

public class CuboidItemModelWrapper implements ItemModel {
    private final List<ItemTintSource> tints;
    private final QuadCollection quads;
    private final ModelRenderProperties properties;
    private final Matrix4fc transformation;

    public CuboidItemModelWrapper(List<ItemTintSource> tints, QuadCollection quads, ModelRenderProperties properties, Matrix4fc transformation) {
        this.tints = List.copyOf(tints);
        this.quads = quads;
        this.properties = properties;
        this.transformation = transformation;
    }

    @Override
    public void update(ItemStackRenderState renderState, ItemStack stack, ItemModelResolver resolver, ItemDisplayContext displayContext,
                       @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
        // Only the quads are added as a layer; the tints, render properties and transformation
        // held here are never applied, unlike the host wrapper.
        renderState.addLayer(quads);
    }

    /** Tints are not part of the encoded form here; only the model id is. */
    public record Unbaked(Identifier model, List<ItemTintSource> tints) implements ItemModel.Unbaked {
        public static final MapCodec<Unbaked> MAP_CODEC = Identifier.CODEC.fieldOf("model").xmap(id -> new Unbaked(id, List.of()), Unbaked::model);

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public ItemModel bake(BakingContext context, Matrix4fc transformation) {
            var baker = context.blockModelBaker();
            var resolved = baker.getModel(model);
            var slots = resolved.getTopTextureSlots();
            var quads = resolved.bakeTopGeometry(slots, baker, BlockModelRotation.IDENTITY);
            // Block lighting is fixed to true here, whereas the host takes it from the model's GUI
            // light setting.
            var properties = new ModelRenderProperties(true, resolved.resolveParticleMaterial(slots, baker), resolved.getTopTransforms());
            return new CuboidItemModelWrapper(tints, quads, properties, transformation);
        }

        @Override
        public void resolveDependencies(Resolver resolver) {
            resolver.markDependency(model);
        }
    }
}
