package tv.melsatra.xycraft.api.content;

import net.minecraft.util.StringRepresentable;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.api.utils.XyCraftColors;

/**
 * The older name of the XyCraft palette, kept for code that still keys maps by it. Each constant
 * follows its XyCraftColors twin, including colors changed at runtime.
 */
public enum CustomColors implements StringRepresentable, IColorSource {
    Blue(XyCraftColors.Blue),
    Green(XyCraftColors.Green),
    Red(XyCraftColors.Red),
    Dark(XyCraftColors.Dark),
    Light(XyCraftColors.Light);

    private final XyCraftColors _color;

    CustomColors(XyCraftColors color) {
        _color = color;
    }

    public XyCraftColors toXyCraftColors() {
        return _color;
    }

    @Override
    public int getColor() {
        return _color.getColor();
    }

    @Override
    public String getSerializedName() {
        return _color.getSerializedName();
    }
}
