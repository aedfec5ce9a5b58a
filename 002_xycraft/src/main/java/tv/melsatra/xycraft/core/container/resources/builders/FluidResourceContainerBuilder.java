/*
 * Static entry points that start a ResourceContainerBuilder for fluids with the default fluid
 * capacity rule already applied. Every single-stack overload wraps its argument in a one-element
 * list and goes through from(List), so all of them get the same capacity setup. Callers can still
 * override capacity or chain other settings before build().
 */
package tv.melsatra.xycraft.core.container.resources.builders;

import java.util.List;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import tv.melsatra.xycraft.core.container.resources.ICapacityCondition;
import tv.melsatra.xycraft.core.utils.resources.IStack;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

public class FluidResourceContainerBuilder {
    /**
     * Slots start as copies of the empty fluid stack, one per slot, as size() creates them.
     */
    public static ResourceContainerBuilder<FluidResource> ofSize(int size) {
        return ResourceContainerBuilder.ofSize(size, FluidResource.class)
                .capacity(ICapacityCondition.defaultFluidCondition);
    }

    public static ResourceContainerBuilder<FluidResource> from(List<Quantified<FluidResource>> stacks) {
        return ResourceContainerBuilder.from(stacks, FluidResource.class)
                .capacity(ICapacityCondition.defaultFluidCondition);
    }

    public static ResourceContainerBuilder<FluidResource> from(FluidStack stack) {
        return from(List.of(Quantified.of(stack)));
    }

    public static ResourceContainerBuilder<FluidResource> from(IStack<FluidResource> stack) {
        return from(List.of(Quantified.of(stack)));
    }

    public static ResourceContainerBuilder<FluidResource> from(Quantified<FluidResource> stack) {
        return from(List.of(Quantified.of(stack)));
    }
}
