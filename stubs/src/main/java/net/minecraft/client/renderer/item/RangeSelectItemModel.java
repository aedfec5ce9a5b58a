// Stand-in for the host's RangeSelectItemModel: picks a sub-model by a numeric property and thresholds.
package net.minecraft.client.renderer.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4fc;
import org.jspecify.annotations.Nullable;

public class RangeSelectItemModel implements ItemModel {
    private final RangeSelectItemModelProperty property;
    private final float scale;
    private final float[] thresholds;
    private final ItemModel[] models;
    private final ItemModel fallback;

    RangeSelectItemModel(RangeSelectItemModelProperty property, float scale, float[] thresholds, ItemModel[] models, ItemModel fallback) {
        this.property = property;
        this.scale = scale;
        this.thresholds = thresholds;
        this.models = models;
        this.fallback = fallback;
    }

    @Override
    public void update(ItemStackRenderState renderState, ItemStack stack, ItemModelResolver resolver, ItemDisplayContext displayContext,
                       @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
        float value = property.get(stack, level, owner, seed) * scale;
        ItemModel chosen = fallback;
        for (int i = 0; i < thresholds.length; i++) {
            if (value >= thresholds[i]) chosen = models[i];
        }
        chosen.update(renderState, stack, resolver, displayContext, level, owner, seed);
    }

    public record Entry(float threshold, ItemModel.Unbaked model) {
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.fieldOf("threshold").forGetter(Entry::threshold),
                ItemModels.CODEC.fieldOf("model").forGetter(Entry::model)
        ).apply(i, Entry::new));
    }

    public record Unbaked(RangeSelectItemModelProperty property, float scale, List<Entry> entries, Optional<ItemModel.Unbaked> fallback)
            implements ItemModel.Unbaked {
        public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                RangeSelectItemModelProperties.CODEC.fieldOf("property").forGetter(Unbaked::property),
                Codec.FLOAT.optionalFieldOf("scale", 1.0F).forGetter(Unbaked::scale),
                Entry.CODEC.listOf().fieldOf("entries").forGetter(Unbaked::entries),
                ItemModels.CODEC.optionalFieldOf("fallback").forGetter(Unbaked::fallback)
        ).apply(i, Unbaked::new));

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public ItemModel bake(BakingContext context, Matrix4fc transformation) {
            var sorted = entries.stream().sorted((a, b) -> Float.compare(a.threshold(), b.threshold())).toList();
            float[] thresholds = new float[sorted.size()];
            ItemModel[] models = new ItemModel[sorted.size()];
            for (int i = 0; i < sorted.size(); i++) {
                thresholds[i] = sorted.get(i).threshold();
                models[i] = sorted.get(i).model().bake(context, transformation);
            }
            ItemModel fallbackModel = fallback.map(m -> m.bake(context, transformation)).orElse(context.missingItemModel());
            return new RangeSelectItemModel(property, scale, thresholds, models, fallbackModel);
        }

        @Override
        public void resolveDependencies(Resolver resolver) {
            fallback.ifPresent(m -> m.resolveDependencies(resolver));
            for (var entry : entries) entry.model().resolveDependencies(resolver);
        }
    }
}
