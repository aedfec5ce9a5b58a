/*
 * Lets a block supply a colour for each tint index given state, optional level and position;
 * particles reuse the colour of tint index 0.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public interface ITintableBlock {
    int getColor(BlockState state, @Nullable BlockAndLightGetter level, @Nullable BlockPos pos, int tintIndex);
    default int getParticleColor(BlockState state, BlockAndTintGetter level, BlockPos pos) { return getColor(state, level, pos, 0); }
}
