// Stand-in for the host's TooltipDisplay: whether a tooltip is hidden and which components it hides.
package net.minecraft.world.item.component;

import java.util.LinkedHashSet;
import java.util.SequencedSet;
import net.minecraft.core.component.DataComponentType;

public record TooltipDisplay(boolean hideTooltip, SequencedSet<DataComponentType<?>> hiddenComponents) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false, new LinkedHashSet<>());

    public TooltipDisplay withHidden(DataComponentType<?> component, boolean hidden) {
        if (hiddenComponents.contains(component) == hidden) return this;
        SequencedSet<DataComponentType<?>> copy = new LinkedHashSet<>(hiddenComponents);
        if (hidden) copy.add(component);
        else copy.remove(component);
        return new TooltipDisplay(hideTooltip, copy);
    }

    public boolean shows(DataComponentType<?> component) {
        return !hideTooltip && !hiddenComponents.contains(component);
    }
}
