/*
 * Builds a square of block positions with side 2·radius+1, lying perpendicular to a direction. For
 * UP and DOWN the square lies in the horizontal X-Z plane. For NORTH and SOUTH it lies in the X-Y
 * plane, and for EAST and WEST in the Y-Z plane. For the four horizontal directions the square is
 * first shifted vertically by an offset.
 */
package tv.melsatra.xycraft.machines.utils;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AreaUtils {
    public static Stream<BlockPos> getFromRadius(BlockPos origin, Direction direction, int radius) {
        // The default offset is 1-radius, and 0 when radius is 0. For example, radius 3 gives
        // offset -2.
        var offset = radius == 0 ? 0 : (-radius + 1);
        return getFromRadius(origin, direction, radius, offset);
    }

    public static Stream<BlockPos> getFromRadius(BlockPos origin, Direction direction, int radius, int offset) {
        var yRadiusMin = -1;
        var yRadiusMax = (2 * radius) - 1;
        if (direction == Direction.EAST || direction == Direction.WEST || direction == Direction.NORTH || direction == Direction.SOUTH)
            origin = origin.below(offset);
        // The returned positions are mapped to immutable copies, because betweenClosedStream
        // reuses one mutable position. Radius 0 yields only the origin.
        return switch (direction) {
            case UP, DOWN -> BlockPos.betweenClosedStream(origin.offset(-radius, 0, -radius),
                    origin.offset(radius, 0, radius)).map(BlockPos::immutable);
            case NORTH, SOUTH -> BlockPos.betweenClosedStream(origin.offset(-radius, -radius, 0),
                    origin.offset(radius, radius, 0)).map(BlockPos::immutable);
            default -> BlockPos.betweenClosedStream(origin.offset(0, -radius, -radius),
                    origin.offset(0, radius, radius)).map(BlockPos::immutable);
        };
    }
}
