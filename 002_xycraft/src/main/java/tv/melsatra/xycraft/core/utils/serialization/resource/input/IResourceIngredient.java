/*
 * Contract for recipe inputs that test a resource and quantity, and whose type() picks the codecs
 * used to read and write them. Type bundles the ingredient class, map codec, stream codec, IO mode
 * and a factory that builds an input from an ingredient, amount and consumed flag.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource.input;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.transfer.resource.Resource;

import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.core.utils.serialization.resource.ResourceIOContent;

public interface IResourceIngredient {
    /**
     * In data form the "type" field holds the registry name of the Type, and the remaining fields
     * are decoded with that Type's ingredientMapCodec; the registry must be filled before this
     * runs.
     */
    Codec<IResourceIngredient> CODEC = ResourceIOContent.Ingredients.Registry.byNameCodec()
                                                                             .dispatch("type", IResourceIngredient::type, Type::ingredientMapCodec);

    /**
     * Network form writes the registry entry first and then the payload using that entry's stream
     * codec, which relies on the registry being synced.
     */
    StreamCodec<RegistryFriendlyByteBuf, IResourceIngredient> STREAM_CODEC = ByteBufCodecs.registry(ResourceIOContent.Ingredients.RegistryKey)
                                                                                          .dispatch(IResourceIngredient::type, Type::streamCodec);

    Object ingredient();

    /**
     * Implementations that do not override this always report consumed; the item and fluid records
     * override it with their stored flag.
     */
    default boolean consumed() {
        return true;
    }

    boolean test(Resource resource, int quintity);

    /**
     * Splits the pair, so a Quantified holding a resource with amount 3 is tested as
     * test(resource, 3).
     */
    default boolean test(Quantified<? extends Resource> quantifiedResource) {
        return test(quantifiedResource.resource(), quantifiedResource.amount());
    }

    Type<?, ?> type();

    @FunctionalInterface
    interface InputFactory<TIngredient, TInput extends IResourceIngredient> {
        TInput create(TIngredient ingredient, int amount, boolean consumed);
    }

    record Type<TIngredient, TInput extends IResourceIngredient>(Class<TIngredient> ingredientClass,
                                                                 MapCodec<TInput> ingredientMapCodec,
                                                                 StreamCodec<RegistryFriendlyByteBuf, TInput> streamCodec,
                                                                 IOMode ioMode,
                                                                 InputFactory<TIngredient, TInput> factory) {

    }
}
