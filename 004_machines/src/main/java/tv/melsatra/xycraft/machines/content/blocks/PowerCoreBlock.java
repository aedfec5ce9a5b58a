/*
 * A small, waterloggable node block that always gives off light level 15 and keeps its colour in
 * the level-wide PowerCoreMapData attachment rather than in block state. onPlace adds a map entry
 * in blue unless one already exists, and removal deletes it. setPlacedBy then recolours the core
 * through the Colorable capability, using a dye held in the offhand, else the main hand, else the
 * placing player's favoured colour. The registered capabilities make it a Xynergy node of value 0
 * with up to 8 edges, a client render node coloured from the map, and a colorable block that reads
 * and writes the same map entry. Pistons destroy it, and neither placement nor fluids can replace
 * it.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockAndLightGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.UnknownNullability;
import org.jspecify.annotations.NonNull;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.capabilities.IColorable;
import tv.melsatra.xycraft.api.capabilities.IXynergyNode;
import tv.melsatra.xycraft.api.capabilities.client.IXynergyNodeClient;
import tv.melsatra.xycraft.api.utils.XyCraftColors;
import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.blocks.ITintableBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.capabilities.ColorableCapability;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

@EventBusSubscriber(modid = "xycraft_machines")
public class PowerCoreBlock extends XyBlock implements ITintableBlock, SimpleWaterloggedBlock {
    public PowerCoreBlock(Properties properties) {
        // A destroyTime of 0 breaks the block instantly, and noOcclusion keeps neighbouring faces
        // rendered around the small cube.
        super(properties
            .destroyTime(0)
            .noOcclusion()
            .lightLevel(b -> 15)
            .requiredFeatures(CoreFeatures.Experimental)
        );
        // Placement in open air gives WATERLOGGED false.
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.WATERLOGGED);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource rand) {
        // While waterlogged it schedules a water tick on every neighbour update, so the held water
        // keeps spreading as a normal water block would.
        if (state.getValue(BlockStateProperties.WATERLOGGED))
            scheduledTickAccess.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        return super.updateShape(state, level, scheduledTickAccess, pos, direction, neighborPos, neighborState, rand);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        var fluidstate = ctx.getLevel().getFluidState(ctx.getClickedPos());
        // Fluids.WATER is the source type, so only a water source block waterlogs the core;
        // flowing water has a different type and gives false.
        return defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, fluidstate.getType() == Fluids.WATER);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        // A waterlogged core reports a still water source, which is what lets the scheduled water
        // tick flow out of it.
        return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public @Nullable PushReaction getPistonPushReaction(BlockState state) {
        // Pistons break the core instead of moving it, so the position-keyed map entry never has
        // to follow a move.
        return PushReaction.DESTROY;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity entity, ItemStack stack) {
        super.setPlacedBy(level, pos, state, entity, stack);

        // Non-player placers leave the blue colour set in onPlace.
        if (!(entity instanceof Player player)) return;

        DyeColor dye = DyeColor.getColor(entity.getOffhandItem());
        // An offhand dye wins over a main-hand dye.
        if (dye == null) dye = DyeColor.getColor(entity.getMainHandItem());

        var colorable = ColorableCapability.of(level, pos);
        // Without the capability the default colour stays.
        if (colorable == null) return;

        // Writes colour index 0; if the chosen colour equals the stored one, setColor returns
        // DENIED and nothing changes.
        colorable.setColor(0, dye == null ? FavoredColor.of(player) : ColorUtils.getColorFromDye(dye));
    }

    @Override
    public void onPlace(BlockState blockState, Level level, BlockPos pos, BlockState tran, boolean move) {
        super.onPlace(blockState, level, pos, tran, move);

        var data = level.getData(MachinesAttachments.Level.PowerCoreMapData);

        // An existing entry keeps its colour instead of being reset to blue.
        if (data.hasCore(pos)) return;

        data.setCore(pos, XyCraftColors.Blue.getColor());
    }

    @Override
    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
        // The same block still at this position means only a state change, such as waterlogging,
        // so the map entry stays.
        if (state.is(level.getBlockState(pos).getBlock())) return;

        var data = level.getData(MachinesAttachments.Level.PowerCoreMapData);
        data.removeCore(pos);
    }

    @Override
    public boolean canBeReplaced(BlockState state, BlockPlaceContext ctx) {
        return false;
    }

    @Override
    public boolean canBeReplaced(BlockState state, Fluid fluidIn) {
        return false;
    }

    @Override
    public int getColor(BlockState state, @NonNull @UnknownNullability BlockAndLightGetter world, @UnknownNullability BlockPos pos, int layerIndex) {
        // Only a ClientLevel is asked for the break colour from the map; other getters get -1,
        // which means no tint.
        return world instanceof ClientLevel clientLevel
            ? clientLevel.getData(MachinesAttachments.Level.PowerCoreMapData).getBreakColor(pos)
            : -1;
    }

    /**
     * An 8-pixel cube centred in the block space, used for every state.
     */
    public static final VoxelShape box = box(4, 4, 4, 12, 12, 12);

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        return box;
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Reports a value of 0 and an edge limit of 8 for each core.
        event.registerBlock(
            CoreCapabilities.XynergyNode.BLOCK,
            (level, pos, state, blockEntity, context) -> new IXynergyNode() {
                public long getValue() {
                    return 0;
                }

                @Override
                public byte getEdgeLimit() {
                    return 8;
                }
            },
            MachinesContent.Block.PowerCore.block()
        );
        // On the client, the node colour comes from the map, the core draws a link to any node it
        // connects to, and its node is drawn at size 0.9.
        event.registerBlock(
            CoreCapabilities.XynergyNode.BLOCK_CLIENT,
            (level, pos, state, blockEntity, context) -> new IXynergyNodeClient() {
                @Override
                public int getColor() {
                    var data = level.getData(MachinesAttachments.Level.PowerCoreMapData);
                    return data.getColor(pos);
                }

                @Override
                public boolean renderConnectedNode(BlockPos otherNode) {
                    return true;
                }

                @Override
                public float getRenderNodeSize() {
                    return 0.9f;
                }
            },
            MachinesContent.Block.PowerCore.block()
        );
        event.registerBlock(
            CoreCapabilities.Colorable.BLOCK,
            (level, pos, state, blockEntity, context) -> new IColorable() {
                // The index is ignored because each core has a single colour.
                public int getColor(int index) {
                    var mapData = level.getData(MachinesAttachments.Level.PowerCoreMapData);
                    return mapData.getColor(pos);
                }

                @Override
                public Result setColor(int index, int color) {
                    var mapData = level.getData(MachinesAttachments.Level.PowerCoreMapData);
                    // An unchanged colour returns DENIED without writing, so repeating a dye does
                    // not count as a success.
                    if (mapData.getColor(pos) == color) return Result.DENIED;
                    mapData.setCore(pos, color);
                    return Result.SUCCESS;
                }
            },
            MachinesContent.Block.PowerCore.block()
        );
    }
}
