/*
 * Per-frame hook receiving the widget, graphics, draw position, mouse position, an index, partial
 * tick and a delta.
 */
package tv.melsatra.xycraft.core.ui.widgets.callbacks;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

public interface IRenderTickCallback<T extends DrawableWidget<T>>
{
    void process(T widget, GuiGraphicsExtractor graphics, float x, float y, double mouseX, double mouseY, int index, float partialTick, float delta);
}
