/*
 * drawWidget is empty, so a canvas renders nothing of its own. The private constructor means
 * instances come only from create().
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import net.minecraft.client.gui.GuiGraphics;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

public class DrawableCanvas extends DrawableWidget<DrawableCanvas> {

    private DrawableCanvas() {

    }

    public static DrawableCanvas create() {
        return new DrawableCanvas();
    }

    @Override
    public void drawWidget(GuiGraphics graphics, float parentX, float parentY, double mouseX, double mouseY, int slotIndex) {

    }
}
