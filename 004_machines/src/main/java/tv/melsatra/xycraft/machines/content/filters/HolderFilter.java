/*
 * Filter that accepts inputs whose type is exactly the given registry holder, so only that one
 * entry matches.
 */
package tv.melsatra.xycraft.machines.content.filters;

import net.minecraft.core.Holder;
import net.minecraft.core.TypedInstance;
import net.minecraft.core.component.DataComponentGetter;

public record HolderFilter<T>(
        Holder<T> holder
) implements IFilter<T> {
    @Override
    public <TInput extends TypedInstance<T> & DataComponentGetter> boolean matches(TInput input) {
        return input.is(holder);
    }

    @Override
    public Type<?> type() {
        return null;
    }
}
