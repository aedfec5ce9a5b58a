// Stand-in for the host's LayoutElement: a positioned, sized element of a layout.
package net.minecraft.client.gui.layouts;

public interface LayoutElement {
    default int getX() { return 0; }

    default int getY() { return 0; }

    default int getWidth() { return 0; }

    default int getHeight() { return 0; }
}
