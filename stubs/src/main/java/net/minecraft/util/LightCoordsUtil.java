// Stand-in for the host's LightCoordsUtil: packed (block, sky) light coordinates.
package net.minecraft.util;

/**
 * Packs block light at bit 4 and sky light at bit 20, four bits each.
 */
public final class LightCoordsUtil {
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightCoordsUtil() {
    }

    public static int pack(int block, int sky) { return block << 4 | sky << 20; }

    public static int block(int packed) { return packed >>> 4 & 0xF; }

    public static int sky(int packed) { return packed >>> 20 & 0xF; }

    public static int lightCoordsWithEmission(int packed, int emission) {
        if (emission == 0) return packed;
        return pack(Math.max(block(packed), emission), Math.max(sky(packed), emission));
    }
}
