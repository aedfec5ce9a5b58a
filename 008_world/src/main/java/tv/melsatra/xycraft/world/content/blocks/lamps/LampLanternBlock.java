/*
 * Defines a lantern lamp that either stands on a floor or hangs beneath a block. A hanging lantern
 * sits under a small or large mount plate. Its outline and collision shapes come from a fixed
 * table, picked by mount direction and the Xl flag. A wrench capability toggles that flag, but
 * only on hanging lanterns. Each color is a separate block taken from one shared per-dye map.
 */
package tv.melsatra.xycraft.world.content.blocks.lamps;

import java.util.EnumMap;
import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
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
import net.minecraft.world.level.block.state.BlockState;

@EventBusSubscriber(modid = "xycraft_world")
public class LampLanternBlock extends SidedLightSourceBlock {
	/**
	 * Index 0 is the standing lantern, 1 the hanging lantern with the large mount, and 2 the
	 * hanging lantern with the small mount. Box units are sixteenths of a block.
	 */
	private static final VoxelShape[] shapes = Util.make(new VoxelShape[4], voxelShapes -> {
		int offset = 0;
		VoxelShape lanternBox = Shapes.or(
				box(5, offset, 5, 11, 7 + offset, 11),
				box(6, 7 + offset, 6, 10, 9 + offset, 10)
		);
		// Lifts the lantern body by one pixel, 0.0625 of a block, for the hanging forms only.
		VoxelShape upLantern = lanternBox.move(0, 0.0625, 0);
		// The floor mount plate is rotated to the ceiling and joined to the lantern top by a rod
		// running from height 7 to 16.
		VoxelShape mountXl = Shapes.or(
				ShapeUtils.rotate(MountShapeXl, Direction.UP),
				box(6, 7, 6, 10, 16, 10)
		);

		VoxelShape mount = Shapes.or(
				ShapeUtils.rotate(MountShape, Direction.UP),
				box(6, 7, 6, 10, 16, 10)
		);

		voxelShapes[0] = lanternBox;
		voxelShapes[1] = Shapes.or(upLantern, mountXl);
		voxelShapes[2] = Shapes.or(upLantern, mount);
	});

	public LampLanternBlock(IColorSource color, Properties properties, BlockContentMap<DyeColors> map) {
		super(color, properties);
	}

	@SubscribeEvent
	private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
		var map = WorldContent.Block.LampLantern;
		var lamps = map.values().stream().map(BlockContent::block).toArray(Block[]::new);

		// Wrenching a hanging lantern toggles its mount size; standing lanterns have no mount to change
		event.registerBlock(CoreCapabilities.WrenchBlock.BLOCK, (level, pos, blockState, blockEntity, context) -> (player, interactionHand, hitResult) -> {
			// The state is read again from the level, since the captured blockState may be out of
			// date if the capability outlives a state change.
			var state = level.getBlockState(pos);
			if (state.getValue(CoreStateProperties.StateDirection) == Direction.DOWN) return InteractionResult.CONSUME;
			level.setBlock(pos, state.cycle(StateProperties.Xl), Block.UPDATE_ALL_IMMEDIATE);
			return InteractionUtils.sidedSuccess(level.isClientSide());
		}, lamps);

		event.registerBlock(CoreCapabilities.Colorable.BLOCK, coloredLampProvider(map), lamps);
	}

	public VoxelShape getDownShapeForBaking() {
		return MountShape;
	}

	@Override
	public EnumSet<Direction> getValidMountDirections() {
		return EnumSet.of(Direction.UP, Direction.DOWN);
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// DOWN, the standing case, uses the box with no mount. For UP, Xl true picks index 1 and
		// false picks index 2.
		var up = state.getValue(CoreStateProperties.StateDirection) == Direction.UP;
		var large = state.getValue(StateProperties.Xl);
		if (!up) return shapes[0];
		return shapes[large ? 1 : 2];
	}

	@Override
	protected EnumMap<DyeColors, BlockContent> getCurrentMap(int light, BlockState state) {
		return WorldContent.Block.LampLantern;
	}
}
