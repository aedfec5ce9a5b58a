/*
 * Holder type handed out for multiblock type registrations. Its private constructor leaves
 * createSystem as the only way to build one, and the matching register's createHolder calls it.
 */
package tv.melsatra.xycraft.api.registry;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

import tv.melsatra.xycraft.api.content.IMultiBlockType;

public class DeferredMultiBlockMachine<T extends IMultiBlockType<?>> extends DeferredHolder<IMultiBlockType<?>, T> {
    private DeferredMultiBlockMachine(ResourceKey<IMultiBlockType<?>> key) {
        super(key);
    }

    public static DeferredMultiBlockMachine<IMultiBlockType<?>> createSystem(ResourceKey<IMultiBlockType<?>> key) {
        return new DeferredMultiBlockMachine<>(key);
    }
}
