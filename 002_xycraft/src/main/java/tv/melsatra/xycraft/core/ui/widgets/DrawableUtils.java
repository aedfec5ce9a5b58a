/*
 * Holds helpers that change the GUI pose before a widget draws. rotate90 turns the pose about the
 * widget's centre in screen space, found from its Dimensions plus the parent offset.
 */
package tv.melsatra.xycraft.core.ui.widgets;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import tv.melsatra.xycraft.api.client.ClientTicks;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableImage;

public final class DrawableUtils {
    public static void rotate90(DrawableImage widget, GuiGraphicsExtractor graphics, double parentX, double parentY, double mouseX, double mouseY, int depth) {
        final var pose = graphics.pose();
        final double originX = widget.Dimensions.x + widget.Dimensions.width / 2f + parentX;
        final double originY = widget.Dimensions.y + widget.Dimensions.height / 2f + parentY;

        // Translating to the centre, rotating and translating back spins the pose about the centre
        // rather than the origin; the angle is a quarter turn in radians plus
        // ClientTicks.smooth().
        pose.translate((float) originX, (float) originY);
        pose.rotate((float) Math.PI / 2f + ClientTicks.smooth());
        pose.translate((float) -originX, (float) -originY);
    }

    public static <T extends DrawableWidget<T>> IPreDraw<T> rotate(float degrees) {
        return (self, graphics, parentX, parentY, mouseX, mouseY, depth) -> {
            final var pose = graphics.pose();
            final double originX = self.Dimensions.x + self.Dimensions.width / 2f + parentX;
            final double originY = self.Dimensions.y + self.Dimensions.height / 2f + parentY;
        };
    }

    private DrawableUtils() {
    }
}
