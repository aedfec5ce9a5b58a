/*
 * Colour helpers: stepping through dye colours, converting between packed ints and float vectors,
 * interpolating HSVA values, and scaling brightness.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.world.item.DyeColor;

import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ColorUtils {
    /**
     * Follows the DyeColor declaration order and wraps from BLACK back to WHITE.
     */
    public static DyeColor cycleToNextColor(DyeColor dye) {
        return switch (dye) {
            case DyeColor.WHITE -> DyeColor.ORANGE;
            case DyeColor.ORANGE -> DyeColor.MAGENTA;
            case DyeColor.MAGENTA -> DyeColor.LIGHT_BLUE;
            case DyeColor.LIGHT_BLUE -> DyeColor.YELLOW;
            case DyeColor.YELLOW -> DyeColor.LIME;
            case DyeColor.LIME -> DyeColor.PINK;
            case DyeColor.PINK -> DyeColor.GRAY;
            case DyeColor.GRAY -> DyeColor.LIGHT_GRAY;
            case DyeColor.LIGHT_GRAY -> DyeColor.CYAN;
            case DyeColor.CYAN -> DyeColor.PURPLE;
            case DyeColor.PURPLE -> DyeColor.BLUE;
            case DyeColor.BLUE -> DyeColor.BROWN;
            case DyeColor.BROWN -> DyeColor.GREEN;
            case DyeColor.GREEN -> DyeColor.RED;
            case DyeColor.RED -> DyeColor.BLACK;
            case DyeColor.BLACK -> DyeColor.WHITE;
        };
    }

    /**
     * Two dyes return fixed packed colours, and every other dye uses its texture diffuse colour.
     */
    public static int getColorFromDye(DyeColor color) {
        return switch (color){
            case DyeColor.LIGHT_BLUE -> -10318081;
            case DyeColor.PURPLE -> -5618467;
            default -> color.getTextureDiffuseColor();
        };
    }

    /**
     * Takes only the low 24 bits, so any alpha byte is ignored.
     */
    public static Vector3f convertToRGBVec(int color) {
        final float r = ((color >> 16) & 0xFF) / 255f;
        final float g = ((color >> 8) & 0xFF) / 255f;
        final float b = (color & 0xFF) / 255f;
        return new Vector3f(r, g, b);
    }

    public static Vector4f convertToRGBAVec(int argb) {
        final float a = ((argb >> 24) & 0xFF) / 255f;
        final float r = ((argb >> 16) & 0xFF) / 255f;
        final float g = ((argb >> 8) & 0xFF) / 255f;
        final float b = (argb & 0xFF) / 255f;
        return new Vector4f(r, g, b, a);
    }

    /**
     * Alpha is forced to opaque. Components are truncated, not clamped, so a value above 1.0
     * spills into the next byte up.
     */
    public static int convertToFRGB(Vector3f rgb) {
        return 0xFF000000 |
               ((int) (rgb.x * 255f) << 16) |
               ((int) (rgb.y * 255f) << 8) |
               ((int) (rgb.z * 255f));
    }

    public static int convertToARGB(Vector4f rgba) {
        return ((int) (rgba.w() * 255f) << 24) |
               ((int) (rgba.x() * 255f) << 16) |
               ((int) (rgba.y() * 255f) << 8) |
               ((int) (rgba.z() * 255f));
    }

    /**
     * Hue is in 0 to 1 and turns the short way round the circle. For example, from 0.9 to 0.1 the
     * delta becomes 0.2, and at t = 0.5 the hue wraps to 0.0. Saturation, value and alpha
     * interpolate linearly without clamping. The inputs are copied and left unchanged.
     */
    public static Vector4f lerpHSVA(Vector4f current, Vector4f target, float t) {
        Vector4f a = new Vector4f(current);
        Vector4f b = new Vector4f(target);

        float h1 = a.x;
        float h2 = b.x;

        float delta = h2 - h1;
        if (delta < 0) delta += 1f;

        if (delta > 0.5f) delta -= 1f;

        float hResult = h1 + delta * t;
        hResult %= 1f;
        if (hResult < 0) hResult += 1f;

        float s = a.y + t * (b.y - a.y);
        float v = a.z + t * (b.z - a.z);
        float alpha = a.w + t * (b.w - a.w);

        return new Vector4f(hResult, s, v, alpha);
    }

    /**
     * Scales RGB by the same factor and returns an opaque colour. Intensities above 1 can overflow
     * into neighbouring channels through convertToFRGB.
     */
    public static int multiply(int color, float intensity) {
        var vec = convertToRGBVec(color).mul(intensity, intensity, intensity);
        return convertToFRGB(vec);
    }

    private ColorUtils() {}
}
