/*
 * Acts as a one-tank fluid source that never runs dry: it holds one selected fluid, reports
 * 1000000000 of it in a tank of that capacity, refuses all filling, and answers drains without
 * ever reducing the selection. Handle wraps this instance for capability lookups, and getSelected
 * returns the selection resized to the configured selector amount.
 */
package tv.melsatra.xycraft.machines.utils.handler;

import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.machines.config.MachinesConfig;

public class InfiniteFluidHandler implements IFluidHandler {
    public LazyOptional<IFluidHandler> Handle = LazyOptional.of(() -> this);
    private FluidStack _selected = FluidStack.EMPTY;

    public FluidStack getSelected() {
        if (_selected.isEmpty()) return FluidStack.EMPTY;
        var stack = _selected.copy();
        stack.setAmount(MachinesConfig.SelectorFluidAmount.get());
        return stack;
    }

    public boolean setSelected(FluidStack stack) {
        // Only a fluid that isFluidEqual rejects replaces the selection and returns true; the same
        // fluid with a different amount returns false and keeps the stored copy.
        if (!_selected.isFluidEqual(stack)) {
            _selected = stack.copy();
            return true;
        }
        return false;
    }

    @Override public int getTanks() {return 1;}

    @Override public @NotNull FluidStack getFluidInTank(int tank) {
        if (_selected.isEmpty()) return FluidStack.EMPTY;
        var stack = _selected.copy();
        stack.setAmount(1000000000);
        return stack;
    }

    @Override public int getTankCapacity(int tank) {return 1000000000;}

    @Override public boolean isFluidValid(int tank, @NotNull FluidStack stack) {return false;}

    @Override public int fill(FluidStack resource, FluidAction action) {return 0;}

    @Override public @NotNull FluidStack drain(FluidStack resource, FluidAction action) {
        if (_selected.isEmpty()) return FluidStack.EMPTY;
        var stack = _selected.copy();
        return resource.isFluidEqual(stack) ? resource.copy() : FluidStack.EMPTY;
    }

    @Override public @NotNull FluidStack drain(int maxDrain, FluidAction action) {
        if (_selected.isEmpty()) return FluidStack.EMPTY;
        var stack = _selected.copy();
        // maxDrain becomes the amount directly, so 250 yields 250 of the selected fluid, and
        // action is ignored because nothing is subtracted.
        stack.setAmount(maxDrain);
        return stack;
    }
}
