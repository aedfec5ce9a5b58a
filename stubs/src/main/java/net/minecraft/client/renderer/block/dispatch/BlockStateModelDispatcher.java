// Stand-in for the host's BlockStateModelDispatcher: a vanilla "variants" blockstate definition.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Quadrant;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockStateModelDispatcher(Map<String, Variant> variants) {
    /**
     * Each key maps to one variant object here; the host also accepts a weighted array of variants
     * for a key.
     */
    public static final Codec<Variant> VARIANT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Identifier.CODEC.fieldOf("model").forGetter(Variant::modelLocation),
            Quadrant.CODEC.optionalFieldOf("x", Quadrant.R0).forGetter(Variant::x),
            Quadrant.CODEC.optionalFieldOf("y", Quadrant.R0).forGetter(Variant::y),
            Quadrant.CODEC.optionalFieldOf("z", Quadrant.R0).forGetter(Variant::z),
            Codec.BOOL.optionalFieldOf("uvlock", false).forGetter(Variant::uvLock)
    ).apply(i, Variant::new));

    /**
     * Only the "variants" form decodes here; the host also reads "multipart" blockstate files.
     */
    public static final MapCodec<BlockStateModelDispatcher> VANILLA_CODEC =
            Codec.unboundedMap(Codec.STRING, VARIANT_CODEC).fieldOf("variants")
                    .xmap(BlockStateModelDispatcher::new, BlockStateModelDispatcher::variants);

    /** Each state gets the first variant whose "prop=value,..." selector matches it ("" matches all). */
    public Map<BlockState, BlockStateModel.UnbakedRoot> instantiate(StateDefinition<Block, BlockState> states, Supplier<String> sourceSupplier) {
        var result = new LinkedHashMap<BlockState, BlockStateModel.UnbakedRoot>();
        for (BlockState state : states.getPossibleStates()) {
            for (var entry : variants.entrySet()) {
                if (matches(states, state, entry.getKey())) {
                    result.put(state, new VariantRoot(entry.getValue()));
                    break;
                }
            }
        }
        return result;
    }

    private static boolean matches(StateDefinition<Block, BlockState> states, BlockState state, String selector) {
        if (selector.isEmpty()) return true;
        for (String term : selector.split(",")) {
            String[] kv = term.split("=", 2);
            // A term without "=" or naming an unknown property just fails the match here, where
            // the host throws an error.
            if (kv.length != 2) return false;
            Property<?> property = states.getProperty(kv[0]);
            if (property == null || !valueName(state, property).equals(kv[1])) return false;
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    public record VariantRoot(Variant variant) implements BlockStateModel.UnbakedRoot {
        @Override
        public BlockStateModel bake(BlockState state, ModelBaker baker) {
            // The z rotation and uvLock are not read here; the host applies uvlock when baking, so
            // textures keep their orientation as the model turns.
            ModelState rotation = variant.x() == Quadrant.R0 && variant.y() == Quadrant.R0
                    ? BlockModelRotation.IDENTITY
                    : BlockModelRotation.get(Quadrant.fromXYAngles(variant.x(), variant.y()));
            return new SingleVariant(SimpleModelWrapper.bake(baker, variant.modelLocation(), rotation));
        }

        @Override
        public Object visualEqualityGroup(BlockState state) {
            return this;
        }

        @Override
        public void resolveDependencies(Resolver resolver) {
            resolver.markDependency(variant.modelLocation());
        }
    }
}
