/*
 * Fluid recipe input made of a fluid ingredient, a minimum amount and a consumed flag. The data
 * codec requires a positive amount and defaults it to 1000, with consumed defaulting to true. The
 * network codec writes the ingredient, a varint amount and a boolean in that order. test accepts
 * only a FluidResource that the ingredient matches, and only when at least the amount is offered.
 * type() returns the registered FLUID entry, which the dispatch codecs in IResourceIngredient use
 * to select these codecs.
 */
package tv.melsatra.xycraft.core.utils.serialization.resource.input;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.resource.Resource;

import tv.melsatra.xycraft.core.utils.serialization.resource.ResourceIOContent;

public record FluidResourceIngredient(FluidIngredient ingredient, int amount, boolean consumed) implements IResourceIngredient {

    public FluidResourceIngredient(FluidIngredient ingredient, int amount) {
        this(ingredient, amount, true);
    }

    public static final MapCodec<FluidResourceIngredient> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            FluidIngredient.CODEC.fieldOf("ingredient").forGetter(FluidResourceIngredient::ingredient),
            ExtraCodecs.POSITIVE_INT.optionalFieldOf("amount", 1000).forGetter(FluidResourceIngredient::amount),
            Codec.BOOL.optionalFieldOf("consumed", true).forGetter(FluidResourceIngredient::consumed)
    ).apply(instance, FluidResourceIngredient::new));

    /**
     * The field order here must match the composite arguments, and unlike the map codec this path
     * does not enforce a positive amount.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidResourceIngredient> STREAM_CODEC = StreamCodec.composite(
            FluidIngredient.STREAM_CODEC,
            FluidResourceIngredient::ingredient,
            ByteBufCodecs.VAR_INT,
            FluidResourceIngredient::amount,
            ByteBufCodecs.BOOL,
            FluidResourceIngredient::consumed,
            FluidResourceIngredient::new
    );

    @Override
    public boolean test(Resource resource, int quantity) {
        // Checked before the type, so with an amount of 1000 an offer of 500 fails even for a
        // matching fluid.
        if (quantity < amount()) return false;

        // Any resource that is not a FluidResource, such as an item, is rejected.
        if (resource instanceof FluidResource fluidResource) {
            return fluidResource.test(ingredient());
        }
        return false;
    }

    public List<Holder<Fluid>> fluids() {
        return ingredient().fluids();
    }

    @Override
    public Type<FluidIngredient, FluidResourceIngredient> type() {
        return ResourceIOContent.Ingredients.FLUID.get();
    }
}
