/*
 * Lets a block decide whether fluid may flow from one position to another.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface IFluidSpreadPreventer {
    /**
     * The default refuses every flow; implementers override it to allow some.
     */
    default boolean allowFluidFlow(BlockGetter level, BlockPos srcPos, BlockState state, Direction direction, BlockPos dstPos, BlockState dstState, FluidState fluidState) {
        return false;
    }
}
