// Stand-in for the host's GrowingPlantBodyBlock: the grown part below (or above) a plant's head.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public abstract class GrowingPlantBodyBlock extends GrowingPlantBlock {
    protected GrowingPlantBodyBlock(Properties properties, Direction growthDirection, boolean scheduleFluidTicks) {
        super(properties, growthDirection, scheduleFluidTicks);
    }
}
