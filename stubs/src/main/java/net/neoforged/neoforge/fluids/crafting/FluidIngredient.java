// Stand-in for the host's FluidIngredient: a predicate over fluid stacks backed by a set of fluids.
package net.neoforged.neoforge.fluids.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public final class FluidIngredient implements Predicate<FluidStack> {
    private static final Codec<HolderSet<Fluid>> TAG_CODEC = Codec.STRING.comapFlatMap(
            s -> s.startsWith("#")
                    ? Identifier.read(s.substring(1)).map(id -> (HolderSet<Fluid>) BuiltInRegistries.FLUID.get(TagKey.create(Registries.FLUID, id)).orElseThrow())
                    : DataResult.error(() -> "Not a tag reference: " + s),
            set -> "#" + set.unwrapKey().orElseThrow().location());
    private static final Codec<HolderSet<Fluid>> LIST_CODEC = Codec.withAlternative(BuiltInRegistries.FLUID.holderByNameCodec().listOf(), BuiltInRegistries.FLUID.holderByNameCodec(), List::of)
            .xmap(HolderSet::direct, set -> set.stream().toList());
    /** The host's forms: a fluid id, "#tag", or a list of fluid ids. */
    public static final Codec<FluidIngredient> CODEC = Codec.either(TAG_CODEC, LIST_CODEC).xmap(
            either -> new FluidIngredient(either.map(a -> a, b -> b)),
            ingredient -> ingredient.values.unwrapKey().isPresent() ? Either.left(ingredient.values) : Either.right(ingredient.values));
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidIngredient> STREAM_CODEC = ByteBufCodecs.holderRegistry(Registries.FLUID)
            .apply(ByteBufCodecs.list())
            .map(list -> new FluidIngredient(HolderSet.direct(list)), FluidIngredient::fluids);

    private final HolderSet<Fluid> values;

    private FluidIngredient(HolderSet<Fluid> values) {
        this.values = values;
    }

    public static FluidIngredient of(HolderSet<Fluid> fluids) {
        return new FluidIngredient(fluids);
    }

    public static FluidIngredient of(Fluid... fluids) {
        return new FluidIngredient(HolderSet.direct(Arrays.stream(fluids).map(Fluid::builtInRegistryHolder).toList()));
    }

    public static FluidIngredient of(FluidStack... stacks) {
        return of(Arrays.stream(stacks).map(FluidStack::getFluid).toArray(Fluid[]::new));
    }

    public HolderSet<Fluid> values() {
        return values;
    }

    public List<Holder<Fluid>> fluids() {
        return values.stream().toList();
    }

    @Override
    public boolean test(FluidStack stack) {
        return !stack.isEmpty() && values.contains(stack.getFluidHolder());
    }

    public boolean isEmpty() {
        return values.size() == 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FluidIngredient other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
