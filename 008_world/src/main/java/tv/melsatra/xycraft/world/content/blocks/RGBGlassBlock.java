/*
 * Implements dyed glass in plain and glowing families, each a per-colour map of blocks in
 * WorldContent, and recolouring replaces the block with another map entry instead of changing a
 * property. useItemOn tries the spawn toggle first, then removing glow with a sneaking empty hand,
 * adding glow with a glow ink sac, and recolouring with a dye, so an earlier match hides the later
 * ones. Each swap carries the Spawnable value over to the new block. Placement takes its colour
 * from a dye in the off hand, and beacons take their tint from the block's colour.
 */
package tv.melsatra.xycraft.world.content.blocks;

import java.util.Objects;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.blocks.ColoredBlock;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public class RGBGlassBlock extends TransparentBlock {
    /**
     * Colour value handed to beacons, while _dyeColor is the dye used to look up sibling blocks of
     * the same colour.
     */
    private final int _color;
    private final DyeColor _dyeColor;

    public RGBGlassBlock(DyeColors color, Properties properties, BlockContentMap<DyeColors> map) {
        super(properties);
        _color = color.getColor();
        _dyeColor = color.getDye();
        // New blocks default to not allowing spawns.
        registerDefaultState(defaultBlockState().setValue(CoreStateProperties.Spawnable, false));
    }

    public static RGBGlassBlock glow(DyeColors color, Properties properties, BlockContentMap<DyeColors> map) {
        return new RGBGlassBlock(color, properties.lightLevel(value -> 15), map);
    }

    @Override
    public ItemStack getCloneItemStack(final LevelReader level, final BlockPos pos, final BlockState state, final boolean includeData, final Player player) {
        // In creative, pick-block returns this exact block, and in survival it returns the white
        // block of the same family, so picking red glowing glass gives white glowing glass.
        if (player.isCreative()) return super.getCloneItemStack(level, pos, state, includeData, player);
        if (WorldContent.Block.GlassViewerRgbGlowing.values().stream().map(BlockContent::block).anyMatch(state::is))
            return new ItemStack(WorldContent.Block.GlassViewerRgbGlowing.get(DyeColors.White).block(), 1);
        return new ItemStack(WorldContent.Block.GlassViewerRgb.get(DyeColors.White).block(), 1);
    }

    @Override
    public @Nullable Integer getBeaconColorMultiplier(final BlockState state, final LevelReader level, final BlockPos pos, final BlockPos beaconPos) {
        return _color;
    }

    @Override
    protected InteractionResult useItemOn(final ItemStack stack, final BlockState state, final Level level, final BlockPos pos, final Player player, final InteractionHand hand, final BlockHitResult hit) {
        var interactionResult = ColoredBlock.tryToAllowSpawns(state, level, pos, player,hand);
        // Any result other than PASS means the spawn toggle handled the click, and nothing below
        // runs.
        if (interactionResult != InteractionResult.PASS) return interactionResult;

        // Sneaking with an empty main hand on a glowing block strips the glow.
        if (hand == InteractionHand.MAIN_HAND && stack.isEmpty() && player.isShiftKeyDown() && WorldContent.Block.GlassViewerRgbGlowing.values().stream().map(BlockContent::block).anyMatch(state::is)) {
            if (!player.isCreative()) {
                // Non-creative players get the glow ink sac back, dropped from the clicked face.
                Block.popResourceFromFace(level, pos, hit.getDirection(), new ItemStack(Items.GLOW_INK_SAC));
            }
            level.setBlockAndUpdate(pos, WorldContent.Block.GlassViewerRgb.get(DyeColors.from(_dyeColor)).block().defaultBlockState().setValue(CoreStateProperties.Spawnable, state.getValue(CoreStateProperties.Spawnable)));
            return InteractionUtils.sidedSuccess(level);
        }
        // Only non-glowing blocks accept a glow ink sac, and creative players keep theirs because
        // the shrink amount is 0.
        if (stack.getItem() == Items.GLOW_INK_SAC && WorldContent.Block.GlassViewerRgbGlowing.values().stream().map(BlockContent::block).noneMatch(state::is)) {
            if (player instanceof ServerPlayer serverPlayer) {
                CriteriaTriggers.ITEM_USED_ON_BLOCK.trigger(serverPlayer, pos, stack);
            }
            stack.shrink(player.isCreative() ? 0 : 1);
            level.setBlockAndUpdate(pos, WorldContent.Block.GlassViewerRgbGlowing.get(DyeColors.from(_dyeColor)).block().defaultBlockState().setValue(CoreStateProperties.Spawnable, state.getValue(CoreStateProperties.Spawnable)));
            return InteractionUtils.sidedSuccess(level);
        }
        // A held item with no colour leaves dyeColor null, and the click falls through to super.
        var dyeColor = DyeColors.from(DyeColor.getColor(stack));
        if (dyeColor != null) {
            // The block stays in its current family, so glowing glass dyed blue becomes glowing
            // blue glass.
            BlockContent rgbViewer = WorldContent.Block.GlassViewerRgbGlowing.values().stream().map(BlockContent::block).anyMatch(state::is) ? WorldContent.Block.GlassViewerRgbGlowing.get(dyeColor) : WorldContent.Block.GlassViewerRgb.get(dyeColor);
            if (rgbViewer.block() != this) {
                level.setBlockAndUpdate(pos, rgbViewer.block().defaultBlockState().setValue(CoreStateProperties.Spawnable, state.getValue(CoreStateProperties.Spawnable)));
                return InteractionUtils.sidedSuccess(level);
            }
            // Dyeing to the colour the block already has changes nothing but still ends the
            // interaction with CONSUME.
            return InteractionResult.CONSUME;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CoreStateProperties.Spawnable);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(final BlockPlaceContext context) {
        // Placement requires a player, and a context without one throws NullPointerException.
        var offhandStack = Objects.requireNonNull(context.getPlayer()).getOffhandItem();
        var color = DyeColors.from(DyeColor.getColor(offhandStack));
        var state = defaultBlockState();
        if (color != null) {
            // state is still this block's default here, so the check tests which family the placed
            // item belongs to.
            if (WorldContent.Block.GlassViewerRgbGlowing.values().stream().map(BlockContent::block).anyMatch(state::is))
                state = WorldContent.Block.GlassViewerRgbGlowing.get(color).block().defaultBlockState();
            else state = WorldContent.Block.GlassViewerRgb.get(color).block().defaultBlockState();
        }
        // Placed blocks never allow spawns, whichever block was chosen.
        return state.setValue(CoreStateProperties.Spawnable, false);
    }

    @Override
    public boolean isPossibleToRespawnInThis(final BlockState state) {
        return super.isPossibleToRespawnInThis(state);
    }
}
