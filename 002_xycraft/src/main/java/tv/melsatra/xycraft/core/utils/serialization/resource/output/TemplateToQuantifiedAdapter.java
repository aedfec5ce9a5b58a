/*
 * Holds one template and turns it into a Quantified resource on demand, caching the result. The
 * static helpers lift a template codec into an adapter codec. Decoding runs the type's factory,
 * and encoding writes back only the template. The prefab function and the type are fixed per
 * instance, so two adapters with equal templates compute separate Quantified values.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource.output;

import com.mojang.serialization.MapCodec;

import java.util.Objects;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.transfer.resource.Resource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.utils.resources.Quantified;

public final class TemplateToQuantifiedAdapter<TTemplate, TResource extends Resource> implements ITemplateAdapter {

    public static <TTemplate, TResource extends Resource, S extends TemplateToQuantifiedAdapter<TTemplate, TResource>> MapCodec<S> mapCodec(MapCodec<TTemplate> templateCodec, ITemplateAdapter.OutputFactory<TTemplate, TResource, S> outputFactory) {
        // Only the template is serialized; the prefab and type come back from the factory on
        // decode.
        return templateCodec.xmap(outputFactory::create, TemplateToQuantifiedAdapter::template);
    }

    public static <TTemplate, TResource extends Resource, S extends TemplateToQuantifiedAdapter<TTemplate, TResource>> StreamCodec<RegistryFriendlyByteBuf, S> streamCodec(StreamCodec<RegistryFriendlyByteBuf, TTemplate> templateStreamCodec, ITemplateAdapter.OutputFactory<TTemplate, TResource, S> outputFactory) {
        // The wire form is just the template's stream encoding.
        return StreamCodec.composite(templateStreamCodec, TemplateToQuantifiedAdapter::template, outputFactory::create);
    }

    private final TTemplate template;
    private final Function<TTemplate, Quantified<TResource>> prefab;
    /**
     * Filled lazily on the first instantiateQuantified call.
     */
    private @Nullable Quantified<TResource> quantified;
    private final ITemplateAdapter.Type<TTemplate, TResource, ?> type;

    public TemplateToQuantifiedAdapter(TTemplate template, Function<TTemplate, Quantified<TResource>> prefab, ITemplateAdapter.Type<TTemplate, TResource, ?> type) {
        // Only prefab is null-checked here; template and type are stored as given.
        this.prefab = Objects.requireNonNull(prefab);
        this.template = template;
        this.type = type;
    }

    @Override
    public TTemplate template() { return template; }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Resource> Quantified<T> instantiateQuantified() {
        // If prefab returns null, the cache stays empty and prefab runs again on the next call.
        if (quantified == null) quantified = prefab.apply(template);
        // The caller chooses T, and nothing checks it against the resource type prefab makes.
        return (Quantified<T>) quantified;
    }

    @Override
    public Type<?, ?, ?> type() { return type; }
}
