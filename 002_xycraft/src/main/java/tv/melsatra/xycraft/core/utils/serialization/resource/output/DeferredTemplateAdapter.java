/*
 * Typed registry holder for one template adapter type, giving callers the concrete template and
 * resource generics instead of the wildcard registry type; instances are created only through the
 * static factory.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource.output;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.transfer.resource.Resource;

public class DeferredTemplateAdapter<TTemplate, TResource extends Resource> extends DeferredHolder<ITemplateAdapter.Type<?, ?, ?>, ITemplateAdapter.Type<TTemplate, TResource, TemplateToQuantifiedAdapter<TTemplate, TResource>>> {

    private DeferredTemplateAdapter(ResourceKey<ITemplateAdapter.Type<?, ?, ?>> key) {
        super(key);
    }

    /**
     * The register's holder hook calls this factory, so each holder it returns is of this class.
     */
    public static <TTemplate, TResource extends Resource> DeferredTemplateAdapter<TTemplate, TResource> createResource(ResourceKey<ITemplateAdapter.Type<?, ?, ?>> key) { return new DeferredTemplateAdapter<>(key); }
}
