// Stand-in for NeoForge's BakedColors: per-vertex ARGB colours of a baked quad.
package net.neoforged.neoforge.client.model.quad;

import java.util.Arrays;

public final class BakedColors {
    /** Opaque white on every vertex (no colour change). */
    public static final BakedColors DEFAULT = of(0xFFFFFFFF);

    private final int[] colors;

    private BakedColors(int[] colors) {
        this.colors = colors;
    }

    public static BakedColors of(int color) {
        return new BakedColors(new int[] {color, color, color, color});
    }

    public static BakedColors of(int color0, int color1, int color2, int color3) {
        return new BakedColors(new int[] {color0, color1, color2, color3});
    }

    public int color(int vertex) {
        return colors[vertex];
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BakedColors other && Arrays.equals(colors, other.colors);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(colors);
    }
}
