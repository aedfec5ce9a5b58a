/*
 * Typed deferred holder for component-data entries. The private constructor leaves the static
 * factory as the only way to create one, and the component-data register calls that factory for
 * every holder it builds.
 */
package tv.melsatra.xycraft.core.content.componentdata;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class DeferredComponentData<T extends IComponentData> extends DeferredHolder<IComponentData, T> {

    private DeferredComponentData(ResourceKey<IComponentData> key) {
        super(key);
    }

    public static <T extends IComponentData> DeferredComponentData<T> createComponentData(ResourceKey<IComponentData> key) {
        return new DeferredComponentData<>(key);
    }

}
