// Stand-in for the host's CompositeModel: several item models applied in order.
package net.minecraft.client.renderer.item;

import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

public class CompositeModel implements ItemModel {
    private final List<ItemModel> models;

    public CompositeModel(List<ItemModel> models) {
        this.models = List.copyOf(models);
    }

    @Override
    public void update(ItemStackRenderState renderState, ItemStack stack, ItemModelResolver resolver, ItemDisplayContext displayContext,
                       @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
        for (ItemModel model : models) model.update(renderState, stack, resolver, displayContext, level, owner, seed);
    }

    public record Unbaked(List<ItemModel.Unbaked> models) implements ItemModel.Unbaked {
        public static final MapCodec<Unbaked> MAP_CODEC = ItemModels.CODEC.listOf().fieldOf("models").xmap(Unbaked::new, Unbaked::models);

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public ItemModel bake(BakingContext context, Matrix4fc transformation) {
            return new CompositeModel(models.stream().map(m -> m.bake(context, transformation)).toList());
        }

        @Override
        public void resolveDependencies(Resolver resolver) {
            for (var model : models) model.resolveDependencies(resolver);
        }
    }
}
