/*
 * Slot colour constants as packed ints, with NONE as zero.
 */
package tv.melsatra.xycraft.core.ui.slots;

public interface ColoredSlot {
    int NONE = 0;
    int RED = 2139100437;
    int ORANGE = 2143065409;
    int BLUE = 2136705500;

    int getColor();
}
