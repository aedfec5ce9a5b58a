// Stand-in for the host's FluidStack: a fluid, an amount and its data components (mutable, like ItemStack).
package net.neoforged.neoforge.fluids;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import org.jspecify.annotations.Nullable;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack((Fluid) null, 0, Map.of(), true);

    /**
     * The id field uses the plain registry codec, so "minecraft:empty" decodes into a stack;
     * NeoForge's CODEC rejects the empty fluid with an error.
     */
    public static final Codec<FluidStack> CODEC = Codec.lazyInitialized(() -> RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.FLUID.byNameCodec().fieldOf("id").forGetter(FluidStack::getFluid),
            ExtraCodecs.POSITIVE_INT.fieldOf("amount").forGetter(FluidStack::getAmount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(FluidStack::getComponentsPatch)
    ).apply(instance, FluidStack::new)));

    /** Like CODEC, but an empty stack encodes as an empty map and an empty map decodes to EMPTY. */
    public static final Codec<FluidStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(FluidStack stack, DynamicOps<T> ops, T prefix) {
            if (stack.isEmpty()) return DataResult.success(ops.emptyMap());
            return CODEC.encode(stack, ops, prefix);
        }

        @Override
        public <T> DataResult<Pair<FluidStack, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<Stream<Pair<T, T>>> entries = ops.getMapValues(input);
            if (entries.result().isPresent() && entries.result().get().findAny().isEmpty()) {
                return DataResult.success(Pair.of(FluidStack.EMPTY, input));
            }
            return CODEC.decode(ops, input);
        }
    };

    /**
     * Components go over the wire in the NBT form of DataComponentPatch.CODEC; NeoForge uses
     * DataComponentPatch.STREAM_CODEC, so the bytes after the fluid differ from the real packet
     * layout.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> PATCH_STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(DataComponentPatch.CODEC);

    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        private final StreamCodec<RegistryFriendlyByteBuf, Fluid> fluidCodec = ByteBufCodecs.registry(Registries.FLUID);

        @Override
        public FluidStack decode(RegistryFriendlyByteBuf buf) {
            int amount = ByteBufCodecs.VAR_INT.decode(buf);
            if (amount <= 0) return EMPTY;
            Fluid fluid = fluidCodec.decode(buf);
            DataComponentPatch patch = PATCH_STREAM_CODEC.decode(buf);
            return new FluidStack(fluid, amount, patch);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, FluidStack stack) {
            if (stack.isEmpty()) {
                ByteBufCodecs.VAR_INT.encode(buf, 0);
                return;
            }
            ByteBufCodecs.VAR_INT.encode(buf, stack.getAmount());
            fluidCodec.encode(buf, stack.getFluid());
            PATCH_STREAM_CODEC.encode(buf, stack.getComponentsPatch());
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public FluidStack decode(RegistryFriendlyByteBuf buf) {
            FluidStack stack = OPTIONAL_STREAM_CODEC.decode(buf);
            // An empty stack raises IllegalStateException here on both decode and encode; NeoForge
            // throws DecoderException and EncoderException instead.
            if (stack.isEmpty()) throw new IllegalStateException("Empty FluidStack not allowed");
            return stack;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, FluidStack stack) {
            if (stack.isEmpty()) throw new IllegalStateException("Empty FluidStack not allowed");
            OPTIONAL_STREAM_CODEC.encode(buf, stack);
        }
    };

    private final @Nullable Fluid fluid;
    private int amount;
    private final Map<DataComponentType<?>, Object> components;

    private FluidStack(@Nullable Fluid fluid, int amount, Map<DataComponentType<?>, Object> components, boolean internal) { // internal: no copy
        this.fluid = fluid;
        this.amount = amount;
        this.components = components;
    }

    public FluidStack(Fluid fluid, int amount) {
        this(fluid, amount, new LinkedHashMap<>(), true);
    }

    public FluidStack(Holder<Fluid> fluid, int amount) {
        this(fluid.value(), amount);
    }

    public FluidStack(Fluid fluid, int amount, DataComponentPatch patch) {
        this(fluid, amount);
        applyComponents(patch);
    }

    public FluidStack(Holder<Fluid> fluid, int amount, DataComponentPatch patch) {
        this(fluid.value(), amount, patch);
    }

    public boolean isEmpty() {
        return this == EMPTY || fluid == null || fluid == Fluids.EMPTY || amount <= 0;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public Holder<Fluid> getFluidHolder() {
        return getFluid().builtInRegistryHolder();
    }

    public FluidType getFluidType() {
        return getFluid().getFluidType();
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        if (this == EMPTY) throw new IllegalStateException("Can't modify the empty stack");
        this.amount = amount;
    }

    public FluidStack copy() {
        if (isEmpty()) return EMPTY;
        return new FluidStack(fluid, amount, new LinkedHashMap<>(components), true);
    }

    public FluidStack copyWithAmount(int amount) {
        if (isEmpty()) return EMPTY;
        FluidStack copy = copy();
        copy.setAmount(amount);
        return copy;
    }

    // --- components ---

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        if (this == EMPTY) throw new IllegalStateException("Can't modify the empty stack");
        if (value == null) return (T) components.remove(type);
        return (T) components.put(type, value);
    }

    public <T> @Nullable T get(java.util.function.Supplier<? extends DataComponentType<? extends T>> type) {
        return get(type.get());
    }

    public <T> @Nullable T set(java.util.function.Supplier<? extends DataComponentType<T>> type, @Nullable T value) {
        return set(type.get(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T remove(DataComponentType<? extends T> type) {
        if (this == EMPTY) throw new IllegalStateException("Can't modify the empty stack");
        return (T) components.remove(type);
    }

    /** Fluids have no prototype components, so the patch is exactly the components set on the stack. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public DataComponentPatch getComponentsPatch() {
        if (components.isEmpty()) return DataComponentPatch.EMPTY;
        DataComponentPatch.Builder builder = DataComponentPatch.builder();
        for (Map.Entry<DataComponentType<?>, Object> entry : components.entrySet()) {
            builder.set((DataComponentType) entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyComponents(DataComponentPatch patch) {
        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
            if (entry.getValue().isPresent()) {
                set((DataComponentType) entry.getKey(), entry.getValue().get());
            } else {
                remove(entry.getKey());
            }
        }
    }

    // --- identity ---

    public boolean is(Fluid fluid) {
        return getFluid() == fluid;
    }

    public boolean is(TagKey<Fluid> tag) {
        return !isEmpty() && getFluidHolder().is(tag);
    }

    public boolean is(FluidType fluidType) {
        return getFluidType() == fluidType;
    }

    public static boolean isSameFluid(FluidStack first, FluidStack second) {
        return first.getFluid() == second.getFluid();
    }

    public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) {
        if (!isSameFluid(first, second)) return false;
        if (first.isEmpty() && second.isEmpty()) return true;
        return first.components.equals(second.components);
    }

    public static boolean matches(FluidStack first, FluidStack second) {
        return first == second || (first.getAmount() == second.getAmount() && isSameFluidSameComponents(first, second));
    }

    public static int hashFluidAndComponents(@Nullable FluidStack stack) {
        if (stack == null || stack.isEmpty()) return 0;
        return 31 * System.identityHashCode(stack.getFluid()) + stack.components.hashCode();
    }

    public String getDescriptionId() {
        return getFluidType().getDescriptionId(this);
    }

    public Component getHoverName() {
        return getFluidType().getDescription(this);
    }

    @Override
    public String toString() {
        return isEmpty() ? "FluidStack[EMPTY]" : "FluidStack[" + amount + " " + BuiltInRegistries.FLUID.getKey(fluid) + "]";
    }
}
