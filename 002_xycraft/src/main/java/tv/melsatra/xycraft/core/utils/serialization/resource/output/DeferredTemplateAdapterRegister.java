/*
 * Registers template adapter types under a given namespace and hands back typed holders.
 * Registering a type bundles the template class, its map and stream codecs, an IO mode and a
 * factory. Each adapter built from decoded or looked-up templates points back at the registered
 * type. The holder class is swapped in through the holder hook so the unchecked cast in
 * registerTemplate holds.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource.output;

import com.mojang.serialization.MapCodec;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.transfer.resource.Resource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.resource.ResourceIOContent;

public class DeferredTemplateAdapterRegister extends DeferredRegister<ITemplateAdapter.Type<?, ?, ?>> {

    private DeferredTemplateAdapterRegister(String namespace) { super(ResourceIOContent.Templates.RegistryKey, namespace); }

    public static DeferredTemplateAdapterRegister createRegister(String modId) { return new DeferredTemplateAdapterRegister(modId); }

    @SuppressWarnings("unchecked")
    public <TTemplate, TResource extends Resource> DeferredTemplateAdapter<TTemplate, TResource> registerTemplate(String name, Class<TTemplate> templateClass, MapCodec<TTemplate> templateCodec, StreamCodec<RegistryFriendlyByteBuf, TTemplate> templateStreamCodec, IOMode ioMode, Function<TTemplate, Quantified<TResource>> adapter) {
        // The supplier and factories need the holder that register returns, so it is passed
        // through this reference and read only when a factory runs.
        var ref = new AtomicReference<DeferredTemplateAdapter<TTemplate, TResource>>();
        // Three separate factory instances are built, but all read the same reference, so each
        // resolves to the same registered type.
        ref.set((DeferredTemplateAdapter<TTemplate, TResource>) register(name, () -> new ITemplateAdapter.Type<>(templateClass, TemplateToQuantifiedAdapter.mapCodec(templateCodec, createFactory(adapter, ref)), TemplateToQuantifiedAdapter.streamCodec(templateStreamCodec, createFactory(adapter, ref)), ioMode, createFactory(adapter, ref))));
        // Register returns before its supplier runs, so the reference is already set here.
        return Objects.requireNonNull(ref.get());
    }

    private static <TTemplate, TResource extends Resource> ITemplateAdapter.OutputFactory<TTemplate, TResource, TemplateToQuantifiedAdapter<TTemplate, TResource>> createFactory(Function<TTemplate, Quantified<TResource>> adapter, AtomicReference<@Nullable DeferredTemplateAdapter<TTemplate, TResource>> type) {
        // Resolving happens on each create call rather than once, so adapters can only be made
        // once the holder is set and bound to its registered type.
        return template -> new TemplateToQuantifiedAdapter<>(template, adapter, Objects.requireNonNull(type.get()).get());
    }

    /**
     * Builds each holder as a DeferredTemplateAdapter; registerTemplate casts register's result to
     * that class.
     */
    protected <I extends ITemplateAdapter.Type<?, ?, ?>> DeferredHolder<ITemplateAdapter.Type<?, ?, ?>, I> createHolder(ResourceKey<? extends Registry<ITemplateAdapter.Type<?, ?, ?>>> registryKey, Identifier key) {
        return (DeferredHolder<ITemplateAdapter.Type<?, ?, ?>, I>) DeferredTemplateAdapter.createResource(ResourceKey.create(registryKey, key));
    }
}
