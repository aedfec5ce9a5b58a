/*
 * Gives the watered block an axis state. The constructor defaults the axis to Y, placement picks
 * it from the clicked face or the modifier key, and rotation remaps it through the shared pillar
 * helper.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;

/**
 * Watered block with an axis, placed and rotated like a pillar.
 */
public class PillarWateredBlock extends WateredBlock {
    public PillarWateredBlock(Properties properties) {
        super(properties);
        // The axis property can be set here because the Block constructor has already built the
        // state definition. Y is the fallback until placement picks an axis.
        registerDefaultState(defaultBlockState().setValue(CoreStateProperties.Axis, Direction.Axis.Y));
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return ColorablePillarBlock.rotatePillar(state, rotation);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super keeps the parent's properties in the definition alongside the axis.
        super.createBlockStateDefinition(builder);
        builder.add(CoreStateProperties.Axis);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Holding the modifier key forces an upright pillar; otherwise it follows the clicked
        // face's axis.
        var axis = ModifierKey.of(context.getPlayer()) ? Direction.Axis.Y : context.getClickedFace().getAxis();
        return defaultBlockState().setValue(CoreStateProperties.Axis, axis);
    }
}
