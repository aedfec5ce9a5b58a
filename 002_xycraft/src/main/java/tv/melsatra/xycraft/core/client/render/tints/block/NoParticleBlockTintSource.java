/*
 * Lets a lambda supply only color while the terrain-particle tint stays opaque white, so particles
 * keep their untinted texture.
 */
package tv.melsatra.xycraft.core.client.render.tints.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface NoParticleBlockTintSource extends BlockTintSource {
    default int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos) {
        return 0xFFFFFFFF;
    }
}
