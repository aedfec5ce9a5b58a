// Stand-in for the host's FluidResource: a fluid plus its component changes, backed by an amount-1 FluidStack.
package net.neoforged.neoforge.transfer.fluid;

import com.mojang.serialization.Codec;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.transfer.resource.DataComponentHolderResource;
import org.jspecify.annotations.Nullable;

public final class FluidResource implements DataComponentHolderResource<Fluid> {
    public static final FluidResource EMPTY = new FluidResource(FluidStack.EMPTY);

    public static final Codec<FluidResource> CODEC = FluidStack.CODEC.xmap(FluidResource::of, r -> r.toStack(1));
    public static final Codec<FluidResource> OPTIONAL_CODEC = FluidStack.OPTIONAL_CODEC.xmap(FluidResource::of, r -> r.toStack(1));
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidResource> STREAM_CODEC = FluidStack.STREAM_CODEC.map(FluidResource::of, r -> r.toStack(1));
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidResource> OPTIONAL_STREAM_CODEC = FluidStack.OPTIONAL_STREAM_CODEC.map(FluidResource::of, r -> r.toStack(1));

    // Amount is always 1 (or the stack is empty); never handed out without copying.
    private final FluidStack stack;

    private FluidResource(FluidStack stack) {
        this.stack = stack;
    }

    public static FluidResource of(FluidStack stack) {
        return stack.isEmpty() ? EMPTY : new FluidResource(stack.copyWithAmount(1));
    }

    public static FluidResource of(Fluid fluid) {
        return of(new FluidStack(fluid, 1));
    }

    @Override
    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public Fluid getFluid() {
        return stack.getFluid();
    }

    public FluidType getFluidType() {
        return stack.getFluidType();
    }

    @Override
    public Fluid value() {
        return getFluid();
    }

    @Override
    public Holder<Fluid> typeHolder() {
        return stack.getFluidHolder();
    }

    @Override
    public DataComponentPatch getComponentsPatch() {
        return stack.getComponentsPatch();
    }

    @Override
    public <D> @Nullable D get(DataComponentType<? extends D> type) {
        return stack.get(type);
    }

    @Override
    public <D> FluidResource with(DataComponentType<D> type, D value) {
        if (isEmpty()) return EMPTY;
        FluidStack copy = stack.copy();
        copy.set(type, value);
        return new FluidResource(copy);
    }

    public boolean is(Fluid fluid) {
        return stack.is(fluid);
    }

    @Override
    public boolean is(TagKey<Fluid> tag) {
        return stack.is(tag);
    }

    public boolean is(FluidType type) {
        return stack.is(type);
    }

    /** Tests a stack made of this resource (amount 1) against the predicate, e.g. a FluidIngredient. */
    public boolean test(Predicate<FluidStack> predicate) {
        return predicate.test(stack.copy());
    }

    public FluidStack toStack(int amount) {
        return stack.copyWithAmount(amount);
    }

    public Component getHoverName() {
        return stack.getHoverName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FluidResource other)) return false;
        if (isEmpty() || other.isEmpty()) return isEmpty() && other.isEmpty();
        return FluidStack.isSameFluidSameComponents(stack, other.stack);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? 0 : FluidStack.hashFluidAndComponents(stack);
    }

    @Override
    public String toString() {
        return isEmpty() ? "FluidResource[EMPTY]" : "FluidResource[" + stack + "]";
    }
}
