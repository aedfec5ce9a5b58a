// Stand-in for the host's BlockModelLighter: per-quad light/AO preparation (no lighting is computed here).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.QuadInstance;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelLighter {
    public BlockModelLighter() {
    }

    public void reset() {
    }

    /**
     * The state is ignored here, so emissive blocks are not given full brightness as the host
     * gives them.
     */
    public int getLightCoords(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        return LevelRenderer.getLightCoords(level, pos);
    }

    /**
     * Both prepare methods leave the output untouched here, where the host fills in each vertex's
     * light and shade.
     */
    public void prepareQuadAmbientOcclusion(BlockAndTintGetter level, BlockState state, BlockPos pos, BakedQuad quad, QuadInstance output) {
    }

    public void prepareQuadFlat(BlockAndTintGetter level, BlockState state, BlockPos pos, int lightCoords, BakedQuad quad, QuadInstance output) {
    }
}
