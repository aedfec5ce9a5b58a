/*
 * Item recipe input made of a vanilla Ingredient, a minimum count and a consumed flag. The data
 * codec requires a positive count that defaults to 1, with consumed defaulting to true. The
 * network codec writes the ingredient contents, a varint count and a boolean. test accepts only an
 * ItemResource the ingredient matches, and only when the offered count reaches the amount. type()
 * returns the registered ITEM entry used by the dispatch codecs.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource.input;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;

import tv.melsatra.xycraft.core.utils.serialization.resource.ResourceIOContent;

public record ItemResourceIngredient(Ingredient ingredient, int amount, boolean consumed) implements IResourceIngredient {
    public static final MapCodec<ItemResourceIngredient> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Ingredient.CODEC.fieldOf("ingredient").forGetter(ItemResourceIngredient::ingredient),
            ExtraCodecs.POSITIVE_INT.optionalFieldOf("amount", 1).forGetter(ItemResourceIngredient::amount),
            Codec.BOOL.optionalFieldOf("consumed", true).forGetter(ItemResourceIngredient::consumed)
    ).apply(instance, ItemResourceIngredient::new));

    /**
     * Uses CONTENTS_STREAM_CODEC for the ingredient, followed by the count and flag, in the same
     * order as the constructor arguments.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemResourceIngredient> STREAM_CODEC = StreamCodec.composite(
            Ingredient.CONTENTS_STREAM_CODEC,
            ItemResourceIngredient::ingredient,
            ByteBufCodecs.VAR_INT,
            ItemResourceIngredient::amount,
            ByteBufCodecs.BOOL,
            ItemResourceIngredient::consumed,
            ItemResourceIngredient::new
    );

    @Override
    public boolean test(Resource resource, int count) {
        // With an amount of 4, a stack of 3 fails here before the item is looked at.
        if (count < amount()) return false;

        if (resource instanceof ItemResource itemResource) {
            return itemResource.test(ingredient());
        }
        return false;
    }

    @Override
    public Type<Ingredient, ItemResourceIngredient> type() {
        return ResourceIOContent.Ingredients.ITEM.get();
    }
}
