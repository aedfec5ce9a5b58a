/*
 * Finds the first non-empty fluid held by a handler, an item access or a stack, falling back to
 * FluidResource.EMPTY. The stack overload wraps the stack in an ItemAccess, and the access
 * overload looks up the fluid item capability and then scans slots through HandlerUtil.
 */
package tv.melsatra.xycraft.core.utils.handlers;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

public class LocalFluidUtil {
    public static FluidResource getFirstResource(final ResourceHandler<FluidResource> handler) {
        return HandlerUtil.getFirstResourceOrDefault(handler, FluidResource.EMPTY);
    }

    public static FluidResource getFirstResource(final ItemAccess context) {
        final ResourceHandler<FluidResource> handler = context.getCapability(Capabilities.Fluid.ITEM);
        // An item without a fluid capability yields EMPTY rather than null, so callers never need
        // a null check.
        if (handler == null) return FluidResource.EMPTY;
        return getFirstResource(handler);
    }

    public static FluidResource getFirstResource(final ItemStack stack) {
        return getFirstResource(ItemAccess.forStack(stack));
    }

    private LocalFluidUtil() {
    }
}
