// Stand-in for NeoForge's FluidTintSource: the tint of a fluid, in the world and as a stack.
package net.neoforged.neoforge.client.fluid;

import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidStack;

public interface FluidTintSource extends BlockTintSource {
    int color(FluidState fluidState);

    @Override
    default int color(BlockState state) {
        return color(state.getFluidState());
    }

    default int colorInWorld(FluidState fluidState, BlockState blockState, BlockAndTintGetter level, BlockPos pos) {
        return color(fluidState);
    }

    default int colorAsStack(FluidStack stack) {
        return color(stack.getFluid().defaultFluidState());
    }
}
