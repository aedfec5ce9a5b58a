/*
 * Turns block shapes authored facing DOWN into the other five directions by remapping each box's
 * coordinates inside the unit block.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ShapeUtils {
    public static VoxelShape rotate(VoxelShape down, Direction direction) {
        if (direction == Direction.DOWN) return down;
        // Each box is remapped on its own, OR-joined unoptimized, then optimized once; an empty
        // shape gives Shapes.empty().
        return down.toAabbs().stream()
                .map(b -> Shapes.create(rotate(b, direction)))
                .reduce((a, b) -> Shapes.joinUnoptimized(a, b, BooleanOp.OR))
                .map(VoxelShape::optimize)
                .orElse(Shapes.empty());
    }

    /**
     * Expects 0–1 block coordinates, since UP, SOUTH and EAST flip through 1 − value: a slab
     * (0,0,0)–(1,0.25,1) becomes y 0.75–1 for UP, z 0–0.25 for NORTH, z 0.75–1 for SOUTH, x 0.75–1
     * for EAST and x 0–0.25 for WEST.
     */
    public static AABB rotate(AABB down, Direction direction) {
        return switch (direction) {
            case DOWN -> down;
            case UP -> new AABB(
                    down.minX, 1 - down.maxY, down.minZ,
                    down.maxX, 1 - down.minY, down.maxZ);
            case NORTH -> new AABB(
                    down.minX, down.minZ, down.minY,
                    down.maxX, down.maxZ, down.maxY);
            case SOUTH -> new AABB(
                    down.minX, down.minZ, 1 - down.maxY,
                    down.maxX, down.maxZ, 1 - down.minY);
            case EAST -> new AABB(
                    1 - down.maxY, down.minX, down.minZ,
                    1 - down.minY, down.maxX, down.maxZ);
            case WEST -> new AABB(
                    down.minY, down.minX, down.minZ,
                    down.maxY, down.maxX, down.maxZ);
        };
    }
}
