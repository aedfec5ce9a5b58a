/*
 * Callback run with a widget and the partial tick, returning nothing.
 */
package tv.melsatra.xycraft.core.ui.widgets.callbacks;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

public interface IContainerTickCallback<T extends DrawableWidget<T>>
{
    void process(T widget, float partialTick);
}
