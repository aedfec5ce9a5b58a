// Stand-in for the host's HalfTransparentBlock: hides faces against the same block.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class HalfTransparentBlock extends Block {
    public HalfTransparentBlock(Properties properties) { super(properties); }

    @Override
    protected boolean skipRendering(BlockState state, BlockState neighborState, Direction face) {
        return neighborState.is(this) || super.skipRendering(state, neighborState, face);
    }
}
