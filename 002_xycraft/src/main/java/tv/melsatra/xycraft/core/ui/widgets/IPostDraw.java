/*
 * Callback that draw runs after the widget and its children have drawn, still inside their pushed
 * pose.
 */
package tv.melsatra.xycraft.core.ui.widgets;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface IPostDraw<T extends DrawableWidget<T>> {
    void draw(T self, GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int depth);
}
