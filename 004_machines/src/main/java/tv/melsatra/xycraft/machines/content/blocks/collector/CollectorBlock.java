/*
 * Defines a side-mounted collector block that owns one cuboid collection volume in a shared volume
 * lookup, keyed by its packed position, and keeps that volume in step with placement, rotation and
 * removal. A Status block-state property gates collection: a neighbour redstone signal sets
 * Redstone, and losing the signal drains the buffer into the inventory and then picks Idle or
 * Success. The block entity does the absorbing through event listeners that init registers.
 * Capabilities expose the inventory extract-only to item handlers and give wrenches the common
 * rotate behaviour.
 */
package tv.melsatra.xycraft.machines.content.blocks.collector;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.content.blocks.ITooltipProvider;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.properties.MachineStatus;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.core.content.capabilities.WrenchCapability;
import tv.melsatra.xycraft.core.utils.InteractionUtils;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.CollectorVolume;

@EventBusSubscriber(modid = "xycraft_machines")
public class CollectorBlock extends SidePartBlock.WithEntity implements EntityBlock, ITooltipProvider.BlockDefault {
    /**
     * Occlusion is disabled and random ticks are enabled. The default Status is Success, the only
     * status under which the block entity absorbs items.
     */
    public CollectorBlock(BlockBehaviour.Properties props) {
        super(props.noOcclusion().randomTicks(), CollectorBlockEntity::new);
        registerDefaultState(defaultBlockState().setValue(MachineStateProperties.Status, MachineStatus.Success));
        registerHasCapability();
        registerToPosMap(MachinesAttachments.Systems.COLLECTOR);
    }

