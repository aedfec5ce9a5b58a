package tv.melsatra.xycraft.machines.content.blocks.pipe;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.DyeColor;

import org.jspecify.annotations.Nullable;

/**
 * Colour filter of a pipe: None, or one of the sixteen dye colours.
 */
public enum ColorFilter implements StringRepresentable {
    None(null),
    White(DyeColor.WHITE),
    Orange(DyeColor.ORANGE),
    Magenta(DyeColor.MAGENTA),
    LightBlue(DyeColor.LIGHT_BLUE),
    Yellow(DyeColor.YELLOW),
    Lime(DyeColor.LIME),
    Pink(DyeColor.PINK),
    Gray(DyeColor.GRAY),
    LightGray(DyeColor.LIGHT_GRAY),
    Cyan(DyeColor.CYAN),
    Purple(DyeColor.PURPLE),
    Blue(DyeColor.BLUE),
    Brown(DyeColor.BROWN),
    Green(DyeColor.GREEN),
    Red(DyeColor.RED),
    Black(DyeColor.BLACK);

    /**
     * Stored by serialized name: "none" or the vanilla dye name, e.g. "light_blue".
     */
    public static final Codec<ColorFilter> CODEC = StringRepresentable.fromEnum(ColorFilter::values);

    private final @Nullable DyeColor _dye;

    ColorFilter(@Nullable DyeColor dye) {
        _dye = dye;
    }

    @Override
    public String getSerializedName() {
        return _dye == null ? "none" : _dye.getSerializedName();
    }
}
