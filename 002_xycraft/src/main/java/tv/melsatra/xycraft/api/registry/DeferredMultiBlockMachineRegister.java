/*
 * Deferred register bound to the multiblock type registry key that yields
 * DeferredMultiBlockMachine holders instead of plain DeferredHolders. DeferredRegister.register
 * obtains each holder through the overridden createHolder, which is what lets the casts in
 * registerMachine hold at runtime.
 */
package tv.melsatra.xycraft.api.registry;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.content.IMultiBlockType;

public class DeferredMultiBlockMachineRegister extends DeferredRegister<IMultiBlockType<?>> {
    private DeferredMultiBlockMachineRegister(String namespace) {
        super(XyCraftAPI.Keys.MULTI_BLOCK_TYPE, namespace);
    }

    public static DeferredMultiBlockMachineRegister createMap(String modId) {
        return new DeferredMultiBlockMachineRegister(modId);
    }

    public <T extends IMultiBlockType<?>> DeferredMultiBlockMachine<T> registerMachine(String name, Supplier<T> factory) {
        // Unchecked cast. Type arguments are erased, so only the holder's class matters, and
        // createHolder always supplies a DeferredMultiBlockMachine.
        return (DeferredMultiBlockMachine<T>) register(name, factory);
    }

    @Override
    protected <I extends IMultiBlockType<?>> DeferredHolder<IMultiBlockType<?>, I> createHolder(
            ResourceKey<? extends Registry<IMultiBlockType<?>>> registryKey, Identifier key) {
        // Builds the full key from the registry key and the entry's identifier.
        return (DeferredHolder<IMultiBlockType<?>, I>) DeferredMultiBlockMachine.createSystem(ResourceKey.create(registryKey, key));
    }
}
