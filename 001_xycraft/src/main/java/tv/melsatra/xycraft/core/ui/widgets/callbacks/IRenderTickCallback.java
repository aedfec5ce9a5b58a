/*
 * A per-frame hook that receives the widget, the graphics context, the draw origin, the mouse
 * position, a slot index and two tick fractions.
 */
package tv.melsatra.xycraft.core.ui.widgets.callbacks;

import net.minecraft.client.gui.GuiGraphics;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

public interface IRenderTickCallback<T extends DrawableWidget<T>> {
    void process(T t, GuiGraphics graphics, float x, float y, double mouseX, double mouseY, int slotIndex, float tickOverflow, float tickPercent);
}
