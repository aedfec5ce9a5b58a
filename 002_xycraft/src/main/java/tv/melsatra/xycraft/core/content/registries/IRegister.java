/*
 * No-op registration hooks for the mod bus and loading context; implementers override what they
 * need.
 */
package tv.melsatra.xycraft.core.content.registries;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoadingContext;

public interface IRegister {
    @SuppressWarnings("unused")
    default void register(IEventBus bus) {}
    default void register(ModLoadingContext context) {}
}
