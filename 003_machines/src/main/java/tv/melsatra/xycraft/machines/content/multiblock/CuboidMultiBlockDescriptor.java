package tv.melsatra.xycraft.machines.content.multiblock;

import com.mojang.datafixers.util.Either;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.xycraft.core.content.CoreTags;

/**
 * Axis-aligned box whose corners are both inclusive. The outer layer is the shell, and everything
 * strictly inside it is the interior.
 */
public record CuboidMultiBlockDescriptor(
    BlockPos min,
    BlockPos max
) {

    /**
     * Scans every block of the box and stops at the first failure, returning its message. Empty
     * means every position passed its usage check.
     */
    public Optional<String> checkForErrors(BlockGetter level, FormationRules rules) {
        BlockPos.MutableBlockPos tempPos = new BlockPos.MutableBlockPos();
        for (int x = min.m_123341_(); x <= max.m_123341_(); x++) {
            boolean xFace = x == min.m_123341_() || x == max.m_123341_();
            for (int y = min.m_123342_(); y <= max.m_123342_(); y++) {
                boolean yFace = y == min.m_123342_() || y == max.m_123342_();
                for (int z = min.m_123343_(); z <= max.m_123343_(); z++) {
                    boolean zFace = z == min.m_123343_() || z == max.m_123343_();

                    tempPos.m_122178_(x, y, z);
                    // A block on the boundary of two or more axes is an edge, corners included. A
                    // block on exactly one boundary is a wall, and one on none is inner. For a
                    // 3x3x3 box that gives 20 edges, 6 walls and 1 inner block.
                    if ((xFace && yFace) || (xFace && zFace) || (yFace && zFace)) {
                        if (!rules.isValid(level, tempPos, BlockUsage.EDGE))
                            return Optional.of("Invalid edge at " + tempPos);
                    } else if (!xFace && !yFace && !zFace) {
                        if (!rules.isValid(level, tempPos, BlockUsage.INNER))
                            return Optional.of("Invalid inner block at " + tempPos);
                    } else {
                        if (!rules.isValid(level, tempPos, BlockUsage.WALL))
                            return Optional.of("Invalid wall at " + tempPos);
                    }
                }
            }
        }

        return Optional.empty();
    }

    /**
     * Grows outwards from an inner block at origin, one direction at a time, until each direction
     * hits a wall. The search only follows the six axis lines through origin, so the finished box
     * is checked in full afterwards.
     */
    public static Either<CuboidMultiBlockDescriptor, String> tryFormOutwards(BlockGetter level, BlockPos origin, FormationRules rules) {
        if (!rules.isValid(level, origin, BlockUsage.INNER))
            return Either.right("No valid inner block at " + origin);

        // Max size counts both shell layers, so each axis has max minus 2 interior blocks. Both
        // directions of an axis share that budget. For example, max 5 leaves 3: a wall found 2
        // steps away in one direction leaves 1 for the opposite direction, so origin plus one
        // block each way fits.
        int[] availableInnerExtents = new int[]{
            rules.getMaxSize(Direction.Axis.X) - 2,
            rules.getMaxSize(Direction.Axis.Y) - 2,
            rules.getMaxSize(Direction.Axis.Z) - 2
        };

        BlockPos.MutableBlockPos tempPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos min = new BlockPos.MutableBlockPos().m_122190_(origin);
        BlockPos.MutableBlockPos max = new BlockPos.MutableBlockPos().m_122190_(origin);

        for (Direction direction : Direction.values()) {
            int availableAxisInnerExtents = availableInnerExtents[direction.m_122434_().ordinal()];
            // tryFindWall moves the position in place, so it is reset to origin before each
            // direction.
            Either<Integer, String> result = tryFindWall(level, tempPos.m_122190_(origin), direction, rules, availableAxisInnerExtents);
            Optional<String> error = result.right();
            if (error.isPresent()) return Either.right(error.get());

            result.ifLeft(amount -> {
                // The corner is moved by the full distance, so min and max land on the wall blocks
                // and the box includes the shell.
                if (direction.m_122421_() == Direction.AxisDirection.POSITIVE) max.m_122175_(direction, amount);
                else min.m_122175_(direction, amount);

                availableInnerExtents[direction.m_122434_().ordinal()] -= amount;
            });
        }

        CuboidMultiBlockDescriptor descriptor = new CuboidMultiBlockDescriptor(min.m_7949_(), max.m_7949_());
        Optional<String> error = descriptor.checkForErrors(level, rules);
        return error.map(Either::<CuboidMultiBlockDescriptor, String>right).orElseGet(() -> Either.left(descriptor));
    }

    //returns the distance to the found wall, or an error
    private static Either<Integer, String> tryFindWall(BlockGetter level, BlockPos.MutableBlockPos pos, Direction direction, FormationRules rules, int maxInnerExtents) {
        // The search starts one step from origin, and offset counts the steps taken so far.
        pos.m_122173_(direction);
        int offset = 1;
        while (offset <= maxInnerExtents) {
            if (rules.isValid(level, pos, BlockUsage.INNER)) {
                pos.m_122173_(direction);
                offset++;
                continue;
            }

            // The first non-inner block must be a wall. Anything else fails the whole formation.
            if (rules.isValid(level, pos, BlockUsage.WALL)) return Either.left(offset);
            return Either.right("No valid inner block or wall at " + pos + " (towards: " + direction + ")");
        }

        // Once the budget is used up, the next block must be a wall at distance budget plus 1.
        // With a budget of 0 the loop is skipped and only the adjacent block is checked.
        if (rules.isValid(level, pos, BlockUsage.WALL)) return Either.left(maxInnerExtents + 1);
        return Either.right("No valid wall at " + pos + " (towards: " + direction + ")");
    }

    public interface FormationRules {
        int getMaxSize(Direction.Axis axis);

        boolean isValid(BlockGetter level, BlockPos pos, BlockUsage usage);

        /**
         * The invalid tag is checked before the valid tag, so a block carrying both is rejected.
         * Inner positions with neither tag are decided by the state test that follows. Walls and
         * edges with neither tag fall through to the final check.
         */
        static boolean isBlockGenerallyAccepted(BlockGetter level, BlockPos pos, BlockUsage type) {
            BlockState state = level.m_8055_(pos);
            if (type == BlockUsage.WALL) {
                if (state.m_204336_(CoreTags.Blocks.MultiBlockInvalidFace)) return false;
                if (state.m_204336_(CoreTags.Blocks.MultiBlockValidFace)) return true;
            } else if (type == BlockUsage.EDGE) {
                if (state.m_204336_(CoreTags.Blocks.MultiBlockInvalidFrame)) return false;
                if (state.m_204336_(CoreTags.Blocks.MultiBlockValidFrame)) return true;
            } else if (type == BlockUsage.INNER) {
                if (state.m_204336_(CoreTags.Blocks.MultiBlockInvalidEmpty)) return false;
                if (state.m_204336_(CoreTags.Blocks.MultiBlockValidEmpty)) return true;
                return state.m_60795_();
            }

            return !state.m_155947_() && state.m_60838_(level, pos);
        }
    }

    public enum BlockUsage {
        INNER,
        WALL,
        EDGE
    }
}
