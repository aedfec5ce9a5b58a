/*
 * Ages a nether wart in place by one step per allowed attempt, up to age 3, then writes the final
 * state once and fires the post-growth event. posId caches the packed position that is returned.
 */
package tv.melsatra.xycraft.core.content.blocks.prototype;

import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.NetherWartBlock;
import net.neoforged.neoforge.common.CommonHooks;

import tv.melsatra.xycraft.api.capabilities.IGrowPlant;

public record NetherWartGrowable(Level level, BlockPos pos, long posId) implements IGrowPlant {

    public static NetherWartGrowable of(Level level, BlockPos pos) {
        return new NetherWartGrowable(level, pos, pos.asLong());
    }

    @Override
    public LongSet grow(int growthCount, GrowthType growthType, RandomSource randomSource) {
        var prevState = level.getBlockState(pos);
        var cropState = prevState;
        for (int i = 0; i < growthCount; i++) {
            int age = cropState.getValue(NetherWartBlock.AGE);
            // Deterministic growth defaults to true, while random growth allows one attempt in
            // ten. The first refusal ends the loop; for example, deterministic growth from age 1
            // with a count of 5 stops at age 3.
            if (age >= 3 || !CommonHooks.canCropGrow(level, pos, cropState, growthType == GrowthType.Deterministic || randomSource.nextInt(10) == 0)) break;
            cropState = cropState.setValue(NetherWartBlock.AGE, age + 1);
        }

        // Identity comparison works because block states are shared instances, so an unchanged age
        // leaves the very same object.
        if (prevState == cropState) return LongSets.emptySet();

        level.setBlock(pos, cropState, Block.UPDATE_CLIENTS);
        CommonHooks.fireCropGrowPost(level, pos, cropState);
        return LongSet.of(posId);
    }
}
