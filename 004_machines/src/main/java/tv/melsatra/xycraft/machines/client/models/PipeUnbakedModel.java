/*
 * Unbaked pipe model for one block state: it holds the vanilla unbaked root and the shared
 * variation list, declares the model dependencies of both, and bakes through a
 * SynchronizedModelKey into a PipeBakedModel.
 */
package tv.melsatra.xycraft.machines.client.models;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.List;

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

    public PipeUnbakedModel(BlockState state, BlockStateModel.UnbakedRoot root, List<PipeBlockModelDefinition.Variation> variations) {
        this.state = state;
        this.root = root;
        this.variations = variations;
    }

    /**
     * The anonymous class reads state, root and variations only when bake runs, after the
     * constructor has set them, and it uses the stored state rather than the one passed in. Each
     * array gets one entry per variation in list order, with null where a variation lacks that
     * part.
     */
    private final SynchronizedModelKey sharedKey = new SynchronizedModelKey(new SynchronizedModelKey.IBakerCompute() {
        @Override
        public BlockStateModel bake(BlockState ignored, ModelBaker baker) {
            var rootModel = root.bake(state, baker);
            var cores = variations.stream().map(s -> s.getCore(baker)).toArray(SingleVariant[]::new);
            var straight = variations.stream().map(s -> s.getStraightFromAxis(baker)).toArray(Reference2ObjectOpenHashMap[]::new);
            var cap = variations.stream().map(s -> s.getCapFromDir(baker)).toArray(Reference2ObjectOpenHashMap[]::new);
            var extract = variations.stream().map(s -> s.getExtractFromDir(baker)).toArray(Reference2ObjectOpenHashMap[]::new);
            var insert = variations.stream().map(s -> s.getInsertFromDir(baker)).toArray(Reference2ObjectOpenHashMap[]::new);
            var shortStraight = variations.stream().map(s -> s.getShortStraightFromDir(baker)).toArray(Reference2ObjectOpenHashMap[]::new);
            return new PipeBakedModel(rootModel, state, cores, straight, cap, extract, insert, shortStraight);
        }
    });

    @Override
    public BlockStateModel bake(BlockState state, ModelBaker baker) {
        return sharedKey.compute(state, baker);
    }

    @Override
    public Object visualEqualityGroup(BlockState state) {
        // Returns the wrapper itself, so two states match only when they share this same object.
        return this;
    }

    @Override
    public void resolveDependencies(ResolvableModel.Resolver resolver) {
        // The root's dependencies and every variation's named models must both be loaded before
        // bake can run.
        this.root.resolveDependencies(resolver);
        for (PipeBlockModelDefinition.Variation variation : this.variations) {
            variation.resolveDependencies(resolver);
        }
    }
}
