// Stand-in for the host's TwistingVinesPlantBlock: the grown body of twisting vines.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class TwistingVinesPlantBlock extends GrowingPlantBodyBlock {
    public TwistingVinesPlantBlock(Properties properties) {
        super(properties, Direction.UP, false);
    }

}
