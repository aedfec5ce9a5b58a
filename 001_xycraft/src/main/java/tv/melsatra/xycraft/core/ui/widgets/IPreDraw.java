/*
 * Callback that DrawableWidget.draw runs first, before the children and the widget's own drawing.
 */
package tv.melsatra.xycraft.core.ui.widgets;

import net.minecraft.client.gui.GuiGraphics;

public interface IPreDraw<T extends DrawableWidget<T>> {
	void draw(T thisWidget, GuiGraphics graphics, float x, float y, double mouseX, double mouseY, int depth);
}
