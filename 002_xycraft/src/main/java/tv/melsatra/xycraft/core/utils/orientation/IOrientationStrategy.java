package tv.melsatra.xycraft.core.utils.orientation;

import java.util.Collection;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * How a block stores its orientation in its block state: a facing plus a spin of 0 to 3 around
 * that facing (see BlockOrientation for the spin reference).
 */
public interface IOrientationStrategy {
    /**
     * Any of the six facings with four spins each, stored in StateDirection and Forward.
     */
    IOrientationStrategy full = new FacingWithSpinStrategy();

    Direction getFacing(BlockState state);

    int getSpin(BlockState state);

    BlockState setFacing(BlockState state, Direction facing);

    BlockState setSpin(BlockState state, int spin);

    BlockState getStateForPlacement(BlockState state, BlockPlaceContext context);

    /**
     * The block state properties the block has to declare for this strategy.
     */
    Collection<Property<?>> getProperties();

    /**
     * Sets facing and the spin that turns the block's top towards up. An up along the facing axis
     * gives spin 0.
     */
    default BlockState setOrientation(BlockState state, Direction facing, Direction up) {
        return setOrientation(state, BlockOrientation.get(facing, up));
    }

    default BlockState setOrientation(BlockState state, BlockOrientation orientation) {
        return setSpin(setFacing(state, orientation.getFacing()), orientation.getSpin());
    }
}
