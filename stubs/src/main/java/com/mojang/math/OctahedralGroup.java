// Stand-in for the host's OctahedralGroup: a whole-block rotation/reflection as a signed permutation matrix.
package com.mojang.math;

import org.joml.Matrix3fc;

import java.util.Arrays;

public final class OctahedralGroup {
    public static final OctahedralGroup IDENTITY = new OctahedralGroup(new int[]{1, 0, 0, 0, 1, 0, 0, 0, 1});

    /** Row-major integer matrix entries (each -1, 0 or 1). */
    private final int[] m;

    private OctahedralGroup(int[] m) {
        this.m = m;
    }

    /** The group element nearest to the given rotation matrix (entries rounded to -1/0/1). */
    public static OctahedralGroup fromMatrix(Matrix3fc matrix) {
        int[] m = new int[9];
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++)
                m[row * 3 + col] = Math.round(matrix.get(col, row));
        return new OctahedralGroup(m);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OctahedralGroup other && Arrays.equals(m, other.m);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(m);
    }

    @Override
    public String toString() {
        return "OctahedralGroup" + Arrays.toString(m);
    }
}
