/*
 * Defines five colors, each with a serialized name, a replaceable ARGB value and a vanilla map
 * color.
 */
package tv.melsatra.xycraft.api.utils;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.material.MapColor;

import org.apache.commons.lang3.StringUtils;

public enum XyCraftColors implements StringRepresentable, IColorSource {
    Blue("blue", 0xFF1164FF),
    Green("green", 0xff00ff00),
    Red("red", 0xffff0000),
    Dark("dark", 0xff1E1E1E),
    Light("light", 0xfffefefe);

    /**
     * fromEnum matches constants by getSerializedName, so changing a name string changes what
     * saved data must contain.
     */
    public static final Codec<XyCraftColors> CODEC = StringRepresentable.fromEnum(XyCraftColors::values);

    private final String name;
    private int Color;

    @Override
    public String toString() {
        // Capitalises the serialized name, so blue becomes Blue.
        return StringUtils.capitalize(getSerializedName());
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    @Override
    public int getColor() {
        return Color;
    }

    public void setColor(int color) {
        Color = color;
    }

    XyCraftColors(String name, int color) {
        this.name = name;
        Color = color;
    }

    public MapColor getMapColor() {
        // The switch has no default, so a new constant will not compile until it is mapped here.
        return switch (this) {
            case Blue -> MapColor.COLOR_BLUE;
            case Green -> MapColor.COLOR_GREEN;
            case Red -> MapColor.COLOR_RED;
            case Dark -> MapColor.COLOR_GRAY;
            case Light -> MapColor.TERRACOTTA_WHITE;
        };
    }
}
