/*
 * Exposes one fixed fluid as a single tank holding one billion units. Fills are refused and fluid
 * is never accepted as valid. Drains build a new result without changing the stored stack, whether
 * the action is simulate or execute.
 */
package tv.melsatra.xycraft.core.utils.container;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;

// Drain-only fluid source that never runs dry: drains return copies and nothing is consumed.
public class InfiniteFluidSourceCache implements IFluidHandler {
    private final FluidStack _fluidStack;

    public InfiniteFluidSourceCache(Fluid fluid) {
        // getTankCapacity reports this amount, and it also caps every drain.
        _fluidStack = new FluidStack(fluid, 1000000000);
    }

    @Override public int getTanks() { return 1; }

    @Override public int getTankCapacity(int tank) { return _fluidStack.getAmount(); }

    @Override public @NotNull FluidStack getFluidInTank(int tank) { return _fluidStack; }

    @Override public boolean isFluidValid(int tank, @NotNull FluidStack stack) { return false; }

    @Override public int fill(@NotNull FluidStack resource, @NotNull FluidAction action) { return 0; }

    @Override
    public @NotNull FluidStack drain(@NotNull FluidStack resource, @NotNull FluidAction action) {
        // A resource of a different fluid, or with different components, yields the empty stack.
        // For example, asking for 500 of the same fluid returns a fresh copy of 500.
        if (!FluidStack.isSameFluidSameComponents(_fluidStack,resource))
            return FluidStack.EMPTY;

        FluidStack result = resource.copy();
        result.setAmount(Math.min(result.getAmount(), _fluidStack.getAmount()));

        return result;
    }

    @Override
    public @NotNull FluidStack drain(int maxDrain, @NotNull FluidAction action) {
        FluidStack result = _fluidStack.copy();
        // Caps the result at maxDrain, so a maxDrain of 0 or below gives an amount that FluidStack
        // treats as empty.
        result.setAmount(Math.min(_fluidStack.getAmount(), maxDrain));

        return result;
    }
}
