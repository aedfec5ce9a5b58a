/*
 * Implements a cube lamp: an eight-pixel core on a mount that can face any of the six directions
 * and switch between normal and XL mount size. Outline shapes for each direction and size are
 * computed once into two static maps and looked up in getShape. When capabilities are registered,
 * every lamp in the LampCube colour map gets a colour capability and a wrench handler whose effect
 * depends on where the hit lands.
 */
package tv.melsatra.xycraft.world.content.blocks.lamps;

import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;

import java.util.EnumMap;
import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

@EventBusSubscriber(modid = "xycraft_world")
public class LampCubeBlock extends SidedLightSourceBlock {
    /**
     * The core spans pixels 4 to 12 on each axis, so it is 0.5 blocks wide and centred.
     */
    private static final VoxelShape _core = Block.box(4, 4, 4, 16-4, 16-4, 16-4);
    private static final Reference2ObjectMap<Direction, VoxelShape> _shapeCache = cacheShape(_core, MountShape);
    private static final Reference2ObjectMap<Direction, VoxelShape> _shapeCacheXL = cacheShape(_core, MountShapeXl);

    public LampCubeBlock(IColorSource color, Properties properties, BlockContentMap<DyeColors> map) {
        super(color, properties);
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        var map = WorldContent.Block.LampCube;
        var blocks = map.values().stream().map(BlockContent::block).toArray(Block[]::new);
        event.registerBlock(
                CoreCapabilities.Colorable.BLOCK,
                coloredLampProvider(map),
                blocks
        );
        event.registerBlock(
                CoreCapabilities.WrenchBlock.BLOCK,
                (level, pos, ignoredState, ignoredBlockEntity, ignoredVoid) -> (player, interactionHand, hitResult) -> {
                    // Hits outside the core toggle the XL size, hits on the core rotate the lamp
                    var box = AABB.ofSize(hitResult.getBlockPos().getCenter(), 0.52f, 0.52f, 0.52f);
                    // The state is read when the wrench is used, because the state passed at
                    // lookup is ignored.
                    var state = level.getBlockState(pos);
                    // The 0.52 box reaches 0.26 from the centre, just past the core faces at 0.25,
                    // so a hit on the core falls inside it and a hit on the mount plate near an
                    // edge does not.
                    if (!box.contains(hitResult.getLocation())) {
                        // UPDATE_ALL_IMMEDIATE is passed, so neighbours and clients are updated.
                        level.setBlock(pos, state.cycle(StateProperties.Xl), Block.UPDATE_ALL_IMMEDIATE);
                        return InteractionUtils.sidedSuccess(level.isClientSide());
                    }

                    return WrenchCapability.rotate(player, level, state, pos, hitResult);
                },
                blocks
        );
    }

    /**
     * Always the normal mount shape, whatever the XL state.
     */
    public VoxelShape getDownShapeForBaking() {
        return MountShape;
    }

    @Override
    public EnumSet<Direction> getValidMountDirections() {
        return EnumSet.allOf(Direction.class);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // For example, an XL lamp facing up returns the UP entry of the XL map.
        return state.getValue(StateProperties.Xl) ? _shapeCacheXL.get(SidePartBlock.directionOf(state)) : _shapeCache.get(SidePartBlock.directionOf(state));
    }

    @Override
    protected EnumMap<DyeColors, BlockContent> getCurrentMap(int light, BlockState state) {
        // The same colour map is used for every light level and state.
        return WorldContent.Block.LampCube;
    }
}
