// Stand-in for the host's BlockStateModel (with NeoForge's level-aware defaults): a baked block-state model.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public interface BlockStateModel {
    void collectParts(RandomSource random, List<BlockStateModelPart> output);

    Material.Baked particleMaterial();

    @BakedQuad.MaterialFlags
    int materialFlags();

    default void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> output) {
        collectParts(random, output);
    }

    default Material.Baked particleMaterial(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        return particleMaterial();
    }

    @BakedQuad.MaterialFlags
    default int materialFlags(BlockAndTintGetter level, BlockPos pos, BlockState state) {
        return materialFlags();
    }

    /** Null means the geometry cannot be shared between positions. */
    default @Nullable Object createGeometryKey(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random) {
        return null;
    }

    interface UnbakedRoot extends ResolvableModel {
        BlockStateModel bake(BlockState state, ModelBaker baker);

        Object visualEqualityGroup(BlockState state);
    }
}
