/*
 * Shows one of four optional widgets, chosen by the current InteractionState, so a control can
 * change its look when idle, selected, hovered or disabled. The state is a public field, set
 * directly or through setState, and drawWidget reads it on every frame to draw the matching widget
 * at the same parent offset.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

public class DrawableInteractable extends DrawableWidget<DrawableInteractable> {

    public enum InteractionState {
        IDLE,
        SELECTED,
        HOVERED,
        DISABLED
    }

    /**
     * These widgets are drawn directly rather than added as children; a null slot makes its state
     * draw nothing.
     */
    @Nullable DrawableWidget<?> idleWidget;
    @Nullable DrawableWidget<?> selectedWidget;
    @Nullable DrawableWidget<?> hoveredWidget;
    @Nullable DrawableWidget<?> disabledWidget;

    protected DrawableInteractable() {
    }

    public static DrawableInteractable create() {
        return new DrawableInteractable();
    }

    public InteractionState state = InteractionState.IDLE;

    public DrawableInteractable setState(InteractionState state) {
        this.state = state;
        return this;
    }

    @Override
    protected void drawWidget(GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int alpha) {
        switch (state) {
            case IDLE -> { if (idleWidget != null) idleWidget.draw(graphics, parentX, parentY, mouseX, mouseY, alpha); }
            case SELECTED -> { if (selectedWidget != null) selectedWidget.draw(graphics, parentX, parentY, mouseX, mouseY, alpha); }
            case HOVERED -> { if (hoveredWidget != null) hoveredWidget.draw(graphics, parentX, parentY, mouseX, mouseY, alpha); }
            case DISABLED -> { if (disabledWidget != null) disabledWidget.draw(graphics, parentX, parentY, mouseX, mouseY, alpha); }
        }
    }
}
