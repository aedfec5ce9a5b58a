/*
 * Spreads a block by copying its current state into one nearby empty cell where that state can
 * survive. Deterministic growth picks uniformly among every valid cell around pos, while random
 * growth makes a single attempt at one random cell. growthCount is unused, so at most one block is
 * placed per call.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

public record MushroomSpreadGrowable(Level level, BlockPos pos) implements IGrowPlant {

    public static void register(RegisterCapabilitiesEvent event, Block block) {
        event.registerBlock(IGrowPlant.BLOCK, (level, pos, state, blockEntity, context) -> new MushroomSpreadGrowable(level, pos), block);
    }

    @Override
    public LongSet grow(int growthCount, GrowthType growthType, RandomSource randomSource) {
        var state = level.getBlockState(pos);
        switch (growthType) {
            case Deterministic -> {
                // Scans all 27 cells of the cube centred on pos; pos itself fails the empty check
                // while the block stands there.
                var validBlocks = BlockPos.betweenClosedStream(pos.getX() - 1, pos.getY() - 1, pos.getZ() - 1, pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1)
                  .filter(p -> level.isEmptyBlock(p) && state.canSurvive(level, p)).toArray(BlockPos[]::new);
                int length = validBlocks.length;
                if (length == 0) return LongSets.emptySet();
                var growthPos = validBlocks[randomSource.nextInt(length)];
                // Flag 2 sends the change to clients without neighbour updates.
                level.setBlock(growthPos, state, 2);
                return LongSet.of(growthPos.asLong());
            }
            case Random -> {
                // Random growth makes an attempt only one time in four.
                if (randomSource.nextInt(4) == 0) {
                    // The x and z offsets fall in -1..1; the y offset is the difference of two
                    // 0..1 draws, so it is 0 with chance 1/2 and -1 or +1 with chance 1/4 each.
                    var targetPos = pos.offset(randomSource.nextInt(3) - 1, randomSource.nextInt(2) - randomSource.nextInt(2), randomSource.nextInt(3) - 1);
                    if (level.isEmptyBlock(targetPos) && state.canSurvive(level, targetPos)) {
                        level.setBlock(targetPos, state, 2);
                        return LongSet.of(targetPos.asLong());
                    }
                }
            }
        }

        // Reached when the random roll fails or the chosen cell is occupied or cannot support the
        // block.
        return LongSets.emptySet();
    }
}
