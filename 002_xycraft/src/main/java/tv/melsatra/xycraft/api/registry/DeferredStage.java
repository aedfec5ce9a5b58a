/*
 * Holder type for stage type registrations, parameterized by the stage class so callers get a
 * typed IStage.Type. It is created only through createResource.
 */
package tv.melsatra.xycraft.api.registry;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

import tv.melsatra.xycraft.api.content.stages.IStage;

public class DeferredStage<TStage extends IStage> extends DeferredHolder<IStage.Type<?>, IStage.Type<TStage>> {
    private DeferredStage(ResourceKey<IStage.Type<?>> key) {
        super(key);
    }

    public static <TStage extends IStage> DeferredStage<TStage> createResource(ResourceKey<IStage.Type<?>> key) {
        return new DeferredStage<>(key);
    }
}
