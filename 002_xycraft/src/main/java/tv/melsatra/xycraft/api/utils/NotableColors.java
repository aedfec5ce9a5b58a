/*
 * Names three ARGB colors, serialized as lower-case constant names and displayed capitalised;
 * setColor replaces a constant's color for all users.
 */
package tv.melsatra.xycraft.api.utils;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

import org.apache.commons.lang3.StringUtils;

public enum NotableColors implements StringRepresentable, IColorSource {
    Creative(0xFFFF8800),
    Input(0xFF88BBFF),
    Output(0xFFFFAA22);

    @Override
    public String toString() {
        return StringUtils.capitalize(getSerializedName());
    }

    @Override
    public String getSerializedName() {
        // Locale.ROOT keeps lower-casing independent of locale, so Input always becomes input.
        return name().toLowerCase(Locale.ROOT);
    }

    private int Color;

    @Override
    public int getColor() {
        return Color;
    }

    public void setColor(int color) {
        Color = color;
    }

    NotableColors(int color) {
        Color = color;
    }
}
