/*
 * Looks up fluid models from the client's model manager. The overloads narrow a stack to its fluid
 * and a fluid to its default state, so any state a stack or fluid might carry beyond the default
 * never reaches the lookup.
 */
package tv.melsatra.xycraft.core.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jspecify.annotations.Nullable;

// Calls within this class only for the client side.
@SuppressWarnings("deprecation")
public final class ClientFluidUtils {
    public static FluidModel getFluidModel(FluidStack stack) {
        return getFluidModel(stack.getFluid());
    }

    public static FluidModel getFluidModel(Fluid fluid) {
        return getFluidModel(fluid.defaultFluidState());
    }

    public static FluidModel getFluidModel(FluidState state) {
        return Minecraft.getInstance().getModelManager().getFluidStateModelSet().get(state);
    }

    /**
     * Uses the default fluid state's model as well. The result may be null when that model has no
     * tint source.
     */
    public static @Nullable BlockTintSource getFluidTintSource(Fluid fluid) {
        return Minecraft.getInstance().getModelManager().getFluidStateModelSet().get(fluid.defaultFluidState()).fluidTintSource();
    }

    private ClientFluidUtils() {}
}
