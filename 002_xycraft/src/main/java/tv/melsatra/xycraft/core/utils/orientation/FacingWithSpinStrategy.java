/*
 * Stores a block's orientation in two block-state properties: a facing Direction in StateDirection
 * and an integer spin in Forward. Each property is read and written on its own. Placement works
 * out both values from the click and passes them to setOrientation, which comes from the
 * IOrientationStrategy interface.
 */
package tv.melsatra.xycraft.core.utils.orientation;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;

public class FacingWithSpinStrategy implements IOrientationStrategy {
    /**
     * These are the two properties this strategy reads and writes, and getProperties returns this
     * fixed list. A block using this strategy must declare both in its state definition, or
     * setValue fails for the missing property.
     */
    private final List<Property<?>> blockStateProperties = List.of(CoreStateProperties.StateDirection, CoreStateProperties.Forward);

    protected FacingWithSpinStrategy() {
    }

    @Override
    public Direction getFacing(BlockState state) {
        return state.getValue(CoreStateProperties.StateDirection);
    }

    @Override
    public int getSpin(BlockState state) {
        return state.getValue(CoreStateProperties.Forward);
    }

    @Override
    public BlockState setFacing(BlockState state, Direction facing) {
        return state.setValue(CoreStateProperties.StateDirection, facing);
    }

    @Override
    public BlockState setSpin(BlockState state, int spin) {
        return state.setValue(CoreStateProperties.Forward, spin);
    }

    @Override
    public BlockState getStateForPlacement(BlockState state, BlockPlaceContext context) {
        // The block faces away from the clicked face, so clicking the top (UP) face gives DOWN.
        // When ModifierKey.of reports true for the placing player, the facing is flipped back to
        // UP.
        var facing = context.getClickedFace().getOpposite();
        if (ModifierKey.of(context.getPlayer())) facing = facing.getOpposite();
        // The spin reference is NORTH for up or down facings and UP for horizontal ones, so it
        // never lies on the facing's own axis.
        var spin = facing.getAxis().isVertical() ? Direction.NORTH : Direction.UP;
        return setOrientation(state, facing, spin);
    }

    @Override
    public Collection<Property<?>> getProperties() {
        return blockStateProperties;
    }
}
