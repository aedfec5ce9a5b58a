/*
 * Contract for blocks that report the positions that would bloom for a growth type, and that grow
 * a given number of times on a server level, returning the affected positions.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

public interface IGrowable {
    Set<BlockPos> getBloomingPositions(BlockState state, LevelReader level, BlockPos pos, IGrowPlant.GrowthType type);

    Set<BlockPos> grow(BlockState state, ServerLevel level, BlockPos pos, RandomSource rand, IGrowPlant.GrowthType type, int amt);
}
