/*
 * Describes a template paired with a way to turn it into a Quantified resource, plus the
 * registered type that encodes it. The codec writes the type's registry name under "type", then
 * hands off to that type's map codec. The stream codec writes the registry entry, then that type's
 * stream codec. The static of method finds a type for a bare template object and builds its
 * adapter.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource.output;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.transfer.resource.Resource;

import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.resource.ResourceIOContent;

public interface ITemplateAdapter {
    /**
     * Decoding reads the "type" name first, so the rest of the map must match that type's
     * templateMapCodec.
     */
    Codec<ITemplateAdapter> CODEC = ResourceIOContent.Templates.Registry.byNameCodec().dispatch("type", ITemplateAdapter::type, Type::templateMapCodec);
    StreamCodec<RegistryFriendlyByteBuf, ITemplateAdapter> STREAM_CODEC = ByteBufCodecs.registry(ResourceIOContent.Templates.RegistryKey).dispatch(ITemplateAdapter::type, Type::templateStreamCodec);

    @SuppressWarnings("unchecked")
    static <TTemplate, TResource extends Resource> TemplateToQuantifiedAdapter<TTemplate, TResource> of(TTemplate template) {
        // The match is on the exact runtime class, so a subclass of a registered template class is
        // not found.
        var matchingClass = template.getClass();
        // Scans every registered type in registry order, and the first type whose class matches
        // wins.
        for (var type : ResourceIOContent.Templates.Registry) {
            if (type.templateClass() == matchingClass) return ((OutputFactory<TTemplate, TResource, TemplateToQuantifiedAdapter<TTemplate, TResource>>) type.outputFactory()).create(template);
        }
        // Reached when no registered type has this exact class, including when the registry is
        // empty.
        throw new IllegalArgumentException("template class " + matchingClass + " is not supported");
    }

    Object template();

    <T extends Resource> Quantified<T> instantiateQuantified();

    Type<?, ?, ?> type();

    /**
     * The class is what of matches on, and both codecs build adapters through the same
     * outputFactory.
     */
    record Type<TTemplate, TResource extends Resource, TAdapter extends TemplateToQuantifiedAdapter<TTemplate, TResource>>(Class<TTemplate> templateClass, MapCodec<TAdapter> templateMapCodec, StreamCodec<RegistryFriendlyByteBuf, TAdapter> templateStreamCodec, IOMode ioMode, OutputFactory<TTemplate, TResource, TAdapter> outputFactory) {
    }

    @FunctionalInterface
    interface OutputFactory<TTemplate, TResource extends Resource, S extends TemplateToQuantifiedAdapter<TTemplate, TResource>> {
        /**
         * Wraps one template in an adapter; codecs call it on each decode.
         */
        S create(TTemplate template);
    }
}
