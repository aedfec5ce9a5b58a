// Stand-in for the host's KelpPlantBlock: the grown body of kelp.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class KelpPlantBlock extends GrowingPlantBodyBlock {
    public KelpPlantBlock(Properties properties) {
        super(properties, Direction.UP, true);
    }

}
