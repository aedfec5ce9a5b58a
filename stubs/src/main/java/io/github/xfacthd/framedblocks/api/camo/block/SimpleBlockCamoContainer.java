// Stand-in for FramedBlocks' SimpleBlockCamoContainer: a camo holding one block state.
package io.github.xfacthd.framedblocks.api.camo.block;

import net.minecraft.world.level.block.state.BlockState;

public class SimpleBlockCamoContainer {
    private final BlockState state;
    private final SimpleBlockCamoContainerFactory factory;

    public SimpleBlockCamoContainer(BlockState state, SimpleBlockCamoContainerFactory factory) {
        this.state = state;
        this.factory = factory;
    }

    public BlockState getState() {
        return state;
    }

    public SimpleBlockCamoContainer copyWithState(BlockState newState) {
        return new SimpleBlockCamoContainer(newState, factory);
    }
}
