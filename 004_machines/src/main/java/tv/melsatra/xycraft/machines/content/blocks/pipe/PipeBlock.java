/*
 * Defines a generic pipe block that joins its pipe graph network when placed and leaves it when
 * removed. The block derives its outline from the per-side connection modes stored on its block
 * entity. A wrench handler cycles the mode of the side the player hit. It keeps a matching
 * neighbour pipe's opposite side in step and lets the player only disconnect when the two graphs
 * cannot merge. An optional level-wide position map lists pipes with at least one Extract side;
 * placement, wrenching and removal keep it current. Using a copper block toggles an encased state.
 * Neighbour changes record redstone strength.
 */
package tv.melsatra.xycraft.machines.content.blocks.pipe;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.objects.ObjectArraySet;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.pipegraph.PipeGraphAPI;
import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.pipegraph.graph.PipeGraph;
import tv.melsatra.pipegraph.graph.PipeNetwork;
import tv.melsatra.xycraft.api.capabilities.IWrenchHandler;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.BlockSystemContent;
import tv.melsatra.xycraft.api.utils.PrimitiveUtils;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.content.attachments.memory.CapabilitySidedCacheAttachment;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.core.utils.ShapeUtils;
import tv.melsatra.xycraft.machines.MachinesFeatures;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class PipeBlock<
        TGraph extends PipeGraph<TCapability, TGraph>,
        TCapability
        > extends XyBlock.WithEntity implements SimpleWaterloggedBlock {

    /**
     * CoreShape is the central cube, 4 to 12 on every axis. SideShape is one arm spanning y 0 to
     * 4, which ShapeUtils.rotate turns to face each direction.
     */
    public static final VoxelShape CoreShape = box(4, 4, 4, 12, 12, 12);
    public static final VoxelShape SideShape = box(4, 0, 4, 12, 4, 12);

    /**
     * This is null when the block is built without BlockSystemContent, and every use checks for
     * that before touching the position map.
     */
    public final @Nullable Supplier<AttachmentType<BlockPosMap>> extractionMap;

    /**
     * These are hit-test boxes for the wrench. The null key holds the core box and each direction
     * key holds that arm's box. Each box is inflated by 0.001 so a hit lying exactly on a surface
     * still counts as inside.
     */
    private static final Reference2ObjectOpenHashMap<@Nullable Direction, AABB> shapes;

    static {
        shapes = Util.make(new Reference2ObjectOpenHashMap<>(), bounds -> {
            bounds.put(
                    null,
                    CoreShape.bounds().inflate(1.0E-3F)
            );

            Direction.stream().forEach(direction -> bounds.put(
                    direction,
                    ShapeUtils.rotate(SideShape.bounds().inflate(1.0E-3F), direction)
            ));
        });
    }

    /**
     * Filled by DirectionUtils.map with one entry per direction set, keyed by DirectionUtils.hash.
     * Each value is the core unioned with the rotated arm of every direction in the set. getShape
     * can then fetch, say, core plus the UP and NORTH arms by hashing {UP, NORTH}, instead of
     * building the union each call.
     */
    private static final Int2ObjectMap<VoxelShape> ConnectionShapes = DirectionUtils.map((map, directions) -> map.put(
            DirectionUtils.hash(directions),
            directions.stream()
                    .map(dir -> ShapeUtils.rotate(SideShape, dir))
                    .reduce(CoreShape, Shapes::or, Shapes::or)
    ));
    /**
     * Toggled by using a copper block on the pipe. When true, it swaps the outline for the fixed
     * frame shape and stops skylight from passing down.
     */
    private static final BooleanProperty Encased = BooleanProperty.create("encased");

    /**
     * This is the per-side cache of adjacent TCapability instances. handleWrench reads it to tell
     * whether a non-pipe neighbour can accept a Transfer link.
     */
    final Supplier<AttachmentType<CapabilitySidedCacheAttachment<TCapability>>> _attachment;
    private final Supplier<AttachmentType<PipeNetwork<TGraph, TCapability>>> _pipeNetwork;

    public Supplier<AttachmentType<PipeNetwork<TGraph, TCapability>>> getPipeNetworkAttachment() {
        return _pipeNetwork;
    }

    /**
     * The constructor turns the optional BlockSystemContent into its position-map supplier. It
     * registers the block for capability clean-up and starts every state neither waterlogged nor
     * encased.
     */
    public PipeBlock(
            Properties properties,
            BiFunction<BlockPos, BlockState, XyBlockEntity> entityType,
            Supplier<AttachmentType<CapabilitySidedCacheAttachment<TCapability>>> attachment,
            Supplier<AttachmentType<PipeNetwork<TGraph, TCapability>>> pipeNetwork,
            @Nullable BlockSystemContent extractionMap
    ) {
        super(properties
                .noOcclusion()
                .requiredFeatures(MachinesFeatures.Logistics)
                , entityType
        );
        _attachment = attachment;
        _pipeNetwork = pipeNetwork;
        this.extractionMap = extractionMap != null
                ? extractionMap.posMap()
                : null;
        registerToPosMap(CoreAttachments.System.CAPABILITY_CLEAN_UP);

        registerDefaultState(defaultBlockState()
                .setValue(BlockStateProperties.WATERLOGGED, false)
                .setValue(Encased, false)
        );
        registerHasCapability();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(BlockStateProperties.WATERLOGGED);
        builder.add(Encased);
    }

    /**
     * Returning false keeps flowing fluid from washing the pipe away.
     */
    @Override
    protected boolean canBeReplaced(BlockState state, Fluid fluid) {
        return false;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Only still water counts here, because flowing water has a different fluid type, so
        // placing in a flowing stream gives a dry pipe.
        FluidState fluidstate = ctx.getLevel().getFluidState(ctx.getClickedPos());
        return defaultBlockState().setValue(BlockStateProperties.WATERLOGGED, fluidstate.getType() == Fluids.WATER);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        return state.getValue(BlockStateProperties.WATERLOGGED)
                ? Fluids.WATER.getSource(false)
                : super.getFluidState(state);
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        // Skylight passes through a bare pipe but is blocked once the pipe is encased.
        return !state.getValue(Encased);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A held copper block flips Encased and plays the place sound when encasing or the hit
        // sound when opening. The stack is left unchanged. Any other item falls through to the
        // parent behaviour.
        if (stack.is(Blocks.COPPER_BLOCK.asItem())) {
            var on = !state.getValue(Encased);
            level.setBlockAndUpdate(pos, state.setValue(Encased, on));
            level.playSound(null, pos, on ? SoundEvents.COPPER_BULB_PLACE : SoundEvents.COPPER_BULB_HIT, SoundSource.BLOCKS, 0.8f, 1.0f);
            return InteractionUtils.sidedSuccess(true);
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    public boolean useShapeForLightOcclusion(BlockState state) {
        return true;
    }

    @Override
    public void onPlace(BlockState blockState, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // The pipe joins the graph before the parent onPlace runs. Afterwards, any connection data
        // already on the block entity decides whether the position belongs in the extraction map.
        // The instanceof check skips the map update if the placed state is not a pipe.
        PipeGraphAPI.addPipe(level, pos.immutable(), getPipeNetworkAttachment());
        super.onPlace(blockState, level, pos.immutable(), oldState, moving);
        if (!(blockState.getBlock() instanceof PipeBlock<?, ?> pipeBlock)) return;
        if(pipeBlock.extractionMap != null) {
            var extractionMap = level.getData(pipeBlock.extractionMap);
            var blockEntity = level.getBlockEntity(pos);
            if (blockEntity == null) return;
            var pipeData = blockEntity.getData(MachinesAttachments.Block.PipeConnectionData);
            if (pipeData.map().containsValue(PipeConnectionType.Extract)) {
                extractionMap.add(pos);
            } else {
                extractionMap.remove(pos);
            }
        }

    }

    @Override
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
        return super.getCloneItemStack(level, pos, state, includeData, player);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity by, ItemStack itemStack) {
        super.setPlacedBy(level, pos, state, by, itemStack);
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess scheduledTickAccess, BlockPos pos, Direction dir, BlockPos neighborPos, BlockState neighborState, RandomSource rand) {
        // A waterlogged pipe schedules a water tick so the stored water keeps flowing into
        // neighbours after a shape update.
        if (state.getValue(BlockStateProperties.WATERLOGGED)) {
            scheduledTickAccess.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
        }
        return super.updateShape(state, level, scheduledTickAccess, pos, dir, neighborPos, neighborState, rand);
    }

    /**
     * Builds the wrench handler for a pipe block entity; the second argument is ignored. The
     * handler returns null when the block is not a pipe, the level is missing, no pipe capability
     * exists, or the hit side cannot connect. It also returns null when a blocked merge meets an
     * already unconnected side.
     */
    public static IWrenchHandler handleWrench(BlockEntity be, Void ignored) {
        return (player, interactionHand, hitResult) -> {
            var level = be.getLevel();
            var state = be.getBlockState();
            var pos = be.getBlockPos();
            var block = state.getBlock();
            if (!(block instanceof PipeBlock<?, ?> pipeBlock)) return null;
            if (level == null) return null;

            // Sneaking reverses the cycle direction through the connection modes.
            var forwardCycle = !player.isShiftKeyDown();
            // This converts the hit into block-local coordinates. For example, a hit at (10.5,
            // 64.9, -3.5) on block (10, 64, -4) becomes (0.5, 0.9, 0.5). A hit on the core maps to
            // the null key, and Optional.map turns a null key into an empty result, so the clicked
            // face is used instead. Where inflated boxes share a face, the first entry the stream
            // meets wins.
            var hitLoc = hitResult.getLocation().subtract(pos.getX(), pos.getY(), pos.getZ());
            var directionHit = shapes.entrySet().stream()
                    .filter(s -> s.getValue().contains(hitLoc))
                    .findFirst()
                    .map(Map.Entry::getKey)
                    .orElse(hitResult.getDirection());

            // The client reports success once the side is known. All state changes below happen
            // only on the server.
            if (level.isClientSide()) return InteractionResult.SUCCESS;

            // Holding the modifier key edits the side opposite the one clicked.
            if (ModifierKey.of(player)) {
                directionHit = directionHit.getOpposite();
            }

            if (player.isShiftKeyDown()) {
                level.playSound(null, pos, SoundEvents.COPPER_BULB_TURN_ON, SoundSource.BLOCKS, 0.9f, 1);
            } else {
                level.playSound(null, pos, SoundEvents.COPPER_BULB_TURN_OFF, SoundSource.BLOCKS, 0.9f, 1);
            }

            // pipeBlock is wildcard-typed, so the attachment supplier is cast to an Object-typed
            // one before it can be passed to getData.
            var adjCapLookup = be.getData((Supplier<AttachmentType<CapabilitySidedCacheAttachment<Object>>>) (Supplier<?>) pipeBlock._attachment);
            var adjPipeLookup = be.getData(MachinesAttachments.Block.AdjacentPipeCapabilityCache);
            var pipe = level.getCapability(
                    IPipeConnection.BLOCK,
                    pos,
                    PrimitiveUtils.VOID
            );
            if (pipe == null || !pipe.canConnect(directionHit)) return null;
            var prevLogic = pipe.getLogic(directionHit);
            var logic = prevLogic.cycle(forwardCycle);
            var otherPipe = adjPipeLookup.getCap(directionHit);

            // When this pipe's graph cannot merge with the neighbour's graph, the only change
            // allowed is a disconnect. A connected side is set to None, its extraction entry is
            // dropped if no other side extracts, and the handler succeeds. An already unconnected
            // side returns null.
            boolean canMerge = true;
            if (level instanceof ServerLevel serverLevel) {
                var currentGraph = PipeGraphAPI.getGraph(
                        serverLevel,
                        pos,
                        pipeBlock.getPipeNetworkAttachment()
                );

                var otherGraph = PipeGraphAPI.getGraph(
                        serverLevel,
                        pos.relative(directionHit),
                        pipeBlock.getPipeNetworkAttachment()
                );

                if (currentGraph != null && !((PipeGraph) currentGraph).canMerge(otherGraph)) {
                    if(prevLogic != PipeConnectionType.None) {
                        pipe.setSide(directionHit, PipeConnectionType.None);
                        if (pipeBlock.extractionMap != null && !hasExtractBesides(be, directionHit)) {
                            level.getData(pipeBlock.extractionMap).remove(pos);
                        }
                        level.invalidateCapabilities(pos);
                        return InteractionResult.SUCCESS;
                    }
                    return null;
                }
            }

            // A matching pipe is a neighbour pipe that can connect back toward this one and
            // carries the identical capability.
            var isMatchingPipe = otherPipe != null &&
                    otherPipe.canConnect(directionHit.getOpposite()) &&
                    (pipe.cap() == otherPipe.cap());

            // Transfer only makes sense toward a matching pipe or a neighbour with the cached
            // capability. Otherwise the cycle advances one more step past it.
            if (logic == PipeConnectionType.Transfer &&
                    !isMatchingPipe &&
                    adjCapLookup.getCap(directionHit) == null
            ) {
                logic = logic.cycle(forwardCycle);
            }

            // This keeps both ends of a pipe-to-pipe link consistent. Turning this side off also
            // turns off a neighbour in Transfer. A neighbour in Insert or Extract pushes this side
            // one step past None instead. Connecting this side while the neighbour is None sets
            // the neighbour to Transfer.
            if (isMatchingPipe) {
                PipeConnectionType otherLogic = otherPipe.getLogic(directionHit.getOpposite());
                if (logic == PipeConnectionType.None) {
                    switch (otherLogic) {
                        case PipeConnectionType.Transfer ->
                                otherPipe.setSide(directionHit.getOpposite(), PipeConnectionType.None);
                        case PipeConnectionType.Insert, PipeConnectionType.Extract -> {
                            logic = logic.cycle(forwardCycle);
                        }
                    }
                } else if (otherLogic == PipeConnectionType.None) {
                    otherPipe.setSide(directionHit.getOpposite(), PipeConnectionType.Transfer);
                }
            }

            // hasExtractBesides ignores the hit side, so the map can be updated before the new
            // mode is stored without the old mode of this side skewing the result.
            if (level instanceof ServerLevel) {
                if (pipeBlock.extractionMap != null) {
                    var extractionMap = level.getData(pipeBlock.extractionMap);
                    if (logic == PipeConnectionType.Extract) {
                        extractionMap.add(pos);
                    } else {
                        if (!hasExtractBesides(be, directionHit)) {
                            extractionMap.remove(pos);
                        }
                    }
                }
            }

            // setSide stores, syncs and invalidates through the connection logic. Invalidating
            // capabilities at this position as well makes cached lookups re-query the new mode.
            pipe.setSide(directionHit, logic);
            level.setBlockAndUpdate(pos, state);
            level.invalidateCapabilities(pos);
            player.swing(interactionHand, true);
            return InteractionUtils.sidedSuccess(level.isClientSide());
        };
    }

    /**
     * Reports whether any side other than the given one is in Extract. For example, {NORTH:
     * Extract, UP: Transfer} checked against NORTH gives false, so the position can leave the
     * extraction map.
     */
    private static boolean hasExtractBesides(BlockEntity be, Direction side) {
        for (var entry : be.getData(MachinesAttachments.Block.PipeConnectionData).map().entrySet()) {
            if (entry.getKey() != side && entry.getValue() == PipeConnectionType.Extract) return true;
        }
        return false;
    }

    @Override
    protected void cleanRemove(Level level, BlockPos pos) {
        PipeGraphAPI.removePipe(level, pos.immutable(), getPipeNetworkAttachment());
        if(extractionMap != null) {
            var map = level.getData(extractionMap);
            map.remove(pos);
        }
        super.cleanRemove(level, pos.immutable());
    }

    /**
     * The three nested NOT_SAME joins cut away every point of the full block that has at most one
     * coordinate in a one-pixel border layer, leaving only the twelve edges. OR then adds back the
     * solid 1-to-15 inner cube, so each face keeps a one-pixel recess between frame and core.
     */
    private static final VoxelShape _encasedShape =
            Shapes.join(box(1, 1, 1, 15, 15, 15),
                    Shapes.join(box(0, 1, 1, 16, 15, 15),
                            Shapes.join(box(1, 1, 0, 15, 15, 16),
                                    Shapes.join(box(1, 0, 1, 15, 16, 15),
                                            Shapes.block(),
                                            BooleanOp.NOT_SAME)
                                    ,
                                    BooleanOp.NOT_SAME)
                            ,
                            BooleanOp.NOT_SAME)
                    ,
                    BooleanOp.OR);

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An encased pipe has the same frame shape whatever its connections.
        if (state.getValue(Encased))
            return _encasedShape;

        var blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) return super.getShape(state, level, pos, context);
        // Every side not set to None adds its arm, whether it is Transfer, Insert or Extract. For
        // example, NORTH Transfer and UP Extract give {NORTH, UP}, and the result is the core plus
        // those two arms.
        var set = new ObjectArraySet<Direction>();
        for (var propertyEntry : blockEntity.getData(MachinesAttachments.Block.PipeConnectionData).map().entrySet()) {
            if (propertyEntry.getValue() == PipeConnectionType.None) continue;
            set.add(propertyEntry.getKey());
        }
        return ConnectionShapes.get(DirectionUtils.hash(set));
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor, @Nullable Orientation orientation, boolean moving) {
        super.neighborChanged(state, level, pos, neighbor, orientation, moving);
        var blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) return;
        var redstone = level.getBestNeighborSignal(pos);
        var prev = blockEntity.getData(MachinesAttachments.Block.RedstoneData);
        if (redstone == prev) return;
        blockEntity.setData(MachinesAttachments.Block.RedstoneData, redstone);
        level.invalidateCapabilities(pos);
    }
}
