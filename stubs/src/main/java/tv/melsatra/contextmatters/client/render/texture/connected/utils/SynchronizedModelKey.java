// Small replacement for the maker's contextmatters library: bakes a shared model once, thread-safely.
package tv.melsatra.contextmatters.client.render.texture.connected.utils;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.world.level.block.state.BlockState;

public final class SynchronizedModelKey {
    @FunctionalInterface
    public interface IBakerCompute {
        BlockStateModel bake(BlockState state, ModelBaker baker);
    }

    private final IBakerCompute compute;
    private volatile BlockStateModel result;

    public SynchronizedModelKey(IBakerCompute compute) {
        this.compute = compute;
    }

    /** The first call bakes; every call returns that same model. */
    public BlockStateModel compute(BlockState state, ModelBaker baker) {
        var model = result;
        if (model != null) return model;
        synchronized (this) {
            if (result == null) result = compute.bake(state, baker);
            return result;
        }
    }
}
