/*
 * Callback that draw runs with the pose already pushed, before children and widget draw, so its
 * transforms apply to them.
 */
package tv.melsatra.xycraft.core.ui.widgets;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface IPreDraw<T extends DrawableWidget<T>> {
    void draw(T self, GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int depth);
}
