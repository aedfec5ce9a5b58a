package tv.melsatra.xycraft.core.ui.widgets.callbacks;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

/**
 * One callback receives both the press and the release of a button. Handlers that care about only
 * one of them must check Action, or they run twice per click.
 */
@FunctionalInterface
public interface IClickCallback<T extends DrawableWidget<T>>
{
    /**
     * Called when a mouse button is clicked on the widget.
     *
     * @param widget The widget that was clicked.
     * @param mouseX The x-coordinate of the mouse when the click occurred.
     * @param mouseY The y-coordinate of the mouse when the click occurred.
     * @param button The mouse button that was clicked.
     * @param action The action that occurred (Down or Up).
     * @return boolean indicating whether the click was handled.
     */
    boolean onClick(T widget, double mouseX, double mouseY, int button, Action action);

    /**
     * Enum representing the action that occurred when a mouse button was clicked.
     */
    enum Action
    {
        /**
         * The mouse button was pressed down.
         */
        Down,

        /**
         * The mouse button was released.
         */
        Up
    }
}
