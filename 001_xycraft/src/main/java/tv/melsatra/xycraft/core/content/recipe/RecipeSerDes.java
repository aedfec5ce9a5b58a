/*
 * Bundles a map codec and a binary serializer into one recipe serializer, so a single value
 * supplies both the data codec and the network stream codec for a recipe type. It also holds
 * shared serializers for recipe inputs and outputs that may be either a fluid or an item.
 */
package tv.melsatra.xycraft.core.content.recipe;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.utils.serialization.BinarySerializer;
import tv.melsatra.xycraft.core.utils.serialization.Serializer;

public record RecipeSerDes<T extends Recipe<?>>(MapCodec<T> recipeCodec, BinarySerializer<T> serDes)
        implements RecipeSerializer<T>
{
    /**
     * Inputs hold a sized fluid ingredient on the left side or a sized item ingredient on the
     * right.
     */
    public static final BinarySerializer<Either<SizedFluidIngredient, SizedIngredient>> InputObjectSerDes = BinarySerializer.eitherOf(Serializer.SIZED_FLUID_INGREDIENT, Serializer.SIZED_INGREDIENT);
    /**
     * Outputs hold a fluid stack on the left side or an item stack on the right.
     */
    public static final BinarySerializer<Either<FluidStack,ItemStack>> OutputObjectSerDes = BinarySerializer.eitherOf(Serializer.FLUID_STACK, Serializer.ITEM_STACK);

    public static <T extends Recipe<?>> RecipeSerDes<T> create(MapCodec<T> codec, BinarySerializer<T> serDes) {return new RecipeSerDes<>(codec, serDes);}

    @Override
    public @NotNull MapCodec<T> codec()
    {
        return recipeCodec();
    }

    @Override
    public @NotNull StreamCodec<RegistryFriendlyByteBuf, T> streamCodec()
    {
        // The stream codec is adapted from the binary serializer on each call.
        return serDes().asStreamCodec();
    }
}
