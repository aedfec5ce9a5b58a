/*
 * Implements a flush lamp with no core, mountable on any of the six faces in normal or XL size.
 * Shapes for each direction and size are precomputed into two static maps, and getShape picks one
 * from the XL property and the facing. When capabilities are registered, every lamp in the
 * LampFlush map gets the colour capability and a wrench handler that toggles XL wherever it hits,
 * with no rotation. onWrenchUsed performs the same toggle as a direct method.
 */
package tv.melsatra.xycraft.world.content.blocks.lamps;

import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;

import java.util.EnumMap;
import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import tv.melsatra.xycraft.api.utils.IColorSource;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.BlockContentMap;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

@EventBusSubscriber(modid = "xycraft_world")
public class LampFlushBlock extends SidedLightSourceBlock {
    /**
     * The core is empty, unlike the cube lamp's eight-pixel one.
     */
    private static final Reference2ObjectMap<Direction, VoxelShape> _shapeCache = cacheShape(Shapes.empty(), MountShape);
    private static final Reference2ObjectMap<Direction, VoxelShape> _shapeCacheXL = cacheShape(Shapes.empty(), MountShapeXl);

    public LampFlushBlock(IColorSource color, Properties properties, BlockContentMap<DyeColors> map) {
        super(color, properties);
    }

    public InteractionResult onWrenchUsed(final BlockState state, final Level level, final BlockPos pos, final Player player, final InteractionHand interactionHand, final BlockHitResult hit) {
        // cycle flips XL between its two values, and UPDATE_ALL_IMMEDIATE sends the change to
        // neighbours and clients right away.
        level.setBlock(pos, state.cycle(StateProperties.Xl), Block.UPDATE_ALL_IMMEDIATE);
        return InteractionUtils.sidedSuccess(level.isClientSide());
    }

    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent event) {
        BlockContentMap<DyeColors> map = WorldContent.Block.LampFlush;
        var lamps = map.values().stream().map(BlockContent::block).toArray(Block[]::new);
        event.registerBlock(
                CoreCapabilities.WrenchBlock.BLOCK,
                (level, pos, ignoredState, ignoredBlockEntity, ignoredVoid) -> (player, interactionHand, hitResult) -> {
                    // The current state is re-read at use time, because the state given at lookup
                    // is ignored.
                    var state = level.getBlockState(pos);
                    level.setBlock(pos, state.cycle(StateProperties.Xl), Block.UPDATE_ALL_IMMEDIATE);
                    return InteractionUtils.sidedSuccess(level.isClientSide());
                },
                lamps
        );
        // The wrench and colour capabilities are attached to the same array holding every
        // LampFlush colour.
        event.registerBlock(
                CoreCapabilities.Colorable.BLOCK,
                coloredLampProvider(map),
                lamps
        );
    }

    public VoxelShape getDownShapeForBaking() {
        // Returns the normal mount shape even for XL states.
        return MountShape;
    }

    @Override
    public EnumSet<Direction> getValidMountDirections() {
        return EnumSet.allOf(Direction.class);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // For example, a non-XL lamp whose direction is NORTH gets the NORTH entry of _shapeCache.
        return state.getValue(StateProperties.Xl) ? _shapeCacheXL.get(SidePartBlock.directionOf(state)) : _shapeCache.get(SidePartBlock.directionOf(state));
    }

    @Override
    protected EnumMap<DyeColors, BlockContent> getCurrentMap(int light, BlockState state) {
        // The colour map is fixed to the flush family regardless of light or state.
        return WorldContent.Block.LampFlush;
    }
}
