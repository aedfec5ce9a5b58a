// Stand-in for the host's FluidIngredient: a predicate over fluid stacks backed by a set of fluids.
package net.neoforged.neoforge.fluids.crafting;

import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public final class FluidIngredient implements Predicate<FluidStack> {
    /** The host's forms: a fluid id, "#tag", or a list of fluid ids. */
    public static final Codec<FluidIngredient> CODEC = RegistryCodecs.homogeneousList(Registries.FLUID).xmap(FluidIngredient::new, ingredient -> ingredient.values);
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

    public List<Holder<Fluid>> fluids() {
        return values.stream().toList();
    }

    @Override
    public boolean test(FluidStack stack) {
        return !stack.isEmpty() && values.contains(stack.getFluidHolder());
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
