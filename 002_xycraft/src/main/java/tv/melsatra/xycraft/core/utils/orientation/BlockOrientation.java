package tv.melsatra.xycraft.core.utils.orientation;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * One of the 24 orientations of a block: where its front faces and where its top points. Spin
 * counts quarter turns of the top around the facing, clockwise when looking at the front; spin 0
 * has the top pointing up, or north for blocks facing up or down. Facing north with the top up is
 * the unrotated orientation, in which every RelativeSide maps to its originalTo.
 */
public final class BlockOrientation {
    private static final BlockOrientation[] VALUES = new BlockOrientation[6 * 4];

    static {
        for (var facing : Direction.values()) {
            var up = reference(facing);
            for (int spin = 0; spin < 4; spin++) {
                VALUES[facing.ordinal() * 4 + spin] = new BlockOrientation(facing, up, spin);
                up = clockwise(facing, up);
            }
        }
    }

    private final Direction _facing;
    private final Direction _up;
    private final int _spin;

    private BlockOrientation(Direction facing, Direction up, int spin) {
        this._facing = facing;
        this._up = up;
        this._spin = spin;
    }

    /**
     * An up along the facing axis has no meaning and gives spin 0.
     */
    public static BlockOrientation get(Direction facing, Direction up) {
        for (int spin = 0; spin < 4; spin++) {
            var orientation = VALUES[facing.ordinal() * 4 + spin];
            if (orientation._up == up) return orientation;
        }
        return VALUES[facing.ordinal() * 4];
    }

    /**
     * Spin is taken modulo 4.
     */
    public static BlockOrientation get(Direction facing, int spin) {
        return VALUES[facing.ordinal() * 4 + (spin & 3)];
    }

    public Direction getFacing() {
        return _facing;
    }

    public Direction getUp() {
        return _up;
    }

    public int getSpin() {
        return _spin;
    }

    /**
     * The world direction a side of the block points to.
     */
    public Direction getSide(RelativeSide side) {
        return switch (side) {
            case Front -> _facing;
            case Back -> _facing.getOpposite();
            case Up -> _up;
            case Down -> _up.getOpposite();
            case Right -> cross(_facing, _up);
            case Left -> cross(_facing, _up).getOpposite();
        };
    }

    /**
     * The side of the block that points to a world direction; the inverse of getSide.
     */
    public RelativeSide getRelativeSide(Direction direction) {
        for (var side : RelativeSide.values()) {
            if (getSide(side) == direction) return side;
        }
        // Unreachable: the six sides cover the six directions.
        return RelativeSide.Front;
    }

    /**
     * Turns the whole block a quarter turn around the axis of the given face, clockwise or
     * counter-clockwise as seen when looking at that face.
     */
    public BlockOrientation rotateAround(Direction face, boolean counterClockwise) {
        var facing = counterClockwise ? counterClockwise(face, _facing) : clockwise(face, _facing);
        var up = counterClockwise ? counterClockwise(face, _up) : clockwise(face, _up);
        return get(facing, up);
    }

    /**
     * Writes this orientation into the block state at pos through the block's orientation
     * strategy. Does nothing for blocks that are not orientable or already oriented this way.
     */
    public void setBlockState(Level level, BlockPos pos) {
        var state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof IOrientableBlock orientable)) return;
        var newState = orientable.getOrientationStrategy().setOrientation(state, this);
        if (newState != state) level.setBlockAndUpdate(pos, newState);
    }

    @Override
    public String toString() {
        return "BlockOrientation[facing=" + _facing + ", up=" + _up + ", spin=" + _spin + "]";
    }

    private static Direction reference(Direction facing) {
        return facing.getAxis().isVertical() ? Direction.NORTH : Direction.UP;
    }

    /**
     * Quarter turn of v around axis, clockwise when looking at the axis face from outside.
     */
    private static Direction clockwise(Direction axis, Direction v) {
        if (v.getAxis() == axis.getAxis()) return v;
        return cross(v, axis);
    }

    private static Direction counterClockwise(Direction axis, Direction v) {
        if (v.getAxis() == axis.getAxis()) return v;
        return cross(axis, v);
    }

    private static Direction cross(Direction a, Direction b) {
        int x = a.getStepY() * b.getStepZ() - a.getStepZ() * b.getStepY();
        int y = a.getStepZ() * b.getStepX() - a.getStepX() * b.getStepZ();
        int z = a.getStepX() * b.getStepY() - a.getStepY() * b.getStepX();
        for (var direction : Direction.values()) {
            if (direction.getStepX() == x && direction.getStepY() == y && direction.getStepZ() == z) return direction;
        }
        // Only reached for parallel a and b, which callers exclude.
        return a;
    }
}
