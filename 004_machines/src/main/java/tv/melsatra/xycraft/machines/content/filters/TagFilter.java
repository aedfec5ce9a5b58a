/*
 * Filter that accepts inputs whose type belongs to the given tag, so any member of the tag
 * matches, not one entry.
 */
package tv.melsatra.xycraft.machines.content.filters;

import net.minecraft.core.TypedInstance;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.tags.TagKey;

public record TagFilter<T>(
        TagKey<T> tag
) implements IFilter<T> {
    @Override
    public <TInput extends TypedInstance<T> & DataComponentGetter> boolean matches(TInput input) {
        return input.is(tag);
    }

    @Override
    public Type<?> type() {
        return null;
    }
}
