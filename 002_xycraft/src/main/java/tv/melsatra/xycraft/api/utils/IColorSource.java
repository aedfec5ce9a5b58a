/*
 * Supplies one packed integer color, implemented by both color enums here.
 */
package tv.melsatra.xycraft.api.utils;

public interface IColorSource {
    int getColor();
}
