/*
 * Typed DeferredHolder for entries of the ingredient-type registry, giving callers
 * IResourceIngredient.Type<TIngredient, TInput> instead of the wildcard type. The constructor is
 * private, so instances come only from createResource.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource.input;

import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;

public class DeferredInputResource<TIngredient, TInput extends IResourceIngredient>
        extends DeferredHolder<IResourceIngredient.Type<?, ?>, IResourceIngredient.Type<TIngredient, TInput>> {

    private DeferredInputResource(ResourceKey<IResourceIngredient.Type<?, ?>> key) {
        super(key);

    }

    public static <TIngredient, TInput extends IResourceIngredient> DeferredInputResource<TIngredient, TInput> createResource(ResourceKey<IResourceIngredient.Type<?, ?>> key) {
        return new DeferredInputResource<TIngredient, TInput>(key);
    }
}
