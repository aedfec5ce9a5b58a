// Stand-in for JEI's IDrawable: something JEI can draw at a position.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface IDrawable {
    int getWidth();

    int getHeight();

    default void draw(GuiGraphicsExtractor guiGraphics, int xOffset, int yOffset) {
    }
}
