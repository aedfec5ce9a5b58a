/*
 * Builds a flat square of block positions around a point, oriented by a facing: north and south
 * give an X-Y square, east and west a Y-Z square, and up and down an X-Z square, each spanning
 * -radius to radius on both axes. For horizontal facings, the centre is first shifted by an
 * offset, which the shorter overload derives from the radius.
 */
package tv.melsatra.xycraft.machines.utils;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AreaUtils {
    public static Stream<BlockPos> getFromRadius(BlockPos origin, Direction dir, int radius) {
        // The default offset is 1 - radius, so radius 3 gives -2 and radius 1 gives 0; radius 0 is
        // special-cased to 0, where the formula would give 1.
        return getFromRadius(origin, dir, radius, radius == 0 ? 0 : -radius + 1);
    }

    public static Stream<BlockPos> getFromRadius(BlockPos origin, Direction dir, int radius, int offset) {
        int yMin = -1, yMax = 2 * radius - 1;
        Stream<BlockPos> stream;
        // Horizontal facings shift the square vertically by the offset
        if (dir == Direction.EAST || dir == Direction.WEST || dir == Direction.NORTH || dir == Direction.SOUTH) {
            origin = origin.m_6625_(offset);
        }

        switch (dir) {
            case NORTH, SOUTH -> {
                stream = BlockPos.m_121990_(origin.m_7918_(-radius, -radius, 0), origin.m_7918_(radius, radius, 0)).map(BlockPos::m_7949_);
            }
            case EAST, WEST -> {
                stream = BlockPos.m_121990_(origin.m_7918_(0, -radius, -radius), origin.m_7918_(0, radius, radius)).map(BlockPos::m_7949_);
            }
            default -> {
                stream = BlockPos.m_121990_(origin.m_7918_(-radius, 0, -radius), origin.m_7918_(radius, 0, radius)).map(BlockPos::m_7949_);
            }
        }

        return stream;
    }
}
