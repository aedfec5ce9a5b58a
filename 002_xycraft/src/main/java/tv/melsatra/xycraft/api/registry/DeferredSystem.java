/*
 * Holder type for tick system registrations, built only through createSystem so that the matching
 * register can return it from createHolder.
 */
package tv.melsatra.xycraft.api.registry;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

import tv.melsatra.xycraft.api.content.systems.ITickSystem;

public class DeferredSystem<T extends ITickSystem<?>> extends DeferredHolder<ITickSystem<?>, T> {
    private DeferredSystem(ResourceKey<ITickSystem<?>> key) {
        super(key);
    }

    public static DeferredSystem<ITickSystem<?>> createSystem(ResourceKey<ITickSystem<?>> key) {
        return new DeferredSystem<>(key);
    }
}
