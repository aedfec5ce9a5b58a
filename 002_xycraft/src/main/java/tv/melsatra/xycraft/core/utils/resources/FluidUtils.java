/*
 * Fluid helpers: a gaseous-tag test, bucket-to-millibucket conversion, and a match between two
 * stacks.
 */
package tv.melsatra.xycraft.core.utils.resources;

import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;

import org.jspecify.annotations.Nullable;

public class FluidUtils {
    public static boolean isGas(FluidStack fluid) {
        return fluid.is(Tags.Fluids.GASEOUS);
    }

    /**
     * Buckets to millibuckets, so 8 gives 8000.
     */
    public static int inMilliBuckets(int buckets) {
        // Overflows int above 2,147,483 buckets.
        return buckets * FluidType.BUCKET_VOLUME;
    }

    public static @Nullable FluidStack match(@Nullable FluidStack a, FluidStack b) {
        if(a == null) return null;
        // A null first stack never matches and an empty one takes b as is; otherwise a is kept
        // when fluid and components match, amounts aside, so 100 mB water against 500 mB water
        // returns a.
        if(a.isEmpty()) return b;

        return FluidStack.isSameFluidSameComponents(a,b) ? a : null;
    }
}
