/*
 * Supplies the unbaked model for one block state. The anonymous compute bakes the root model, then
 * builds one array per piece type from the variations and passes everything to PipeBakedModel;
 * baking goes through a SynchronizedModelKey. resolveDependencies registers the root's
 * dependencies and every named variation model.
 */
package tv.melsatra.xycraft.machines.client.models.pipe;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.SingleVariant;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.contextmatters.client.render.texture.connected.utils.SynchronizedModelKey;

public class PipeUnbakedModel implements BlockStateModel.UnbakedRoot {
    private final BlockState state;

    private final BlockStateModel.UnbakedRoot root;
    private final List<PipeBlockModelDefinition.Variation> variations;

    public PipeUnbakedModel(BlockState state,
                            BlockStateModel.UnbakedRoot root,
                            List<PipeBlockModelDefinition.Variation> variations) {
        this.state = state;
        this.root = root;
        this.variations = variations;
    }

    /**
     * The compute ignores its state argument and uses the state captured by the constructor.
     */
    private final SynchronizedModelKey sharedKey = new SynchronizedModelKey(new SynchronizedModelKey.IBakerCompute() {
        @Override
        public BlockStateModel bake(BlockState ignored, ModelBaker baker) {
            final var rootModel = root.bake(state, baker);

            // Variations without a core are dropped here. The other arrays keep one entry per
            // variation, with null where a piece is absent.
            final var cores = variations.stream().map(v -> v.getCore(baker)).filter(Predicate.not(Objects::isNull)).toArray(SingleVariant[]::new);
            // Raw generic arrays; the element maps match the constructor's parameter types.
            final var straight = variations.stream().map(v -> v.getStraightFromAxis(baker)).toArray(Reference2ObjectOpenHashMap[]::new);

            final var cap = variations.stream().map(v -> v.getCapFromDir(baker)).toArray(Reference2ObjectOpenHashMap[]::new);
            final var extract = variations.stream().map(v -> v.getExtractFromDir(baker)).toArray(Reference2ObjectOpenHashMap[]::new);
            final var insert = variations.stream().map(v -> v.getInsertFromDir(baker)).toArray(Reference2ObjectOpenHashMap[]::new);
            final var shortStraight = variations.stream().map(v -> v.getShortStraightFromDir(baker)).toArray(Reference2ObjectOpenHashMap[]::new);
            return new PipeBakedModel(rootModel, state, cores, straight, cap, extract, insert, shortStraight);
        }
    });

    @Override
    public BlockStateModel bake(BlockState state, ModelBaker baker) {
        return sharedKey.compute(state, baker);
    }

    /**
     * Each instance, and so each block state, forms its own visual group.
     */
    @Override
    public Object visualEqualityGroup(BlockState state) {
        return this;
    }

    @Override
    public void resolveDependencies(ResolvableModel.Resolver resolver) {
        root.resolveDependencies(resolver);
        // Each variation registers only the ids it names.
        for (final var test : variations) test.resolveDependencies(resolver);
    }
}
