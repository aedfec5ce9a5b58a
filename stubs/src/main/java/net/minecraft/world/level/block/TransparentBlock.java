// Stand-in for the host's TransparentBlock: glass-like, no occlusion against itself, lets skylight through.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class TransparentBlock extends HalfTransparentBlock {
    public TransparentBlock(Properties properties) { super(properties); }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) { return true; }

    @Override
    protected float getShadeBrightness(BlockState state, net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos) { return 1.0F; }
}
