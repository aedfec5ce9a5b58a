/*
 * Reorients shapes authored facing down or north by rotating each box alone, OR-joining them and
 * optimizing once; direction turns and Y mirroring use the unit block, horizontal turns the
 * shape's own maximum corner.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ShapeUtils{
    public static VoxelShape rotate(final VoxelShape down, final Direction direction){
        if(direction == Direction.DOWN) return down;
        // Optimizing once after unoptimized joins avoids per-box rebuilds; no boxes gives an empty
        // shape.
        return down.toAabbs().stream().map(b -> Shapes.create(rotate(b, direction))).reduce((a, b) -> Shapes.joinUnoptimized(a, b, BooleanOp.OR)).map(VoxelShape::optimize).orElse(Shapes.empty());
    }

    public static VoxelShape rotate(final VoxelShape north, final Rotation rotation){
        if(rotation == Rotation.NONE) return north;
        // The pivot is the whole shape's max corner, read from north, so all boxes turn about the
        // same extent.
        return north.toAabbs().stream().map(b -> Shapes.create(rotate(b, north.bounds().getMaxPosition(), rotation))).reduce((a, b) -> Shapes.joinUnoptimized(a, b, BooleanOp.OR)).map(VoxelShape::optimize).orElse(Shapes.empty());
    }

    public static VoxelShape mirrorShapeUnoptimizedAlongY(final VoxelShape shape){
        VoxelShape mirroredShape = Shapes.empty();
        for(final AABB box : shape.toAabbs()){
            // Flips Y in the unit block: a box spanning 0 to 0.25 ends up 0.75 to 1; the result is
            // left unoptimized.
            final VoxelShape boxShape = Shapes.create(box.minX, 1 - box.maxY, box.minZ, box.maxX, 1 - box.minY, box.maxZ);
            mirroredShape = Shapes.joinUnoptimized(mirroredShape, boxShape, BooleanOp.OR);
        }
        return mirroredShape;
    }

    public static AABB rotate(final AABB down, final Direction direction){
        return switch(direction){
            case DOWN -> down;
            case UP -> new AABB(down.minX, 1 - down.maxY, down.minZ, down.maxX, 1 - down.minY, down.maxZ);
            // Swaps Y and Z, so a down slab with Y 0 to 0.5 becomes a north slab with Z 0 to 0.5.
            case NORTH -> new AABB(down.minX, down.minZ, down.minY, down.maxX, down.maxZ, down.maxY);
            case SOUTH -> new AABB(down.minX, down.minZ, 1 - down.maxY, down.maxX, down.maxZ, 1 - down.minY);
            case WEST -> new AABB(down.minY, down.minX, down.minZ, down.maxY, down.maxX, down.maxZ);
            case EAST -> new AABB(1 - down.maxY, down.minX, down.minZ, 1 - down.minY, down.maxX, down.maxZ);
        };
    }

    public static AABB rotate(final AABB north, final Vec3 max, final Rotation rotation){
        return switch(rotation){
            case NONE -> north;
            // With max (1,1,1), a box X 0 to 0.25, Z 0 to 1 becomes X 0 to 1, Z 0 to 0.25.
            case CLOCKWISE_90 -> new AABB(max.z- north.maxZ, north.minY, north.minX, max.z - north.minZ, north.maxY, north.maxX);
            case CLOCKWISE_180 -> new AABB(max.x- north.maxX, north.minY, max.z - north.maxZ, max.x - north.minX, north.maxY, max.z - north.minZ);
            case COUNTERCLOCKWISE_90 -> new AABB(north.minZ, north.minY, max.x- north.maxX, north.maxZ, north.maxY, max.x - north.minX);
        };
    }

    public static AABB encapsulatingFullBlocks(final long min, final long max){
        // Arguments are packed block positions; adding 1 to the max corner covers that block, so
        // (0,0,0) to (2,1,0) gives a box 3 by 2 by 1.
        return new AABB(BlockPos.getX(min), BlockPos.getY(min), BlockPos.getZ(min), BlockPos.getX(max) + 1, BlockPos.getY(max) + 1, BlockPos.getZ(max) + 1);
    }

    private ShapeUtils(){}
}
