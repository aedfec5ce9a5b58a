// Stand-in for Jade's Element: a positioned, sized tooltip element.
package snownee.jade.api.ui;

import net.minecraft.client.gui.layouts.LayoutElement;

/**
 * Size comes from subclasses; position always stays zero.
 */
public abstract class Element implements LayoutElement {
    private int x;
    private int y;
    protected int width;
    protected int height;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
