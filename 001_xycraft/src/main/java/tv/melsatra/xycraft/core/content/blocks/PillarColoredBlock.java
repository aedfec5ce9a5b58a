/*
 * A colored block that also carries an axis. Placement takes the axis from the clicked face unless
 * the modifier key is held, and rotation swaps X and Z. It keeps the parent's color, map color,
 * spawn rule and honeycomb handling, and adds only the axis to the state definition.
 */
package tv.melsatra.xycraft.core.content.blocks;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.utils.ColorSource;

public class PillarColoredBlock extends ColoredBlock {

    public PillarColoredBlock(IColorSource color, Properties properties) {
        super(color, properties);
        // The default axis is vertical; the parent's constructor has already set Spawnable false
        // on the default state.
        registerDefaultState(defaultBlockState().setValue(CoreStateProperties.Axis, Direction.Axis.Y));
    }

    /**
     * Fits the colored block factories; the color map is not used, as the color is fixed.
     */
    public <T extends Enum<T> & IColorSource> PillarColoredBlock(T color, Properties properties, BlockContentMap<T> map) {
        this(color, properties);
    }

    /**
     * Always renders with Arbitrary(-1), like ColoredBlock.noTint.
     */
    public static PillarColoredBlock noTint(Properties properties) {
        return new PillarColoredBlock(new ColorSource.Arbitrary(-1), properties);
    }

    @Override
    public @NotNull BlockState rotate(@NotNull BlockState state, @NotNull Rotation rotation) {
        return rotatePillar(state, rotation);
    }

    /**
     * Static so other axis blocks can share it. A quarter turn either way swaps X and Z, so an X
     * pillar turned CLOCKWISE_90 becomes Z. A Y pillar, or a NONE or CLOCKWISE_180 rotation, keeps
     * the state.
     */
    public static BlockState rotatePillar(BlockState state, Rotation rotation) {
        return switch (rotation) {
            case CLOCKWISE_90, COUNTERCLOCKWISE_90 -> switch ((Direction.Axis) state.getValue(CoreStateProperties.Axis)) {
                case X -> state.setValue(CoreStateProperties.Axis, Direction.Axis.Z);
                case Z -> state.setValue(CoreStateProperties.Axis, Direction.Axis.X);
                default -> state;
            };
            default -> state;
        };
    }

    @Override
    protected void createBlockStateDefinition(@NotNull StateDefinition.Builder<Block, BlockState> stateBuilder) {
        super.createBlockStateDefinition(stateBuilder);
        stateBuilder.add(CoreStateProperties.Axis);
    }

    @Override
    public BlockState getStateForPlacement(@NotNull BlockPlaceContext context) {
        // Holding the modifier key forces an upright pillar; otherwise clicking a block's east
        // face gives X. Spawnable stays false from the default state.
        var axis = ModifierKey.of(context.getPlayer()) ? Direction.Axis.Y : context.getClickedFace().getAxis();
        return defaultBlockState().setValue(CoreStateProperties.Axis, axis);
    }
}
