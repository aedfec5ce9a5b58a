/*
 * Scroll handler given the widget, mouse position and both scroll amounts; returns whether it
 * handled the scroll.
 */
package tv.melsatra.xycraft.core.ui.widgets.callbacks;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

@FunctionalInterface
public interface IScrollCallback<T extends DrawableWidget<T>>
{
    boolean onScroll(T widget, double mouseX, double mouseY, double scrollX, double scrollY);
}
