// Stand-in for the host's ModelManager: holds the baked model sets.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.FluidStateModelSet;

public class ModelManager {
    private FluidStateModelSet fluidStateModelSet = new FluidStateModelSet();
    private final BlockStateModelSet blockStateModelSet = new BlockStateModelSet();

    public BlockStateModelSet getBlockStateModelSet() {
        return blockStateModelSet;
    }

    public FluidStateModelSet getFluidStateModelSet() {
        return fluidStateModelSet;
    }

}
