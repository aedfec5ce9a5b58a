// Stand-in for the host's ARGB: packed 0xAARRGGBB color helpers.
package net.minecraft.util;

/**
 * Packs and unpacks 0xAARRGGBB ints channel by channel. Float channels become the floor of the
 * value times 255. setBrightness turns RGB into hue and saturation, then rebuilds the color with
 * Mth.hsvToArgb.
 */
public final class ARGB {
    private ARGB() {
    }

    public static int alpha(int c) { return c >>> 24; }
    public static int red(int c) { return c >> 16 & 0xFF; }
    public static int green(int c) { return c >> 8 & 0xFF; }
    public static int blue(int c) { return c & 0xFF; }
    public static int color(int a, int r, int g, int b) { return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF; }
    public static int as8BitChannel(float v) { return Mth.floor(v * 255.0F); }
    public static float alphaFloat(int c) { return alpha(c) / 255.0F; }
    public static float redFloat(int c) { return red(c) / 255.0F; }
    public static float greenFloat(int c) { return green(c) / 255.0F; }
    public static float blueFloat(int c) { return blue(c) / 255.0F; }
    public static int colorFromFloat(float a, float r, float g, float b) { return color(as8BitChannel(a), as8BitChannel(r), as8BitChannel(g), as8BitChannel(b)); }
    public static int opaque(int c) { return c | 0xFF000000; }
    public static int white(int alpha) { return color(alpha, 255, 255, 255); }
    public static int scaleRGB(int c, float scale) {
        return color(alpha(c), Math.clamp((long) (red(c) * scale), 0, 255), Math.clamp((long) (green(c) * scale), 0, 255), Math.clamp((long) (blue(c) * scale), 0, 255));
    }
    public static int linearLerp(float delta, int from, int to) {
        return color(Mth.lerpInt(delta, alpha(from), alpha(to)),
                as8BitChannel(srgbLerp(delta, redFloat(from), redFloat(to))),
                as8BitChannel(srgbLerp(delta, greenFloat(from), greenFloat(to))),
                as8BitChannel(srgbLerp(delta, blueFloat(from), blueFloat(to))));
    }
    private static float srgbLerp(float delta, float a, float b) {
        double la = Math.pow(a, 2.2), lb = Math.pow(b, 2.2);
        return (float) Math.pow(la + delta * (lb - la), 1.0 / 2.2);
    }
    public static int setBrightness(int c, float brightness) {
        int r = red(c), g = green(c), b = blue(c), a = alpha(c);
        int max = Math.max(Math.max(r, g), b);
        int min = Math.min(Math.min(r, g), b);
        float range = max - min;
        float saturation = max != 0 ? range / max : 0.0F;
        float hue;
        if (saturation == 0.0F) {
            hue = 0.0F;
        } else {
            float rr = (max - r) / range, gg = (max - g) / range, bb = (max - b) / range;
            if (r == max) hue = bb - gg;
            else if (g == max) hue = 2.0F + rr - bb;
            else hue = 4.0F + gg - rr;
            hue /= 6.0F;
            if (hue < 0.0F) hue++;
        }
        return Mth.hsvToArgb(hue, saturation, brightness, a);
    }
}
