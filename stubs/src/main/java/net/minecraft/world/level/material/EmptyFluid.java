// Stand-in for the host's EmptyFluid: the absence of fluid.
package net.minecraft.world.level.material;

public class EmptyFluid extends Fluid {
    @Override
    public boolean isEmpty() { return true; }

    @Override
    public net.neoforged.neoforge.fluids.FluidType getFluidType() { return net.neoforged.neoforge.common.NeoForgeMod.EMPTY_TYPE.value(); }
}
