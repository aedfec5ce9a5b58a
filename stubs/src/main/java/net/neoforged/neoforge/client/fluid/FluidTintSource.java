// Stand-in for NeoForge's FluidTintSource: the tint of a fluid in the world and as a stack.
package net.neoforged.neoforge.client.fluid;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.fluids.FluidStack;

public interface FluidTintSource {
    int colorInWorld(FluidState fluidState, BlockState blockState, BlockAndTintGetter level, BlockPos pos);

    int colorAsStack(FluidStack stack);

    static FluidTintSource constant(int color) {
        return new FluidTintSource() {
            @Override
            public int colorInWorld(FluidState fluidState, BlockState blockState, BlockAndTintGetter level, BlockPos pos) {
                return color;
            }

            @Override
            public int colorAsStack(FluidStack stack) {
                return color;
            }
        };
    }
}
