/*
 * A colorable block with a pillar axis. Placement first picks the dye-selected sibling state
 * through ColorableBlock, then sets the axis from the clicked face, or Y when the modifier key is
 * held. Rotation swaps X and Z on quarter turns.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.utils.DyeColors;

public class ColorablePillarBlock<T extends Enum<T> & IColorSource> extends ColorableBlock<T> {

    public ColorablePillarBlock(T color, Properties properties, BlockContentMap<T> map) {
        super(color, properties, map);
        // Y is the default axis. CoreStateProperties.Axis is added in createBlockStateDefinition,
        // which the Block constructor runs before this line.
        registerDefaultState(this.defaultBlockState().setValue(CoreStateProperties.Axis, Direction.Axis.Y));
    }

    public static ColorablePillarBlock<DyeColors> dye(DyeColors color, Properties properties, BlockContentMap<DyeColors> map) {
        return new ColorablePillarBlock<>(color, properties, map);
    }

    public static ColorablePillarBlock<XyCraftColors> xy(XyCraftColors color, Properties properties, BlockContentMap<XyCraftColors> map) {
        return new ColorablePillarBlock<>(color, properties, map);
    }

    public BlockState rotate(BlockState state, Rotation rotation) {
        return rotatePillar(state, rotation);
    }

    public static BlockState rotatePillar(BlockState state, Rotation rotation) {
        // Only 90-degree turns change anything: X becomes Z and Z becomes X, so an X pillar
        // rotated CLOCKWISE_90 becomes Z. Y pillars, and 180-degree or no rotation, return the
        // state as it is.
        return switch (rotation) {
            case COUNTERCLOCKWISE_90, CLOCKWISE_90 -> switch (state.getValue(CoreStateProperties.Axis)) {
                case X -> state.setValue(CoreStateProperties.Axis, Direction.Axis.Z);
                case Z -> state.setValue(CoreStateProperties.Axis, Direction.Axis.X);
                default -> state;
            };
            default -> state;
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> stateBuilder) {
        super.createBlockStateDefinition(stateBuilder);
        stateBuilder.add(CoreStateProperties.Axis);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the east or west face of a block gives X; when ModifierKey.of reports true for
        // the placing player, the pillar is vertical instead.
        var axis = ModifierKey.of(context.getPlayer()) ? Direction.Axis.Y : context.getClickedFace().getAxis();
        var state = super.getStateForPlacement(context);
        // A null parent state falls back to this block's default. Any sibling block the map
        // returns must also have Axis, since setValue is applied to its state.
        if (state == null)
            state = defaultBlockState();

        return state.setValue(CoreStateProperties.Axis, axis);
    }
}
