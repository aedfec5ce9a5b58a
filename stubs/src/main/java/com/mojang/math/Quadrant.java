// Stand-in for the host's Quadrant: a rotation by a multiple of 90 degrees.
package com.mojang.math;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import org.joml.Matrix3f;
import org.joml.Quaternionf;

public enum Quadrant {
    R0(0),
    R90(1),
    R180(2),
    R270(3);

    /** Written as degrees: 0, 90, 180 or 270. */
    public static final Codec<Quadrant> CODEC = Codec.INT.comapFlatMap(Quadrant::parseJson, quadrant -> quadrant.shift * 90);

    public final int shift;

    Quadrant(int shift) {
        this.shift = shift;
    }

    public static DataResult<Quadrant> parseJson(int degrees) {
        return switch (Math.floorMod(degrees, 360)) {
            case 0 -> DataResult.success(R0);
            case 90 -> DataResult.success(R90);
            case 180 -> DataResult.success(R180);
            case 270 -> DataResult.success(R270);
            default -> DataResult.error(() -> "Invalid rotation " + degrees + " found, only 0/90/180/270 allowed");
        };
    }

    public float radians() {
        return (float) Math.toRadians(shift * 90);
    }

    /** Rotation by x about X, then by y about Y (both clockwise seen from the positive axis, as block variants rotate). */
    public static OctahedralGroup fromXYAngles(Quadrant x, Quadrant y) {
        return fromXYZAngles(x, y, R0);
    }

    /** Rotation by z about Z first, then x about X, then y about Y. */
    public static OctahedralGroup fromXYZAngles(Quadrant x, Quadrant y, Quadrant z) {
        Quaternionf rotation = new Quaternionf().rotateYXZ(-y.radians(), -x.radians(), -z.radians());
        return OctahedralGroup.fromMatrix(rotation.get(new Matrix3f()));
    }
}
