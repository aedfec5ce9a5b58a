package tv.melsatra.xycraft.machines.temp;

import net.minecraft.core.Direction;
import net.minecraft.util.Util;

import tv.melsatra.contextmatters.utils.DirectionUtils;

public enum RelativeSide {
    Front(Direction.NORTH),
    Back(Direction.SOUTH),
    Up(Direction.UP),
    Bottom(Direction.DOWN),
    Left(Direction.WEST),
    Right(Direction.EAST);
    /**
     * Reverse lookup indexed by Direction ordinal. The six sides cover the six directions once
     * each, so every slot is filled.
     */
    private static final RelativeSide[] _originalSides = Util.make(() -> {
        var temp = new RelativeSide[DirectionUtils.CACHED_VALUES.length];
        for (var side : RelativeSide.values()) temp[side._original.ordinal()] = side;
        return temp;
    });
    private final Direction _original;


    RelativeSide(Direction nonRotatedSide) {
        this._original = nonRotatedSide;
    }

    /**
     * Maps an unrotated world direction to the side that starts there.
     */
    public static RelativeSide originalFrom(Direction side) {
        return _originalSides[side.ordinal()];
    }

    public Direction originalTo() {
        return _original;
    }
}
