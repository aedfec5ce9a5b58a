/*
 * Wraps an existing FluidTank and forwards each overridden tank, handler and NBT method to it, so
 * reads and writes through the wrapper act on the wrapped tank's state. The inherited fields of
 * this instance only get the starting capacity, and the overridden methods never touch them. Any
 * caller holding the proxy therefore sees live contents of the wrapped tank.
 */
package tv.melsatra.xycraft.core.utils.container;

import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

public class FluidTankProxy extends FluidTank {
    private final FluidTank _fluidTank;

    public FluidTankProxy(FluidTank fluidTank) {
        // The super constructor needs a capacity, so it gets the wrapped tank's value at
        // construction; later setCapacity calls change only the wrapped tank.
        super(fluidTank.getCapacity());
        _fluidTank = fluidTank;
    }

    @Override
    public @NotNull FluidTank setCapacity(int capacity) {
        // Returns the wrapped tank, not this proxy, so a builder-style chain after this call
        // continues on the wrapped object.
        return _fluidTank.setCapacity(capacity);
    }

    @Override
    public @NotNull FluidTank setValidator(@NotNull Predicate<FluidStack> validator) {
        return _fluidTank.setValidator(validator);
    }

    @Override
    public boolean isFluidValid(@NotNull FluidStack stack) {
        return _fluidTank.isFluidValid(stack);
    }

    @Override
    public int getCapacity() {
        return _fluidTank.getCapacity();
    }

    @Override
    public @NotNull FluidStack getFluid() {
        return _fluidTank.getFluid();
    }

    @Override
    public int getFluidAmount() {
        return _fluidTank.getFluidAmount();
    }

    @Override
    public @NotNull FluidTank readFromNBT(HolderLookup.@NotNull Provider lookupProvider, @NotNull CompoundTag nbt) {
        // Loading goes into the wrapped tank and returns it, so saved data round-trips through the
        // wrapped tank's fields, not the proxy's.
        return _fluidTank.readFromNBT(lookupProvider, nbt);
    }

    @Override
    public @NotNull CompoundTag writeToNBT(HolderLookup.@NotNull Provider lookupProvider, @NotNull CompoundTag nbt) {
        return _fluidTank.writeToNBT(lookupProvider, nbt);
    }

    @Override
    public int getTanks() {
        return _fluidTank.getTanks();
    }

    @Override
    public @NotNull FluidStack getFluidInTank(int tank) {
        return _fluidTank.getFluidInTank(tank);
    }

    @Override
    public int getTankCapacity(int tank) {
        return _fluidTank.getTankCapacity(tank);
    }

    @Override
    public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
        return _fluidTank.isFluidValid(tank, stack);
    }

    @Override
    public int fill(@NotNull FluidStack resource, @NotNull IFluidHandler.FluidAction action) {
        // Fill and both drains pass the action through unchanged, so a simulate call only
        // simulates on the wrapped tank. Because the work runs on the other object, the proxy's
        // own onContentsChanged is not invoked by these forwarded calls.
        return _fluidTank.fill(resource, action);
    }

    @Override
    public @NotNull FluidStack drain(@NotNull FluidStack resource, @NotNull IFluidHandler.FluidAction action) {
        return _fluidTank.drain(resource, action);
    }

    @Override
    public @NotNull FluidStack drain(int maxDrain, @NotNull IFluidHandler.FluidAction action) {
        return _fluidTank.drain(maxDrain, action);
    }

    @Override
    public void setFluid(@NotNull FluidStack stack) {
        _fluidTank.setFluid(stack);
    }

    @Override
    public boolean isEmpty() {
        return _fluidTank.isEmpty();
    }

    @Override
    public int getSpace() {
        return _fluidTank.getSpace();
    }
}
