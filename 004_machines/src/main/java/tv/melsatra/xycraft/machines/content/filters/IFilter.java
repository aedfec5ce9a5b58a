/*
 * Common contract for predicates over typed instances that also expose data components, each
 * reporting a type that wraps a codec.
 */
package tv.melsatra.xycraft.machines.content.filters;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.TypedInstance;
import net.minecraft.core.component.DataComponentGetter;

public interface IFilter<T> {
    <TInput extends TypedInstance<T> & DataComponentGetter> boolean matches(TInput input);
    Type<?> type();

    record Type<P extends IFilter<?>>(MapCodec<P> codec) { }

}
