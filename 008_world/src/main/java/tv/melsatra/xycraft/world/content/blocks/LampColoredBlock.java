/*
 * Redstone-driven colored lamp whose brightness follows the strongest neighbor signal, or its
 * complement when inverted. The brightness is stored in the LightValue state property and emitted
 * as block light. Using a dye swaps in the lamp of that color from the same variant map, keeping
 * the spawn and light state. Placement takes its color from the player's offhand dye. Light is
 * recomputed on neighbor changes and on ticks, and the lamp tint source reads LightValue to dim
 * the color.
 */
package tv.melsatra.xycraft.world.content.blocks;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.CommonBlockProperties;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class LampColoredBlock extends ColoredBlock {
    private final DyeColor _dyeColor;
    /**
     * True for lamps that light up when there is no signal: light equals 15 minus the signal.
     */
    private final boolean _inverted;

    protected LampColoredBlock(DyeColors color, BlockBehaviour.Properties properties, boolean isInverted) {
        super(color, properties
                .instrument(NoteBlockInstrument.XYLOPHONE)
                .sound(SoundType.AMETHYST)
                .destroyTime(Blocks.GLASS.defaultDestroyTime())
                .isRedstoneConductor(CommonBlockProperties::never));
        _dyeColor = color.getDye();
        _inverted = isInverted;
        // The default light matches zero signal: 0 for a normal lamp and 15 for an inverted one.
        // LightValue can be set here because createBlockStateDefinition already ran inside the
        // Block constructor.
        registerDefaultState(this.defaultBlockState().setValue(CoreStateProperties.LightValue, _inverted ? 15 : 0));
    }

    public static LampColoredBlock normal(DyeColors color, BlockBehaviour.Properties properties, BlockContentMap<DyeColors> map) {
        return new LampColoredBlock(color, properties, false);
    }

    /**
     * Builds a lamp that is fully lit without signal and dark at signal 15.
     */
    public static LampColoredBlock inverted(DyeColors color, BlockBehaviour.Properties properties, BlockContentMap<DyeColors> map) {
        return new LampColoredBlock(color, properties, true);
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return state.getValue(CoreStateProperties.LightValue);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here for setValue on them to work anywhere in this
        // class.
        builder.add(CoreStateProperties.Spawnable);
        builder.add(CoreStateProperties.LightValue);
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
        // Creative players get the exact block, while others pick the white lamp of the same
        // variant.
        if (player.isCreative()) return super.getCloneItemStack(level, pos, state, includeData, player);
        return new ItemStack(getCurrentMap().get(DyeColors.White).block(), 1);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Spawn toggling takes priority, and any non-PASS result ends the interaction.
        var allowSpawns = tryToAllowSpawns(state, level, pos, player, hand);
        if (allowSpawns != InteractionResult.PASS) return allowSpawns;

        // Null when the held stack is not a dye.
        var stackDyeColor = DyeColor.getColor(stack);
        if (stackDyeColor != null && stackDyeColor != _dyeColor) {
            var map = getCurrentMap();
            var blockType = map.get(DyeColors.from(stackDyeColor));
            // Skips the rewrite when the map already maps that color to this very block.
            if (blockType.block() != this) {
                // Spawnable and LightValue carry over, so the recolored lamp keeps its state; a
                // lamp at light 9 stays at 9. The flags update clients and neighbors immediately.
                level.setBlock(pos,blockType.block().defaultBlockState()
                        .setValue(CoreStateProperties.Spawnable, state.getValue(CoreStateProperties.Spawnable))
                        .setValue(CoreStateProperties.LightValue, state.getValue(CoreStateProperties.LightValue)),UPDATE_CLIENTS | UPDATE_NEIGHBORS | UPDATE_IMMEDIATE);
                return InteractionUtils.sidedSuccess(level);
            }
        }

        // A matching dye or a non-dye item uses the base colored-block behaviour.
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Throws NullPointerException when the placement context has no player.
        var offhandStack = Objects.requireNonNull(context.getPlayer()).getOffhandItem();
        var color = DyeColors.from(DyeColor.getColor(offhandStack));
        BlockContentMap<DyeColors> map = getCurrentMap();
        // The placed state comes from the map entry for that color, which may be a different block
        // from the one in hand. A null color uses the map default.
        var state = (color == null ? map.getDefault() : map.get(color)).block().defaultBlockState();
        var redstone = context.getLevel().getBestNeighborSignal(context.getClickedPos());
        // With signal 4, a normal lamp gets light 4 and an inverted one gets 11; new lamps also
        // start with Spawnable false.
        if (_inverted) redstone = 15 - redstone;
        return state.setValue(CoreStateProperties.Spawnable, false)
                .setValue(CoreStateProperties.LightValue, redstone);
    }

    private BlockContentMap<DyeColors> getCurrentMap() {
        return _inverted ? WorldContent.Block.LampRgbGlowingInverted : WorldContent.Block.LampRgbGlowing;
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        // Only the server recomputes the light; clients receive the new state through
        // UPDATE_CLIENTS.
        if (!level.isClientSide()) {
            var lightValue = state.getValue(CoreStateProperties.LightValue);
            int redstone = level.getBestNeighborSignal(pos);
            if (_inverted) redstone = 15 - redstone;
            // Writing only on a change avoids redundant updates. UPDATE_CLIENTS alone sends the
            // state without notifying neighbors.
            if (lightValue != redstone)
                level.setBlock(pos, state.setValue(CoreStateProperties.LightValue, redstone), UPDATE_CLIENTS);
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource rand) {
        // Repeats the neighborChanged resync whenever the block is ticked on the server.
        var lightValue = state.getValue(CoreStateProperties.LightValue);
        int redstone = level.getBestNeighborSignal(pos);
        if (_inverted) redstone = 15 - redstone;
        if (lightValue != redstone)
            level.setBlock(pos, state.setValue(CoreStateProperties.LightValue, redstone), UPDATE_CLIENTS);
    }
}
