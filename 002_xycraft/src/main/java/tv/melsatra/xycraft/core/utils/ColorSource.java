/*
 * Two IColorSource implementations: one resolves a dye through ColorUtils.getColorFromDye, and the
 * other returns a stored int as is.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.world.item.DyeColor;

import tv.melsatra.xycraft.api.utils.IColorSource;

public interface ColorSource {
    record Dye(DyeColor color) implements IColorSource {
        @Override
        public int getColor() { return ColorUtils.getColorFromDye(color()); }
    }

    record Arbitrary(int color) implements IColorSource {
        @Override
        public int getColor() { return color(); }
    }
}
