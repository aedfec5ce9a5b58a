// Stand-in for the host's IceBlock: translucent ice that can melt.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class IceBlock extends HalfTransparentBlock {
    public IceBlock(Properties properties) { super(properties); }

    public static BlockState meltsInto() { return Blocks.WATER.defaultBlockState(); }

    /** Protected in the host; public here because the project's mixin calls it. */
    public void melt(BlockState state, Level level, BlockPos pos) {
        level.setBlockAndUpdate(pos, meltsInto());
        level.neighborChanged(pos, meltsInto().getBlock(), null);
    }
}
