package tv.melsatra.xycraft.core.utils.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidStackTemplate;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;

/**
 * Immutable resource and amount. An empty resource always has amount 0, and an amount of 0 or
 * less turns an item or fluid into its empty resource, so every empty item equals EmptyItem and
 * every empty fluid equals EmptyFluid.
 */
public record Quantified<T extends Resource>(T resource, int amount) implements IStack<T> {
    public static final Quantified<ItemResource> EmptyItem = new Quantified<>(ItemResource.EMPTY, 0);
    public static final Quantified<FluidResource> EmptyFluid = new Quantified<>(FluidResource.EMPTY, 0);

    @SuppressWarnings("unchecked")
    public Quantified {
        if (resource.isEmpty()) {
            amount = 0;
        } else if (amount <= 0) {
            amount = 0;
            // Known kinds fall back to their empty resource. Others keep the resource with amount 0.
            if (resource instanceof ItemResource) resource = (T) ItemResource.EMPTY;
            else if (resource instanceof FluidResource) resource = (T) FluidResource.EMPTY;
        }
    }

    /**
     * Only ItemResource and FluidResource have a shared empty stack.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Resource> Quantified<T> getEmptyStack(Class<T> resourceClass) {
        if (resourceClass == ItemResource.class) return (Quantified<T>) EmptyItem;
        if (resourceClass == FluidResource.class) return (Quantified<T>) EmptyFluid;
        throw new IllegalArgumentException("No empty stack known for resource class " + resourceClass.getName());
    }

    public static Quantified<ItemResource> of(ItemStack stack) {
        return stack.isEmpty() ? EmptyItem : new Quantified<>(ItemResource.of(stack), stack.getCount());
    }

    public static Quantified<FluidResource> of(FluidStack stack) {
        return stack.isEmpty() ? EmptyFluid : new Quantified<>(FluidResource.of(stack), stack.getAmount());
    }

    public static Quantified<ItemResource> of(ItemStackTemplate template) {
        return of(template.create());
    }

    public static Quantified<FluidResource> of(FluidStackTemplate template) {
        return of(template.toStack());
    }

    public static <T extends Resource> Quantified<T> of(T resource, int amount) {
        return new Quantified<>(resource, amount);
    }

    public static <T extends Resource> Quantified<T> of(IStack<T> stack) {
        if (stack instanceof Quantified<T> quantified) return quantified;
        return new Quantified<>(stack.resource(), stack.amount());
    }

    /**
     * Quantified is immutable, so the same instance is returned.
     */
    public static <T extends Resource> Quantified<T> of(Quantified<T> stack) {
        return stack;
    }

    @Override
    public boolean isEmpty() {
        return amount <= 0 || resource.isEmpty();
    }

    /**
     * Converts into another form, e.g. as(ItemResource::toStack) for an ItemStack.
     */
    public <R> R as(BiFunction<? super T, Integer, R> converter) {
        return converter.apply(resource, amount);
    }

    public Quantified<T> withAmount(int amount) {
        return amount == this.amount ? this : new Quantified<>(resource, amount);
    }

    /**
     * Takes the given amount away. Reaching 0 or less gives the empty stack.
     */
    public Quantified<T> shrink(int amount) {
        return withAmount((int) Math.max(0L, (long) this.amount - amount));
    }

    /**
     * Adds the given amount, but never past capacity. A stack already above capacity is kept as
     * it is.
     */
    public Quantified<T> grow(int amount, int capacity) {
        long grown = Math.min((long) this.amount + amount, capacity);
        return withAmount((int) Math.max(grown, this.amount));
    }

    /**
     * A new mutable list with this stack at each of the size indices.
     */
    public List<Quantified<T>> copyToList(int size) {
        return new ArrayList<>(Collections.nCopies(size, this));
    }

    public static <T extends Resource> Codec<Quantified<T>> codec(Codec<T> resourceCodec) {
        return RecordCodecBuilder.create(instance -> instance.group(
                resourceCodec.fieldOf("resource").forGetter(Quantified::resource),
                Codec.INT.fieldOf("amount").forGetter(Quantified::amount)
        ).apply(instance, Quantified::new));
    }

    /**
     * The resource codec must accept the empty resource if empty stacks are sent, as the
     * OPTIONAL_STREAM_CODEC of items and fluids do.
     */
    public static <T extends Resource> StreamCodec<RegistryFriendlyByteBuf, Quantified<T>> streamCodec(StreamCodec<RegistryFriendlyByteBuf, T> resourceStreamCodec) {
        return StreamCodec.composite(
                resourceStreamCodec, Quantified::resource,
                ByteBufCodecs.VAR_INT, Quantified::amount,
                Quantified::new
        );
    }

    public static final class StreamCodecs {
        private StreamCodecs() {
        }

        public static final StreamCodec<RegistryFriendlyByteBuf, Quantified<ItemResource>> ITEM = streamCodec(ItemResource.OPTIONAL_STREAM_CODEC);
        public static final StreamCodec<RegistryFriendlyByteBuf, Quantified<FluidResource>> FLUID = streamCodec(FluidResource.OPTIONAL_STREAM_CODEC);
        public static final StreamCodec<RegistryFriendlyByteBuf, List<Quantified<ItemResource>>> ITEM_LIST = ByteBufCodecs.collection(ArrayList::new, ITEM);
    }
}
