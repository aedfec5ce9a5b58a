/*
 * Converts packed 32-bit colors between ARGB, RGBA and an AHSV layout that keeps alpha and stores
 * hue, saturation and value in the red, green and blue bytes. Each conversion is a lambda constant
 * of this single-method interface, so callers pick one and call convert.
 */
package tv.melsatra.xycraft.api.utils;

import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

public interface IColorConversion {

    IColorConversion ARGBtoAHSV = (argb) -> {
        //Get Rgb
        final int r = ARGB.red(argb), g = ARGB.green(argb), b = ARGB.blue(argb);
        final int a = ARGB.alpha(argb);

        final int cMax = Math.max(Math.max(r, g), b);
        // For black, hue and saturation are zero and the value byte is cMax, here 0.
        if (cMax == 0)
            return ARGB.color(a, 0, 0, cMax);

        final int cMin = Math.min(Math.min(r, g), b);
        final int cDif = cMax - cMin;
        // Greys have no hue, and their value keeps the raw channel byte.
        if (cDif == 0)
            return ARGB.color(a, 0, 0, cMax);

        //Calculate Hue
        float hue;
        final float gF = g, bF = b, rF = r;
        // The largest channel picks the hue sextant; for example, pure red 0xFFFF0000 gives hue 0,
        // s 1 and v 1, packed as 0xFF00FFFF.
        if (r == cMax)
            hue = (gF - bF) / cDif;
        else if (g == cMax)
            hue = (bF - rF) / cDif + 2f;
        else
            hue = (rF - gF) / cDif + 4f;
        hue /= 6f;
        // Hue goes negative when red is largest and blue exceeds green; adding 1 wraps it into [0,
        // 1).
        if (hue < 0)
            hue++;

        //Calculate Sat and Value
        final float fMax = cMax;
        final float s = cDif / fMax;
        final float v = fMax / 255f;

        return ARGB.colorFromFloat(a / 255f, hue, s, v);
    };
    IColorConversion ARGBtoRGBA = (color) -> ARGB.color(ARGB.red(color), ARGB.green(color), ARGB.blue(color), ARGB.alpha(color));
    /**
     * The input is read with ARGB accessors, so alpha() returns red, red() green, green() blue and
     * blue() alpha; passing them as (blue, alpha, red, green) restores A, R, G, B order.
     */
    IColorConversion RGBAtoARGB = (color) -> ARGB.color(ARGB.blue(color), ARGB.alpha(color), ARGB.red(color), ARGB.green(color));
    IColorConversion AHSVtoARGB = (color) -> {
        final int saturation = ARGB.green(color);
        final int brightness = ARGB.blue(color);
        final float brightness255 = brightness;
        final float brightnessStep = brightness255 + 0.5f;

        // Greyscale puts the value byte in all three channels; adding 0.5 before each int cast
        // here and below rounds non-negative values to nearest.
        if (saturation == 0) //Greyscale
            return ARGB.color(ARGB.alpha(color), (int) brightnessStep, (int) brightnessStep, (int) brightnessStep);

        final float hue = ARGB.red(color) / 255f;

        int color1;
        // h lies in [0, 6): its integer part picks the sextant and f is the position inside it.
        // For example, hue 0 with saturation 255 and value 255 takes case 0 and yields 0xFFFF0000.
        float h = (hue - Mth.floor(hue)) * 6;

        float f = h - Mth.floor(h);
        float saturatedBrightness = saturation / 255f * brightness255;
        float fSaturatedBrightness = saturatedBrightness * f;
        float fSaturationStep = fSaturatedBrightness + 0.5f;
        float saturatedBrightnessStep = saturatedBrightness + 0.5f;

        switch ((int) h) {
            case 0 -> color1 = ARGB.color(ARGB.alpha(color), (int) brightnessStep, (int) (brightness255 - saturatedBrightness + fSaturationStep), (int) (brightness255 - saturatedBrightnessStep));
            case 1 -> color1 = ARGB.color(ARGB.alpha(color), (int) (brightness255 - fSaturationStep), (int) brightnessStep, (int) (brightness255 - saturatedBrightnessStep));
            case 2 -> color1 = ARGB.color(ARGB.alpha(color), (int) (brightness255 - saturatedBrightnessStep), (int) brightnessStep, (int) (brightness255 - saturatedBrightness + fSaturationStep));
            case 3 -> color1 = ARGB.color(ARGB.alpha(color), (int) (brightness255 - saturatedBrightnessStep), (int) (brightness255 - fSaturationStep), (int) brightnessStep);
            case 4 -> color1 = ARGB.color(ARGB.alpha(color), (int) (brightness255 - saturatedBrightness + fSaturationStep), (int) (brightness255 - saturatedBrightnessStep), (int) brightnessStep);
            case 5 -> color1 = ARGB.color(ARGB.alpha(color), (int) brightnessStep, (int) (brightness255 - saturatedBrightnessStep), (int) (brightness255 - fSaturationStep));
            default -> color1 = ARGB.color(255,0,0,0);
        }

        return color1;
    };

    int convert(int color);
}
