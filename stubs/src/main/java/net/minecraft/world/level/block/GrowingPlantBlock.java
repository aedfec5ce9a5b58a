// Stand-in for the host's GrowingPlantBlock: a plant (kelp, vines) that grows in one direction.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public abstract class GrowingPlantBlock extends Block {
    /** Protected in the host; public here as the project reads it directly. */
    public final Direction growthDirection;
    protected final boolean scheduleFluidTicks;

    protected GrowingPlantBlock(Properties properties, Direction growthDirection, boolean scheduleFluidTicks) {
        super(properties);
        this.growthDirection = growthDirection;
        this.scheduleFluidTicks = scheduleFluidTicks;
    }

}
