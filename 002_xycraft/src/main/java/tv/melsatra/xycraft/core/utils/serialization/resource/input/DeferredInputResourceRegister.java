/*
 * Deferred register for the ingredient-type registry whose holders are DeferredInputResource
 * instances, so each registration comes back carrying its TIngredient and TInput types.
 * registerResource packs the class, codecs, IO mode and factory into a Type record inside a
 * supplier, and the base register runs that supplier only when the registration event fires.
 * createHolder supplies the holder object for each registered path.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource.input;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.utils.serialization.resource.ResourceIOContent;

public final class DeferredInputResourceRegister extends DeferredRegister<IResourceIngredient.Type<?, ?>> {
    private DeferredInputResourceRegister(String namespace) {
        // Reads ResourceIOContent.Ingredients.RegistryKey, so createRegister must only be called
        // once that field is set; inside Ingredients this holds because RegistryKey is declared
        // first.
        super(ResourceIOContent.Ingredients.RegistryKey, namespace);
    }

    public static DeferredInputResourceRegister createRegister(String namespace) {
        return new DeferredInputResourceRegister(namespace);
    }

    public <TIngredient, TInput extends IResourceIngredient> DeferredInputResource<TIngredient, TInput> registerResource(String path,
                                                                                                                         Class<TIngredient> ingredientClass,
                                                                                                                         MapCodec<TInput> ingredientMapCodec,
                                                                                                                         StreamCodec<RegistryFriendlyByteBuf, TInput> streamCodec,
                                                                                                                         IOMode ioMode,
                                                                                                                         IResourceIngredient.InputFactory<TIngredient, TInput> factory) {
        // The unchecked cast holds because the base register obtains its holders from createHolder
        // below, which always returns a DeferredInputResource. The Type record itself is only
        // built when the supplier runs at registration.
        return (DeferredInputResource<TIngredient, TInput>) this.register(path, () -> new IResourceIngredient.Type<>(ingredientClass,
                                                                                                                    ingredientMapCodec,
                                                                                                                    streamCodec,
                                                                                                                    ioMode,
                                                                                                                    factory
        ));
    }

    @Override
    protected <I extends IResourceIngredient.Type<?, ?>> DeferredHolder<IResourceIngredient.Type<?, ?>, I> createHolder(ResourceKey<? extends Registry<IResourceIngredient.Type<?, ?>>> registryKey,
                                                                                                                            Identifier key) {
        // Joins the registry key and the entry id, for example namespace xycraft with path fluid,
        // into the resource key the holder resolves.
        var holderKey = ResourceKey.create(registryKey, key);
        return (DeferredHolder<IResourceIngredient.Type<?, ?>, I>) DeferredInputResource.createResource(holderKey);
    }

}