    /**
     * Falls back to the default state when the parent returns null. It then starts in Redstone
     * status if the clicked position already has a neighbour signal, so a collector placed while
     * powered does not absorb until the signal goes away.
     */
    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext pContext) {
        return Objects.requireNonNullElseGet(super.getStateForPlacement(pContext), this::defaultBlockState).setValue(MachineStateProperties.Status, MachineStatus.Success)
                                                   .setValue(MachineStateProperties.Status, pContext.getLevel().hasNeighborSignal(pContext.getClickedPos()) ? MachineStatus.Redstone : MachineStatus.Success);
    }

    /**
     * The sound plays on both sides, but the menu opens only on the server and never for fake
     * players. Positions without a collector block entity use the parent behaviour.
     */
    @Override
    public InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos, final Player player, final BlockHitResult hitResult) {
        if (level.getBlockEntity(pos) instanceof CollectorBlockEntity menuProvider) {
            level.playSound(null, pos, SoundEvents.SHULKER_BOX_OPEN, SoundSource.BLOCKS, 0.05F, level.getRandom().nextFloat() * 0.1F + 0.9F);
            if (!level.isClientSide()) {
                if (!player.isFakePlayer())
                    player.openMenu(menuProvider, pos);
            }
            return InteractionUtils.sidedSuccess(level);
        }
        return super.useWithoutItem(state, level, pos, player, hitResult);
    }

    /**
     * Answers true for every side, including a null direction, so redstone wiring connects from
     * anywhere.
     */
    @Override
    public boolean canConnectRedstone(final BlockState state, final BlockGetter level, final BlockPos pos, @Nullable final Direction direction) {
        return true;
    }

    /**
     * Runs on every state change at this position as well as on first placement, so each status
     * change re-enters here. Comparing bounds leaves an unchanged volume alone and rebuilds it
     * only when its position moved.
     */
    @Override
    public void onPlace(final BlockState state, final Level level, final BlockPos pos, final BlockState oldState, final boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        if (level.isClientSide()) return;
        var volumeLookup = FastVolumeLookup.of(level, MachinesVolumes.Collector);
        long id = pos.asLong();
        var volume = new CollectorVolume(id);
        // The cuboid is anchored range blocks away from the collector, opposite its direction. For
        // example, with a range of 4 and a direction of DOWN, the anchor is four blocks above pos.
        var vPos = pos.relative(directionOf(state).getOpposite(), CollectorVolume.getRange());
        var bounds = Cuboid.of(vPos.asLong(), CollectorVolume.getRange());

        // A failed add is handled as an already-registered id, so the existing volume with this id
        // is looked up to compare its bounds.
        if (!volumeLookup.add(volume, bounds)) {
            var prevVolume = volumeLookup.find(id).filter(v -> v.id() == id).findAny().orElse(null);
            if (prevVolume == null) {
                Debug.warn("Something went wrong trying to find a volume that was reported to exist");
                return;
            }
            // Different bounds, as after a rotation, remove and broadcast the old volume before
            // the new one is added, so clients drop the old volume before they learn of the new
            // one.
            if (!bounds.equals(volumeLookup.getBoundsOf(prevVolume))) {
                volumeLookup.remove(prevVolume);
                volumeLookup.broadcastRemoval(level, prevVolume);
                if (volumeLookup.add(volume, bounds))
                    volumeLookup.broadcastAdd(level, pos, volume, bounds);
            }
        } else
            volumeLookup.broadcastAdd(level, pos, volume, bounds);
    }

    /**
     * Removes every volume whose id is this position and tells clients about each one before the
     * parent's own cleanup runs.
     */
    @Override
    protected void cleanRemove(final Level level, final BlockPos pos) {
        var volumeLookup = FastVolumeLookup.of(level, MachinesVolumes.Collector);
        long id = pos.asLong();
        for (var prevVolume : volumeLookup.remove(v -> v.id() == id))
            volumeLookup.broadcastRemoval(level, prevVolume);
        super.cleanRemove(level, pos);
    }

    /**
     * Hooks absorption into item-entity spawning and ticking on the game event bus. Without this
     * call, absorbItem is never reached. Each call adds another pair of listeners, so it belongs
     * in one-time setup.
     */
    public static void init() {
        NeoForge.EVENT_BUS.addListener(CollectorBlockEntity::onItemEntityForm);
        NeoForge.EVENT_BUS.addListener(CollectorBlockEntity::onItemTick);
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(MachineStateProperties.Status);
    }

    /**
     * The shape is in sixteenths of a block and rests on the bottom face. It has a 4-pixel node at
     * the centre, an 8 by 8 port plate two pixels thick at y 0, and a 10 by 10 base two pixels
     * thick on top of the port.
     */
    public VoxelShape getDownShapeForBaking() {
        var node = box(6, 6, 6, 10, 10, 10);
        var port = box(4, 0, 4, 12, 2, 12);
        var base = box(3, 2, 3, 13, 4, 13);
        return Shapes.or(
                node,
                port,
                base
        );
    }

    /**
     * Does nothing without a block entity. Gaining a signal switches to Redstone once and ignores
     * further updates while powered. Losing the signal while in Redstone empties the buffer into
     * the inventory in one committed root transaction. It then picks Idle if the buffer is still
     * full and Success otherwise. When unpowered, a status other than Redstone is left unchanged.
     */
    @Override
    protected void neighborChanged(final BlockState state, final Level level, final BlockPos pos, final Block neighborBlock, @Nullable final Orientation orientation, final boolean movedByPiston) {
        super.neighborChanged(state, level, pos, neighborBlock, orientation, movedByPiston);
        var collector = level.getBlockEntity(pos);
        if (collector == null) return;

        var currentStatus = state.getValue(MachineStateProperties.Status);
        var data = collector.getData(MachinesAttachments.Block.CollectorData);
        if (level.hasNeighborSignal(pos)) {
            if (currentStatus == MachineStatus.Redstone) return;
            var newState = state.setValue(MachineStateProperties.Status, MachineStatus.Redstone);
            level.setBlockAndUpdate(pos, newState);
            level.markAndNotifyBlock(pos, level.getChunkAt(pos), newState, newState, 3, 1 << 9);
        } else if (currentStatus == MachineStatus.Redstone) {
            try (var tx = Transaction.open(TransactionUtils.ROOT)) {
                // Integer.MAX_VALUE asks to move as much as fits. Whatever the inventory cannot
                // take stays in the buffer, and the isFull check below sees it.
                HandlerUtil.move(data.BufferItemHandler, data.InventoryItemHandle, Integer.MAX_VALUE, tx);
                tx.commit();
                var isFull = ResourceHandlerUtil.isFull(data.BufferItemHandler);
                var newState = state.setValue(MachineStateProperties.Status, isFull ? MachineStatus.Idle : MachineStatus.Success);
                level.setBlockAndUpdate(pos, newState);
                level.markAndNotifyBlock(pos, level.getChunkAt(pos), newState, newState, 3, 1 << 9);
            }

        }
    }

    /**
     * Found through the class's EventBusSubscriber annotation. Item access returns null without a
     * block entity or on inaccessible sides. Otherwise it exposes only the inventory,
     * extract-only, so automation cannot insert and never touches the buffer. Wrench use delegates
     * to the shared rotate handling; if that rotates the block, onPlace sees new bounds and
     * replaces the volume.
     */
    @SubscribeEvent
    private static void attachBlockEntity(RegisterCapabilitiesEvent e) {
        e.registerBlock(Capabilities.Item.BLOCK, (level, pos, state, blockEntity, context) -> {
            if (blockEntity != null && !SidePartBlock.isInaccessibleSide(context, state)) {
                var inventory = blockEntity.getData(MachinesAttachments.Block.CollectorData);
                return inventory.Inventory.asHandler(IHandleIOBehaviour.EXTRACT_ONLY);
            }
            return null;
        }, MachinesContent.Block.Collector.block());

        e.registerBlock(CoreCapabilities.WrenchBlock.BLOCK, (level, pos, state, blockEntity, context) -> WrenchCapability.registerCommonRotate(level, pos, state, blockEntity, context), MachinesContent.Block.Collector.block());
    }
}
