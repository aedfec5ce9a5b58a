// Stand-in for the host's ModelBlockRenderer: sends a block model's quads to an output (no lighting).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.QuadInstance;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    private final boolean ambientOcclusion;
    private final boolean cull;
    private final BlockColors blockColors;

    public ModelBlockRenderer(boolean ambientOcclusion, boolean cull, BlockColors blockColors) {
        this.ambientOcclusion = ambientOcclusion;
        this.cull = cull;
        this.blockColors = blockColors;
    }

    public void tesselateBlock(BlockQuadOutput output, float x, float y, float z, BlockAndTintGetter level, BlockPos pos,
                               BlockState state, BlockStateModel model, long seed) {
        List<BlockStateModelPart> parts = new ArrayList<>();
        model.collectParts(level, pos, state, RandomSource.create(seed), parts);
        for (var part : parts) {
            // The cull flag, ambient occlusion flag and block colors are never read here: every
            // face is emitted, each with a new blank QuadInstance, where the host skips hidden
            // faces and fills in light and tint.
            for (Direction direction : Direction.values()) {
                for (var quad : part.getQuads(direction)) output.put(x, y, z, quad, new QuadInstance());
            }
            for (var quad : part.getQuads(null)) output.put(x, y, z, quad, new QuadInstance());
        }
    }
}
