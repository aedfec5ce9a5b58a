// Stand-in for the host's MultiVariantGenerator: a "variants" blockstate built from dispatches.
package net.minecraft.client.data.models.blockstates;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.data.models.MultiVariant;
import net.minecraft.client.renderer.block.dispatch.VariantMutator;
import net.minecraft.world.level.block.Block;

public final class MultiVariantGenerator implements BlockModelDefinitionGenerator {
    private final Block block;
    private final Map<String, MultiVariant> variants;

    private MultiVariantGenerator(Block block, Map<String, MultiVariant> variants) {
        this.block = block;
        this.variants = variants;
    }

    public static Empty dispatch(Block block) {
        return new Empty(block);
    }

    public static MultiVariantGenerator dispatch(Block block, MultiVariant variant) {
        var map = new LinkedHashMap<String, MultiVariant>();
        map.put("", variant);
        return new MultiVariantGenerator(block, map);
    }

    @Override
    public Block block() {
        return block;
    }

    public Map<String, MultiVariant> variants() {
        return variants;
    }

    /** Applies each mutator to every variant whose selector it extends. */
    public MultiVariantGenerator with(PropertyDispatch<VariantMutator> dispatch) {
        var result = new LinkedHashMap<String, MultiVariant>();
        variants.forEach((selector, variant) -> dispatch.getEntries().forEach((key, mutator) ->
                result.put(join(selector, key), variant.with(mutator))));
        return new MultiVariantGenerator(block, result);
    }

    private static String join(String a, String b) {
        if (a.isEmpty()) return b;
        if (b.isEmpty()) return a;
        return a + "," + b;
    }

    public static class Empty {
        private final Block block;

        public Empty(Block block) {
            this.block = block;
        }

        public MultiVariantGenerator with(PropertyDispatch<MultiVariant> dispatch) {
            // Nothing here checks that the dispatch's properties belong to the block; the game's
            // generator throws for a property the block does not have.
            return new MultiVariantGenerator(block, new LinkedHashMap<>(dispatch.getEntries()));
        }
    }
}
