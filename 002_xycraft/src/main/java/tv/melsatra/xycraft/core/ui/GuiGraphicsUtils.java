/*
 * Static-only holder; the private constructor blocks instances and it declares nothing else.
 */
package tv.melsatra.xycraft.core.ui;

public final class GuiGraphicsUtils {
    private GuiGraphicsUtils() {
    }
}
