package tv.melsatra.xycraft.core.utils;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.DyeColor;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.IColorSource;

/**
 * The sixteen vanilla dye colors as a color source, in DyeColor order. The serialized names are
 * the vanilla ones ("light_blue"), so they become part of block and item ids.
 */
public enum DyeColors implements StringRepresentable, IColorSource {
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

    private final DyeColor _dye;

    DyeColors(DyeColor dye) {
        _dye = dye;
    }

    /**
     * Null in, null out, so a stack that is not a dye gives null.
     */
    public static @Nullable DyeColors from(@Nullable DyeColor dye) {
        if (dye == null) return null;
        for (var color : values()) if (color._dye == dye) return color;
        return null;
    }

    /**
     * The dye whose color is nearest in RGB (alpha ignored). The fallback wins ties, so it is the
     * answer whenever no dye is strictly closer.
     */
    public static DyeColors getClosestDyeColor(int rgb, DyeColors fallback) {
        var best = fallback;
        var bestDistance = distance(rgb, fallback.getColor());
        for (var color : values()) {
            var distance = distance(rgb, color.getColor());
            if (distance < bestDistance) {
                best = color;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static int distance(int a, int b) {
        int dr = ((a >> 16) & 0xFF) - ((b >> 16) & 0xFF);
        int dg = ((a >> 8) & 0xFF) - ((b >> 8) & 0xFF);
        int db = (a & 0xFF) - (b & 0xFF);
        return dr * dr + dg * dg + db * db;
    }

    public DyeColor getDye() {
        return _dye;
    }

    /**
     * The opaque ARGB color the project uses for this dye (ColorUtils.getColorFromDye), so a dye's
     * own color snaps back to it in getClosestDyeColor.
     */
    @Override
    public int getColor() {
        return ColorUtils.getColorFromDye(_dye);
    }

    @Override
    public String getSerializedName() {
        return _dye.getSerializedName();
    }
}
