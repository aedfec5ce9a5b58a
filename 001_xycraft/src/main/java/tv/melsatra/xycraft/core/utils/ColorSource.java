/*
 * Two IColorSource records supply a packed color int: Arbitrary hands back its stored value
 * unchanged, while Dye converts its DyeColor through ColorUtils on every getColor call.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.world.item.DyeColor;

import tv.melsatra.xycraft.api.content.IColorSource;

public interface ColorSource {
    public record Arbitrary(int color) implements IColorSource {
        @Override
        public int getColor() {
            return color;
        }
    }

    public record Dye(DyeColor color) implements IColorSource {
        @Override
        public int getColor() {
            return ColorUtils.getColorFromDye(color);
        }
    }
}
