/*
 * Defines a short rod lamp that can mount on any of the six faces. The rod lies along X, Y or Z
 * and joins a small or large mount plate. Rod axis and mount size are both block-state values. A
 * wrench capability decides which one to change by testing whether the hit point lies on the rod.
 * Shapes are rebuilt on every query from the axis, the mount direction and Xl.
 */
package tv.melsatra.xycraft.world.content.blocks.lamps;

import java.util.EnumMap;
import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.core.utils.ShapeUtils;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

@EventBusSubscriber(modid = "xycraft_world")
public class LampPillarBlock extends SidedLightSourceBlock {
	/**
	 * A vertical rod, 2 by 2 by 8 pixels, centred in the block. The X and Z forms are rotations of
	 * it.
	 */
	private static final VoxelShape _pillar = box(7, 4, 7, 9, 12, 9);

	public LampPillarBlock(IColorSource color, Properties properties, BlockContentMap<DyeColors> map) {
		super(color, properties);

		// New pillars start vertical, while the Xl default is set by the parent constructor.
		registerDefaultState(defaultBlockState().setValue(CoreStateProperties.Axis, Direction.Axis.Y));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder);
		// Added after the parent's properties, so the state carries Xl and the axis together.
		builder.add(CoreStateProperties.Axis);
	}

	@SubscribeEvent
	private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
		var map = WorldContent.Block.LampPillar;
		var lamps = map.values().stream().map(BlockContent::block).toArray(Block[]::new);

		// Wrenching the pillar itself cycles its axis; wrenching elsewhere toggles the mount size
		event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK, (level, pos, blockState, blockEntity, context) -> (player, interactionHand, hitResult) -> {
			var currentState = level.getBlockState(pos);
			// This axis switch must match the one in getShape, or the area that counts as the rod
			// would differ from the rod that is drawn.
			var shape = switch (currentState.getValue(CoreStateProperties.Axis)) {
				case X -> ShapeUtils.rotate(_pillar, Direction.WEST);
				case Y -> _pillar;
				case Z -> ShapeUtils.rotate(_pillar, Direction.NORTH);
			};

			// The rod's bounds are moved into world coordinates and grown by 0.01 on each side, so
			// hits landing on the rod surface still count.
			var pillarSelectionBox = shape.move(pos.getX(), pos.getY(), pos.getZ()).bounds().inflate(0.01F);
			if (pillarSelectionBox.contains(hitResult.getLocation())) {
				level.setBlock(pos, currentState.cycle(CoreStateProperties.Axis), Block.UPDATE_ALL_IMMEDIATE);
				return InteractionUtils.sidedSuccess(level.isClientSide());
			}

			// Any hit off the rod, such as on the mount plate, flips between the small and large
			// mount.
			level.setBlock(pos, currentState.cycle(StateProperties.Xl), Block.UPDATE_ALL_IMMEDIATE);
			return InteractionUtils.sidedSuccess(level.isClientSide());
		}, lamps);

		event.registerBlock(CoreCapabilities.Colorable.BLOCK, coloredLampProvider(map), lamps);
	}

	public VoxelShape getDownShapeForBaking() {
		return MountShape;
	}


	@Override
	public EnumSet<Direction> getValidMountDirections() {
		// Every face is allowed, so this lamp's face check never refuses a placement.
		return EnumSet.allOf(Direction.class);
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		var shape = switch (state.getValue(CoreStateProperties.Axis)) {
			case X -> ShapeUtils.rotate(_pillar, Direction.WEST);
			case Y -> _pillar;
			case Z -> ShapeUtils.rotate(_pillar, Direction.NORTH);
		};
		// The mount plate is turned toward the mount direction and merged with the rod. For
		// example, axis X with Xl false gives the west-rotated rod plus the small plate.
		return Shapes.or(shape, ShapeUtils.rotate(state.getValue(StateProperties.Xl) ? MountShapeXl : MountShape, state.getValue(CoreStateProperties.StateDirection)));
	}

	@Override
	protected EnumMap<DyeColors, BlockContent> getCurrentMap(int light, BlockState state) {
		return WorldContent.Block.LampPillar;
	}
}
