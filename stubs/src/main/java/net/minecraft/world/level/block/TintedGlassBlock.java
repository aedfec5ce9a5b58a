// Stand-in for the host's TintedGlassBlock: glass that blocks light and skylight.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class TintedGlassBlock extends TransparentBlock {
    public TintedGlassBlock(Properties properties) { super(properties); }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) { return false; }

    @Override
    protected int getLightDampening(BlockState state) { return 15; }
}
