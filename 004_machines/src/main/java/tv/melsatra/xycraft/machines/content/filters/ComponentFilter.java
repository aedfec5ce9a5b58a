/*
 * Filter that accepts any input carrying the given data component type, whatever value that
 * component holds.
 */
package tv.melsatra.xycraft.machines.content.filters;

import net.minecraft.core.TypedInstance;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;

public record ComponentFilter<T>(
        DataComponentType<?> componentType
) implements IFilter<T> {
    @Override
    public <TInput extends TypedInstance<T> & DataComponentGetter> boolean matches(TInput input) {
        // Only the component's presence is checked; its stored value is never compared.
        return input.has(componentType);
    }

    @Override
    public Type<?> type() {
        return null;
    }
}
