/*
 * Finds and validates cuboid multiblocks grown from one interior block. tryFormOutwards walks from
 * an interior origin in each of the six directions with tryFindWall, moving the min or max corner
 * out to the wall found and charging that distance against the size left on the axis. Because only
 * six rays are probed, checkForErrors then classifies every position of the resulting cuboid and
 * asks the rules about each, stopping at the first failure.
 */
package tv.melsatra.xycraft.core.utils.multiblock;

import com.mojang.datafixers.util.Either;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import tv.melsatra.volumetrics.utils.Cuboid;

/**
 * Which blocks may form a cuboid multiblock, and the search that finds such a cuboid. The cuboid is
 * axis-aligned with both corners inclusive. The outer layer is the shell, and everything strictly
 * inside it is the interior.
 */
public interface FormationRules {
    /**
     * Full outer length allowed along the axis, shell included; tryFormOutwards subtracts two for
     * the shell layers.
     */
    int getMaxSize(Direction.Axis axis);

    boolean isValid(BlockGetter level, BlockPos pos, BlockUsage usage);

    static Optional<String> checkForErrors(Cuboid cuboid, BlockGetter level, FormationRules rules) {
        BlockPos.MutableBlockPos tempPos = new BlockPos.MutableBlockPos();
        for (int x = cuboid.getMinX(); x <= cuboid.getMaxX(); x++) {
            boolean xFace = x == cuboid.getMinX() || x == cuboid.getMaxX();
            for (int y = cuboid.getMinY(); y <= cuboid.getMaxY(); y++) {
                boolean yFace = y == cuboid.getMinY() || y == cuboid.getMaxY();
                for (int z = cuboid.getMinZ(); z <= cuboid.getMaxZ(); z++) {
                    boolean zFace = z == cuboid.getMinZ() || z == cuboid.getMaxZ();

                    tempPos.set(x, y, z);
                    // Two or three faces make an edge or corner, none makes the interior, exactly
                    // one a wall: in a 3x3x3 cuboid the centre is INNER, the six face centres WALL
                    // and the other 20 EDGE.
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

    static Either<Cuboid, String> tryFormOutwards(BlockGetter level, BlockPos origin, FormationRules rules) {
        if (!rules.isValid(level, origin, BlockUsage.INNER))
            return Either.right("No valid inner block at " + origin);

        // Interior blocks allowed per axis; the origin's own block is paid for when the first
        // direction of an axis subtracts its full distance.
        int[] availableInnerExtents = new int[]{
            rules.getMaxSize(Direction.Axis.X) - 2,
            rules.getMaxSize(Direction.Axis.Y) - 2,
            rules.getMaxSize(Direction.Axis.Z) - 2
        };

        BlockPos.MutableBlockPos tempPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos min = new BlockPos.MutableBlockPos().set(origin);
        BlockPos.MutableBlockPos max = new BlockPos.MutableBlockPos().set(origin);

        for (Direction direction : Direction.values()) {
            int availableAxisInnerExtents = availableInnerExtents[direction.getAxis().ordinal()];
            // tempPos is reset to the origin for each direction, since tryFindWall moves it in
            // place.
            Either<Integer, String> result = tryFindWall(level, tempPos.set(origin), direction, rules, availableAxisInnerExtents);
            Optional<String> error = result.right();
            if (error.isPresent()) return Either.right(error.get());

            result.ifLeft(amount -> {
                if (direction.getAxisDirection() == Direction.AxisDirection.POSITIVE) max.move(direction, amount);
                else min.move(direction, amount);

                // Example with max size 5 (3 inner): a wall 2 below the origin leaves 1, so
                // upwards at most one more inner block fits before the wall, giving 3 inner plus 2
                // walls.
                availableInnerExtents[direction.getAxis().ordinal()] -= amount;
            });
        }

        Cuboid descriptor = new Cuboid(min.asLong(), max.asLong());
        Optional<String> error = checkForErrors(descriptor, level, rules);
        // An error becomes the right side; otherwise the cuboid is returned on the left.
        return error.map(Either::<Cuboid, String>right).orElseGet(() -> Either.left(descriptor));
    }

    //returns the distance to the found wall, or an error
    private static Either<Integer, String> tryFindWall(BlockGetter level, BlockPos.MutableBlockPos pos, Direction direction, FormationRules rules, int maxInnerExtents) {
        pos.move(direction);
        int offset = 1;
        while (offset <= maxInnerExtents) {
            // INNER is tested before WALL, so a block valid as both keeps the search going.
            if (rules.isValid(level, pos, BlockUsage.INNER)) {
                pos.move(direction);
                offset++;
                continue;
            }

            if (rules.isValid(level, pos, BlockUsage.WALL)) return Either.left(offset);
            return Either.right("No valid inner block or wall at " + pos + " (towards: " + direction + ")");
        }

        // Every allowed step was interior, so the next block must be the wall.
        if (rules.isValid(level, pos, BlockUsage.WALL)) return Either.left(maxInnerExtents + 1);
        return Either.right("No valid wall at " + pos + " (towards: " + direction + ")");
    }

    /**
     * The rule for blocks that no multiblock-specific tag decides (each multiblock checks its own
     * tags first): inner positions must be air; walls and edges must be full, solid blocks
     * without a block entity.
     */
    static boolean isBlockGenerallyAccepted(BlockGetter level, BlockPos pos, BlockUsage type) {
        BlockState state = level.getBlockState(pos);
        if (type == BlockUsage.INNER) {
            return state.isAir();
        }

        // Walls and edges share one rule here.
        return !state.hasBlockEntity() && state.isCollisionShapeFullBlock(level, pos);
    }
}
