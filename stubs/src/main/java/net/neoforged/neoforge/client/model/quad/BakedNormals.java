// Stand-in for NeoForge's BakedNormals: per-vertex normals of a baked quad, packed as signed bytes (x | y<<8 | z<<16).
package net.neoforged.neoforge.client.model.quad;

import java.util.Arrays;

public final class BakedNormals {
    /** No normals given: renderers compute them from the quad's face. */
    public static final BakedNormals UNSPECIFIED = new BakedNormals(new int[] {0, 0, 0, 0});

    private final int[] normals;

    private BakedNormals(int[] normals) {
        this.normals = normals;
    }

    public static BakedNormals of(int normal0, int normal1, int normal2, int normal3) {
        return new BakedNormals(new int[] {normal0, normal1, normal2, normal3});
    }

    public int normal(int vertex) {
        return normals[vertex];
    }

    public static int pack(float x, float y, float z) {
        return (((byte) Math.round(x * 127f)) & 0xFF)
                | ((((byte) Math.round(y * 127f)) & 0xFF) << 8)
                | ((((byte) Math.round(z * 127f)) & 0xFF) << 16);
    }

    public static float unpackX(int packed) {
        return ((byte) (packed & 0xFF)) / 127f;
    }

    public static float unpackY(int packed) {
        return ((byte) ((packed >> 8) & 0xFF)) / 127f;
    }

    public static float unpackZ(int packed) {
        return ((byte) ((packed >> 16) & 0xFF)) / 127f;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BakedNormals other && Arrays.equals(normals, other.normals);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(normals);
    }
}
