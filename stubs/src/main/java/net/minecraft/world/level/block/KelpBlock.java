// Stand-in for the host's KelpBlock: the growing head of kelp.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class KelpBlock extends GrowingPlantHeadBlock {
    public KelpBlock(Properties properties) {
        super(properties, Direction.UP, true, 0.14);
    }

    @Override
    public boolean canGrowInto(BlockState state) { return state.is(Blocks.WATER) && state.getFluidState().getAmount() == 8; }

}
