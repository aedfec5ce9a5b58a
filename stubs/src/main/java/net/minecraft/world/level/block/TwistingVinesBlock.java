// Stand-in for the host's TwistingVinesBlock: the growing head of twisting vines.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class TwistingVinesBlock extends GrowingPlantHeadBlock {
    public TwistingVinesBlock(Properties properties) {
        super(properties, Direction.UP, false, 0.1);
    }

    @Override
    public boolean canGrowInto(BlockState state) { return state.isAir(); }

}
