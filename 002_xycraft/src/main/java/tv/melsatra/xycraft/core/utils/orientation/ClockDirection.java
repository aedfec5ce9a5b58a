/*
 * Maps a rotation sense onto an axis direction: Clockwise returns the given AxisDirection
 * unchanged and CounterClockwise flips it, so POSITIVE becomes NEGATIVE.
 */
package tv.melsatra.xycraft.core.utils.orientation;

import net.minecraft.core.Direction;

public enum ClockDirection {
    Clockwise, CounterClockwise;

    public Direction.AxisDirection getAxisDirection(Direction.AxisDirection axis) {
        return switch (this) {
            case Clockwise -> axis;
            case CounterClockwise -> axis.opposite();
        };
    }
}
