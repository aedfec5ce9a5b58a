/*
 * Creates the component-data deferred register and its registry, then registers two marker entries
 * through it. Interface fields initialize in declaration order, so the register exists before the
 * registry is built and before any entry is added.
 */
package tv.melsatra.xycraft.core.content.componentdata;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.RegistryBuilder;

import tv.melsatra.xycraft.core.XyCraft;

public interface CoreComponentDataContent {

    /**
     * Must stay declared first: building Map runs the register's constructor, which reads this
     * field while the interface is still initializing, and it would see null if declared later.
     */
    ResourceKey<Registry<IComponentData>> RegistryKey = ResourceKey.createRegistryKey(XyCraft.id("component_data"));
    DeferredComponentDataRegister Map = DeferredComponentDataRegister.createComponentData("context_matters");
    /**
     * The builder callback adds nothing, so no extra registry options are set.
     */
    Registry<IComponentData> Registry = Map.makeRegistry(CoreComponentDataContent::empty);

    DeferredComponentData<CleanComponent> Clean = Map.registerComponentData("clean", CleanComponent::new);
    DeferredComponentData<DebugComponent> Debug = Map.registerComponentData("debug", DebugComponent::new);

    private static void empty(RegistryBuilder<IComponentData> builder) {
    }

}
