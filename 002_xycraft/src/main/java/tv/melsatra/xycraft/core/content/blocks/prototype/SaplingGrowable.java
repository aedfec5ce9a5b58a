/*
 * Grows a sapling by running one random tick on the server. Its position is reported only if the
 * block there became a different block. growthCount and growthType are ignored, and client levels
 * never grow.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

public record SaplingGrowable(Level level, BlockPos pos, long posId) implements IGrowPlant {

    public static void register(RegisterCapabilitiesEvent event, Block block) {
        event.registerBlock(IGrowPlant.BLOCK, (level, pos, state, blockEntity, context) -> new SaplingGrowable(level, pos, pos.asLong()), block);
    }

    @Override
    public LongSet grow(int growthCount, GrowthType growthType, RandomSource randomSource) {
        var state = level.getBlockState(pos);
        if (level instanceof ServerLevel serverLevel) {
            state.randomTick(serverLevel, pos, randomSource);
            // A tick that only advances the sapling's own stage keeps the same block, so it counts
            // as no growth.
            if (level.getBlockState(pos).is(state.getBlock())) return LongSets.emptySet();
            return LongSet.of(posId);
        }
        return LongSets.emptySet();
    }
}
