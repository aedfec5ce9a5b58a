/*
 * Deferred register for tick systems under the tick systems registry key. Its overloads adapt
 * several factory shapes into the plain Supplier that DeferredRegister.register takes. The block
 * and machine variants pass suppliers of attachment types into the factory: one for the system
 * configuration and one for the position or instance map, given either directly or through a
 * content object. Each returned holder comes from the overridden createHolder, so the casts to
 * DeferredSystem hold.
 */
package tv.melsatra.xycraft.api.registry;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.api.content.IMultiBlockType;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.BlockSystemContent;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.IMachineTickSystem;
import tv.melsatra.xycraft.api.content.systems.ITickSystem;
import tv.melsatra.xycraft.api.content.systems.MachineInstanceMap;
import tv.melsatra.xycraft.api.content.systems.MachineSystemContent;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;

public class DeferredSystemRegister extends DeferredRegister<ITickSystem<?>> {
    private DeferredSystemRegister(String namespace) {
        super(XyCraftAPI.Keys.TICK_SYSTEMS, namespace);
    }

    public static DeferredSystemRegister createMap(String modId) {
        return new DeferredSystemRegister(modId);
    }

    public <T extends ITickSystem<?>> DeferredSystem<T> registerSystem(String name, Supplier<T> factory) {
        // The factory is passed to register unchanged, and the cast to the caller's T is
        // unchecked.
        return (DeferredSystem<T>) register(name, factory);
    }

    public <T extends ITickSystem<?>> DeferredSystem<T> registerSystem(String name,
                                                                       Function<Supplier<AttachmentType<TickSystemConfiguration>>, T> factory,
                                                                       Supplier<AttachmentType<TickSystemConfiguration>> systemInfo) {
        // The factory receives the supplier itself, not its value, so the attachment type can be
        // resolved later, when the system needs it.
        return (DeferredSystem<T>) register(name, () -> factory.apply(systemInfo));
    }

    public <T extends IBlockTickSystem> DeferredSystem<T> registerBlockSystem(String name,
                                                                              BiFunction<Supplier<AttachmentType<TickSystemConfiguration>>, Supplier<AttachmentType<BlockPosMap>>, T> factory,
                                                                              Supplier<AttachmentType<TickSystemConfiguration>> systemInfo,
                                                                              Supplier<AttachmentType<BlockPosMap>> posMap) {
        // Both suppliers are deferred the same way, and the factory runs only when the registry
        // invokes this lambda.
        return (DeferredSystem<T>) register(name, () -> factory.apply(systemInfo, posMap));
    }

    public <T extends IBlockTickSystem> DeferredSystem<T> registerBlockSystem(String name,
                                                                              BiFunction<Supplier<AttachmentType<TickSystemConfiguration>>, Supplier<AttachmentType<BlockPosMap>>, T> factory,
                                                                              BlockSystemContent content) {
        // The content accessors are called inside the lambda, so they are read when registration
        // runs, not when this method is called.
        return (DeferredSystem<T>) register(name, () -> factory.apply(content.systemInfo(), content.posMap()));
    }

    public <TInstance extends IMultiBlockType.MachineInstance, TType extends IMultiBlockType<TInstance>, T extends IMachineTickSystem<TInstance, TType>> DeferredSystem<T> registerMachine(String name,
                                                                                                                                                                                       BiFunction<Supplier<AttachmentType<TickSystemConfiguration>>, Supplier<AttachmentType<MachineInstanceMap<TInstance>>>, T> factory,
                                                                                                                                                                                       MachineSystemContent<TInstance> content) {
        // Works like the block variant, but the second supplier yields a MachineInstanceMap of
        // TInstance, which ties the system's instance type to the content's.
        return (DeferredSystem<T>) register(name, () -> factory.apply(content.systemInfo(), content.posMap()));
    }

    @Override
    protected <I extends ITickSystem<?>> DeferredHolder<ITickSystem<?>, I> createHolder(
            ResourceKey<? extends Registry<ITickSystem<?>>> registryKey, Identifier key) {
        // Unchecked cast over erased generics, where only the runtime class DeferredSystem
        // matters.
        return (DeferredHolder<ITickSystem<?>, I>) DeferredSystem.createSystem(ResourceKey.create(registryKey, key));
    }
}
