// Small replacement for the maker's volumetrics library: holder of a registered volume type.
package tv.melsatra.volumetrics.registry;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

public class DeferredVolume<T extends IVolume> extends DeferredHolder<IVolume.Type<?>, IVolume.Type<T>> {
    protected DeferredVolume(ResourceKey<IVolume.Type<?>> key) {
        super(key);
    }

    public static <T extends IVolume> DeferredVolume<T> createVolume(ResourceKey<IVolume.Type<?>> key) {
        return new DeferredVolume<>(key);
    }
}
