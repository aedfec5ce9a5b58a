/*
 * Makes colorAsTerrainParticle the single abstract method, so a lambda supplies only the particle
 * tint while color defaults to opaque white.
 */
package tv.melsatra.xycraft.core.client.render.tints.block;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface ParticleBlockTintSource extends BlockTintSource {

    @Override
    default int color(BlockState state) {
        return 0xFFFFFFFF;
    }

    int colorAsTerrainParticle(BlockState state, BlockAndTintGetter level, BlockPos pos);
}
