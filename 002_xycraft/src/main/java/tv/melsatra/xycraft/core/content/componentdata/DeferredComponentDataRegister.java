/*
 * Deferred register tied to the component-data registry key that hands out DeferredComponentData
 * holders instead of plain DeferredHolder instances. Overriding createHolder is what makes the
 * cast in registerComponentData hold, because every holder that register returns comes from that
 * override.
 */
package tv.melsatra.xycraft.core.content.componentdata;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DeferredComponentDataRegister extends DeferredRegister<IComponentData> {

    private DeferredComponentDataRegister(String namespace) {
        // Reads the registry key from CoreComponentDataContent, so that field must already be set
        // when the register is created.
        super(CoreComponentDataContent.RegistryKey, namespace);
    }

    public static DeferredComponentDataRegister createComponentData(String modId) {
        return new DeferredComponentDataRegister(modId);
    }

    public <T extends IComponentData> DeferredComponentData<T> registerComponentData(String name, Supplier<T> instance) {
        // The unchecked cast is valid only while createHolder below keeps returning
        // DeferredComponentData.
        return (DeferredComponentData<T>) this.register(name, instance);
    }

    protected <I extends IComponentData> DeferredHolder<IComponentData, I> createHolder(
            ResourceKey<? extends Registry<IComponentData>> registryKey, Identifier key
    ) {
        return DeferredComponentData.createComponentData(ResourceKey.create(registryKey, key));
    }

}
