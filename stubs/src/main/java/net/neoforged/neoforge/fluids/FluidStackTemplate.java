// Stand-in for the host's FluidStackTemplate: an immutable description (fluid, amount, components) of a fluid stack.
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.level.material.Fluid;

public record FluidStackTemplate(Holder<Fluid> fluid, int amount, DataComponentPatch components) {
    public static final MapCodec<FluidStackTemplate> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            BuiltInRegistries.FLUID.holderByNameCodec().fieldOf("id").forGetter(FluidStackTemplate::fluid),
            ExtraCodecs.POSITIVE_INT.fieldOf("amount").forGetter(FluidStackTemplate::amount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(FluidStackTemplate::components)
    ).apply(instance, FluidStackTemplate::new));
    public static final Codec<FluidStackTemplate> CODEC = MAP_CODEC.codec();
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStackTemplate> STREAM_CODEC = FluidStack.STREAM_CODEC.map(FluidStackTemplate::fromNonEmptyStack, FluidStackTemplate::toStack);

    public FluidStackTemplate {
        if (amount <= 0) throw new IllegalArgumentException("Fluid amount must be positive: " + amount);
    }

    public FluidStackTemplate(Holder<Fluid> fluid, int amount) {
        this(fluid, amount, DataComponentPatch.EMPTY);
    }

    public FluidStackTemplate(Fluid fluid, int amount) {
        this(fluid.builtInRegistryHolder(), amount, DataComponentPatch.EMPTY);
    }

    public static FluidStackTemplate fromNonEmptyStack(FluidStack stack) {
        return new FluidStackTemplate(stack.getFluidHolder(), stack.getAmount(), stack.getComponentsPatch());
    }

    public FluidStack toStack() {
        return new FluidStack(fluid, amount, components);
    }
}
