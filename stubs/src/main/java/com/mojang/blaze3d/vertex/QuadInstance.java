// Stand-in for the host's QuadInstance: per-vertex colour and light of a quad being rendered.
package com.mojang.blaze3d.vertex;

import java.util.Arrays;

public class QuadInstance {
    private final int[] colors = new int[4];
    private final float[] shade = new float[4];

    public QuadInstance() {
        Arrays.fill(colors, -1);
        Arrays.fill(shade, 1.0f);
    }

    /** Multiplies every vertex colour channel-wise by the given ARGB colour (-1 leaves them unchanged). */
    public void multiplyColor(int argb) {
        for (int i = 0; i < 4; i++) colors[i] = multiply(colors[i], argb);
    }

    private static int multiply(int a, int b) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int channel = ((a >>> shift) & 0xFF) * ((b >>> shift) & 0xFF) / 255;
            result |= channel << shift;
        }
        return result;
    }

}
