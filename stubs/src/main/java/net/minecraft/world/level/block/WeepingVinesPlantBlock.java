// Stand-in for the host's WeepingVinesPlantBlock: the grown body of weeping vines.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class WeepingVinesPlantBlock extends GrowingPlantBodyBlock {
    public WeepingVinesPlantBlock(Properties properties) {
        super(properties, Direction.DOWN, false);
    }

}
