/*
 * Drag handler that receives all of the drag data bundled in one DragContext record.
 */
package tv.melsatra.xycraft.core.ui.widgets.callbacks;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

@FunctionalInterface
public interface IDragCallback<T extends DrawableWidget<T>>
{
    boolean onDrag(DragContext ctx);

    /**
     * Packs the separate arguments into a DragContext, widening the widget to DrawableWidget<?>,
     * and returns what the context handler returns.
     */
    default boolean onDrag(T widget, double mouseX, double mouseY, int button, double deltaX, double deltaY, boolean draggingStartedInWidget) { return onDrag(new DragContext(widget, mouseX, mouseY, button, deltaX, deltaY, draggingStartedInWidget)); }

    record DragContext(DrawableWidget<?> widget, double mouseX, double mouseY, int button, double deltaX, double deltaY, boolean startedInWidget) { }
}
