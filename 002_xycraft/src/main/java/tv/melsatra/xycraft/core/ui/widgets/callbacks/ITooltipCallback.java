/*
 * Tooltip hook that appends lines to the given list for a widget at a mouse position.
 */
package tv.melsatra.xycraft.core.ui.widgets.callbacks;

import java.util.List;

import net.minecraft.network.chat.Component;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

@FunctionalInterface
public interface ITooltipCallback<T extends DrawableWidget<T>>
{
    void onTooltip(T widget, double mouseX, double mouseY, List<Component> tooltip);
}
