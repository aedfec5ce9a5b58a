package tv.melsatra.xycraft.core.utils;

import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.fluids.FluidStack;

public class FluidUtils {
    public static boolean isGas(FluidStack fluid) {
        return fluid.is(Tags.Fluids.GASEOUS);
    }

    /**
     * A null a gives null and an empty a gives b as-is; otherwise a is returned only when b has
     * the same fluid and components, and amounts are not compared.
     */
    public static FluidStack match(FluidStack a, FluidStack b) {
        if(a == null) return null;
        if(a.isEmpty()) return b;

        return FluidStack.isSameFluidSameComponents(a,b) ? a : null;
    }
}
