/*
 * Widget whose drawWidget draws nothing, obtainable only through create() because its constructor
 * is private, so it adds nothing beyond what DrawableWidget provides.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

public class DrawableCanvas extends DrawableWidget<DrawableCanvas>
{
    private DrawableCanvas() { }

    public static DrawableCanvas create() { return new DrawableCanvas(); }

    @Override
    public void drawWidget(GuiGraphicsExtractor graphics, float x, float y, double mouseX, double mouseY, int depth) { }
}
