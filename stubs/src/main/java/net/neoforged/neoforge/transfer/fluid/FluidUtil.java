// Stand-in for the host's FluidUtil: fluid handler helpers for stacks and player interaction.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.jspecify.annotations.Nullable;

public final class FluidUtil {
    private FluidUtil() {
    }

    /** The contents of {@code index} as a FluidStack. */
    public static FluidStack getStack(ResourceHandler<FluidResource> handler, int index) {
        FluidResource resource = handler.getResource(index);
        if (resource.isEmpty()) return FluidStack.EMPTY;
        return resource.toStack(handler.getAmountAsInt(index));
    }

    /** Empties the held container into {@code handler}, or else fills it from {@code handler}; true if fluid moved. */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, @Nullable BlockPos pos, ResourceHandler<FluidResource> handler) {
        ItemAccess access = ItemAccess.forPlayerInteraction(player, hand);
        ResourceHandler<FluidResource> itemHandler = access.getCapability(Capabilities.Fluid.ITEM);
        if (itemHandler == null) return false;
        try (Transaction tx = Transaction.open(null)) {
            int moved = ResourceHandlerUtil.move(itemHandler, handler, resource -> true, Integer.MAX_VALUE, tx);
            if (moved == 0) moved = ResourceHandlerUtil.move(handler, itemHandler, resource -> true, Integer.MAX_VALUE, tx);
            if (moved > 0) {
                tx.commit();
                return true;
            }
        }
        return false;
    }
}
