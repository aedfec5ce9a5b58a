/*
 * Provides the shared base for mounted lamp blocks whose color is fixed per block, so recoloring
 * means replacing the block with its sibling from a per-dye map. Subclasses supply the allowed
 * mount directions, the shape and that map. The base adds the Xl mount-size property, checks the
 * clicked face at placement and applies an offhand dye. It also builds a colorable capability
 * whose setColor performs the block swap. Placing a lamp drops the cached capabilities at its
 * position.
 */
package tv.melsatra.xycraft.world.content.blocks.lamps;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.capabilities.IBlockCapabilityProvider;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.IColorable;
import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.ShapeUtils;

public abstract class SidedLightSourceBlock extends SidePartBlock implements ITintableBlock {
	/**
	 * Color source for this block's fixed tint, read by both the capability and getColor.
	 */
	protected final IColorSource _color;

	/**
	 * Mount plates in floor orientation: 8 by 8 and 12 by 12 pixels, each 2 pixels thick. Callers
	 * rotate them to face the mount side.
	 */
	public static final VoxelShape MountShape = box(4, 0, 4, 12, 2, 12);
	public static final VoxelShape MountShapeXl = box(2, 0, 2, 14, 2, 14);

	protected static IBlockCapabilityProvider<IColorable, Void> coloredLampProvider(EnumMap<DyeColors, BlockContent> map) {
		// The state is captured when the capability is fetched, which is why onPlace drops
		// capabilities after a block swap.
		return (level, pos, state, blockEntity, context) -> new IColorable() {
			@Override
			public int getColor(int index) {
				// The channel index is ignored, and -1 is returned when the captured block is not
				// a lamp.
				if (state.getBlock() instanceof SidedLightSourceBlock lamp) return lamp._color.getColor();
				return -1;
			}

			@Override
			public Result setColor(int index, int value) {
				// Snaps any color value to the nearest dye, passing White as the second argument.
				// A value that maps to this block's own dye finds the same block and is denied.
				var dyeColor = DyeColors.getClosestDyeColor(value, DyeColors.White);
				var newBlock = map.get(dyeColor).block();
				if (newBlock == state.getBlock()) return Result.DENIED;
				// Keeps all state values, such as mount direction and Xl, while swapping the
				// block.
				level.setBlockAndUpdate(pos, newBlock.withPropertiesOf(state));
				return Result.SUCCESS;
			}
		};
	}

	public static Reference2ObjectOpenHashMap<Direction, VoxelShape> cacheShape(VoxelShape core, VoxelShape mountShape) {
		// Builds one shape per direction: the core merged with the mount rotated to that side. The
		// merge function never runs, because every direction is a distinct key.
		return Direction.stream().collect(Collectors.toMap(
				Function.identity(),
				direction -> Shapes.or(core, ShapeUtils.rotate(mountShape, direction)),
				(o, o2) -> o,
				Reference2ObjectOpenHashMap::new
		));
	}

	public SidedLightSourceBlock(IColorSource color, Properties properties) {
		// Lamps never occlude their neighbours and all take 2 to break.
		super(properties.noOcclusion().destroyTime(2));
		_color = color;
		// New lamps default to the small mount.
		registerDefaultState(defaultBlockState().setValue(StateProperties.Xl, false));
		registerHasCapability();
	}

	public abstract EnumSet<Direction> getValidMountDirections();

	public abstract VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context);

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		builder.add(StateProperties.Xl);
	}

	protected abstract EnumMap<DyeColors, BlockContent> getCurrentMap(int light, BlockState state);

	@Override
	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
		// Outside creative mode, pick-block always gives the white variant, whatever this block's
		// color.
		if (player.isCreative()) return super.getCloneItemStack(level, pos, state, includeData, player);
		var currentMap = getCurrentMap(0, state);
		return new ItemStack(currentMap.get(DyeColors.White).block(), 1);
	}

	@Override
	public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
		var player = context.getPlayer();
		// With no player there is no offhand, so no dye can apply.
		var offhandStack = player == null ? ItemStack.EMPTY : player.getOffhandItem();
		var state = super.getStateForPlacement(context);
		if (state == null) return null;
		// The lamp rests against the side opposite the clicked face, and placement fails unless
		// the subclass allows that direction.
		if (!getValidMountDirections().contains(context.getClickedFace().getOpposite())) return null;
		// A dye in the offhand places the lamp in that color
		var color = DyeColors.from(DyeColor.getColor(offhandStack));
		// A non-dye offhand item gives null, and the placed state is left unchanged.
		if (color != null) {
			var currentMap = getCurrentMap(15, state);
			state = currentMap.get(color).block().withPropertiesOf(state);
		}

		return state;
	}

	@Override
	public void onPlace(BlockState blockState, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
		super.onPlace(blockState, level, pos, oldState, isMoving);
		// A recolor swaps the block, and existing capabilities still hold the old state, so they
		// are dropped here.
		level.invalidateCapabilities(pos);
	}

	public static boolean dye(BlockState state, Level level, BlockPos pos, EnumMap<DyeColor, BlockContent> currentMap, DyeColor dyeColor) {
		var blockType = currentMap.get(dyeColor);
		// Writes only when the target block differs from the current one, and returns true just in
		// that case. These flags equal UPDATE_ALL_IMMEDIATE.
		if (dyeColor != null && blockType.block() != state.getBlock()) {
			BlockState newState = blockType.block().withPropertiesOf(state);
			level.setBlock(pos, newState, Block.UPDATE_NEIGHBORS | Block.UPDATE_CLIENTS | Block.UPDATE_IMMEDIATE);
			return true;
		}
		return false;
	}

	public int getColor(BlockState state, @NonNull @UnknownNullability BlockAndLightGetter level, @UnknownNullability BlockPos pos, int index) {
		// Tint ignores level, position and index, because each block has a single color.
		return _color.getColor();
	}

	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return getShape(state, level, pos, context);
	}

	protected boolean isPathfindable(BlockState state, PathComputationType type) {
		// Only air pathfinding treats lamps as passable; land and water pathfinding do not.
		return type == PathComputationType.AIR;
	}

	public interface StateProperties {
		/**
		 * Saved in the state as "xl"; true selects the large mount plate.
		 */
		BooleanProperty Xl = BooleanProperty.create("xl");
	}
}
