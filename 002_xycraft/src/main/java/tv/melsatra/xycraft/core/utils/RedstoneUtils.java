/*
 * Tests whether a block position gets redstone power through any side a predicate allows, by
 * reading each neighbour's signal toward that side.
 */
package tv.melsatra.xycraft.core.utils;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

import tv.melsatra.contextmatters.utils.DirectionUtils;

public final class RedstoneUtils{
    public static boolean isReceivingSignal(final Level level, final BlockPos pos, final Predicate<Direction> validator){
        return isReceivingSignal(level, pos, 0, validator);
    }

    /**
     * Returns on the first side whose signal exceeds bound, so with bound 0 any nonzero signal
     * counts; one mutable position is reused for every neighbour lookup.
     */
    public static boolean isReceivingSignal(final Level level, final BlockPos pos, final int bound, final Predicate<Direction> validator){
        final BlockPos.MutableBlockPos tempPos = new BlockPos.MutableBlockPos();
        for(final Direction direction : DirectionUtils.CACHED_VALUES){
            if(!validator.test(direction)) continue;
            final int signal = level.getSignal(tempPos.set(pos.getX() + direction.getStepX(), pos.getY() + direction.getStepY(), pos.getZ() + direction.getStepZ()), direction);
            if(signal > bound) return true;
        }
        return false;
    }

    private RedstoneUtils(){}
}
