// Stand-in for the host's WeepingVinesBlock: the growing head of weeping vines.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class WeepingVinesBlock extends GrowingPlantHeadBlock {
    public WeepingVinesBlock(Properties properties) {
        super(properties, Direction.DOWN, false, 0.1);
    }

    @Override
    public boolean canGrowInto(BlockState state) { return state.isAir(); }

}
