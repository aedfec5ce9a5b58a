/*
 * Runs a directional item collector. Item entities inside a collection volume registered in the
 * per-level CollectorVolumeCache are pulled into the nearest active collector's eight-slot Buffer.
 * Each tick cycle moves them into its eight-slot Inventory, then pushes them into the item handler
 * on the block it faces. Placing and removing the block add and remove its position in that cache,
 * and absorbItem queries the cache through FastVolumeLookup. init must be called so the cache, the
 * level-load hook and both item-entity hooks are on the Forge event bus. The Status property works
 * as a switch: redstone sets Off, a full buffer sets Idle, and only Success collectors absorb
 * items.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.IWrenchUse;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.IDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.core.event.ItemEntityTickEvent;
import tv.melsatra.xycraft.core.utils.FastVolumeLookup;
import tv.melsatra.xycraft.core.utils.container.ItemContainer;
import tv.melsatra.xycraft.core.utils.container.SimpleItemContainer;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStatusColors;
import tv.melsatra.xycraft.machines.content.capabilities.volumes.CollectorVolumeCache;
import tv.melsatra.xycraft.machines.gui.CollectorMenu;
import tv.melsatra.xycraft.machines.network.CBCollectorAbsorbedPacket;

@SuppressWarnings("deprecation")
public class CollectorBlock extends SidePartBlock implements EntityBlock, ITickable {
    /**
     * The default state starts at Success, so a collector that was just placed and registered
     * accepts items until a tick or a neighbour update says otherwise.
     */
    public CollectorBlock() {
        super(MachinesContent.MachineProperties().m_60955_());
        this.m_49959_(this.m_49966_().m_61124_(MachineStateProperties.Status, MachineStatusColors.Success));
    }

    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext ctx) {
        var state = super.m_5573_(ctx);
        // The state from SidePartBlock, which carries the facing, gets Status forced to Success,
        // as in the default state.
        return state.m_61124_(MachineStateProperties.Status, MachineStatusColors.Success);
    }

    @Override
    public @NotNull InteractionResult m_6227_(@NotNull final BlockState state, @NotNull final Level level, final @NotNull BlockPos pos, @NotNull final Player player, @NotNull final InteractionHand interactionHand, @NotNull final BlockHitResult hitResult) {
        var stack = player.m_21120_(interactionHand);
        if (IWrenchUse.hasWrenchLikeAction(player, stack, true)) {
            var wrenchResult = IWrenchUse.rotate(state, level, pos, hitResult);
            if (wrenchResult != null) return wrenchResult;
        }

        if (!(level.m_7702_(pos) instanceof Entity collector)) return super.m_6227_(state, level, pos, player, interactionHand, hitResult);
        level.m_5594_(null, pos, SoundEvents.f_12409_, SoundSource.BLOCKS, 0.05F, level.f_46441_.m_188501_() * 0.1F + 0.9F);
        // Fake players are skipped, which keeps the ServerPlayer cast below to real players with a
        // screen to open.
        if (!level.m_5776_() && !(player instanceof FakePlayer)) {
            NetworkHooks.openScreen((ServerPlayer) player, collector, pos);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public void m_6807_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean moving) {
        super.m_6807_(state, level, pos, oldState, moving);
        // Volume registration happens only on a ServerLevel, because the cache is looked up per
        // server level.
        if (level instanceof ServerLevel serverLevel)
            CollectorVolumeCache.of(serverLevel).add(serverLevel, pos);
    }

    @Override
    public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction direction) {
        // Redstone is accepted from every side, matching neighborChanged, which reads the signal
        // from any direction.
        return true;
    }

    @Override
    public void m_6810_(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState oldState, boolean moving) {
        // Contents spill only when the block becomes a different block. Status and facing changes
        // also pass through here as state replacements, and would otherwise drop both containers
        // each time.
        if (!state.m_60713_(oldState.m_60734_()) && level.m_7702_(pos) instanceof Entity entity) {
            Containers.m_19002_(level, pos, entity.getData().Buffer.asVanillaContainer());
            Containers.m_19002_(level, pos, entity.getData().Inventory.asVanillaContainer());
        }
        super.m_6810_(state, level, pos, oldState, moving);
        // The position leaves the volume cache after the block's own removal has run, and only on
        // the server.
        if (level instanceof ServerLevel serverLevel)
            CollectorVolumeCache.of(serverLevel).remove(serverLevel, pos);
    }

    public static void onLoad(final LevelEvent.Load event) {
        if (event.getLevel() instanceof ServerLevel serverLevel)
            CollectorVolumeCache.of(serverLevel).load(serverLevel);
    }

    /**
     * Call this once during setup. It hooks the cache's generic listener for Level-typed events,
     * the level-load rebuild, and the spawn and tick hooks that absorb item entities.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.addGenericListener(Level.class, CollectorVolumeCache::register);
        MinecraftForge.EVENT_BUS.addListener(CollectorBlock::onLoad);
        MinecraftForge.EVENT_BUS.addListener(Entity::onItemEntityForm);
        MinecraftForge.EVENT_BUS.addListener(Entity::onItemTick);
    }

    @Override
    protected void m_7926_(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // Status is added next to the properties SidePartBlock registers, such as the facing that
        // the entity reads.
        builder.m_61104_(new Property[]{
                MachineStateProperties.Status
        });
    }

    @Override
    public VoxelShape getDownShapeForBaking() {
        var node = SidePartBlock.m_49796_(6.0, 6.0, 6.0, 10.0, 10.0, 10.0);
        var port = SidePartBlock.m_49796_(4.0, 0.0, 4.0, 12.0, 2.0, 12.0);
        var base = SidePartBlock.m_49796_(3.0, 2.0, 3.0, 13.0, 4.0, 13.0);
        return Shapes.m_83124_(node, port, base);
    }

    @Override
    public void m_6861_(@NotNull final BlockState state, @NotNull final Level level, @NotNull final BlockPos pos, @NotNull final Block neighborBlock, @NotNull final BlockPos neighborPos, final boolean movedByPiston) {
        super.m_6861_(state, level, pos, neighborBlock, neighborPos, movedByPiston);
        var currentStatus = state.m_61143_(MachineStateProperties.Status);

        // The cached external handler is refreshed here as soon as a neighbour changes, so a newly
        // placed inventory is used without waiting for a tick to find it.
        if (level.m_7702_(pos) instanceof Entity collector) {
            var direction = state.m_61143_(CoreStateProperties.StateDirection);
            var positionOfInventory = pos.m_121945_(direction);
            var inventoryBlockEntity = level.m_7702_(positionOfInventory);
            var data = collector.getData();
            if (inventoryBlockEntity != null) {
                // Looks up the handler on the block in the facing direction, asking from the side
                // opposite the facing.
                data._externalItemOptional = inventoryBlockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, direction.m_122424_());
            } else {
                data._externalItemOptional = LazyOptional.empty();
            }
        }

        // While powered, Status is forced to Off. Returning early when it is already Off avoids a
        // state write and client update on every neighbour change.
        if (level.m_276867_(pos)) {
            if (currentStatus == MachineStatusColors.Off) return;
            var newState = state.m_61124_(MachineStateProperties.Status, MachineStatusColors.Off);
            level.m_46597_(pos, newState);
            // Flag 3 both notifies neighbours and sends the change to clients.
            level.markAndNotifyBlock(pos, level.m_46745_(pos), newState, newState, 3, 512);
        } else if (currentStatus == MachineStatusColors.Off) {
            if (!(level.m_7702_(pos) instanceof Entity collector)) return;
            var data = collector.getData();
            var newState = state.m_61124_(MachineStateProperties.Status, data._externalItemOptional.resolve().isPresent() ? MachineStatusColors.Success : MachineStatusColors.Idle);
            level.m_46597_(pos, newState);
            level.markAndNotifyBlock(pos, level.m_46745_(pos), newState, newState, 3, 512);
        }
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(@NotNull final Level level, @NotNull final BlockState state, @NotNull final BlockEntityType<T> entityType) {
        // Ticking goes through ITickable.getTicker, which routes server ticks to
        // Entity.tickServer.
        return ITickable.getTicker(level, state, entityType);
    }

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull final BlockPos pos, @NotNull final BlockState state) {
        return new Entity(pos, state);
    }

    /**
     * Holds the two containers. The server tick drains Buffer into Inventory and Inventory into
     * the facing handler. The entity exposes an extract-only view of Inventory on its facing side
     * and builds the collector menu.
     */
    public static class Entity extends CoreBlockEntity implements ITickable.Server, MenuProvider {
        public Entity(final BlockPos pos, final BlockState state) {
            super(MachinesContent.Collector.entity(), pos, state);
            // CollectorData is an inner class, so its containers report changes through this
            // entity's setChanged.
            Data = new CollectorData();
        }

        public static BlockEntityType<?> supplier(final Block block) {
            return new BlockEntityType<>(Entity::new, Set.of(block), DefaultFixer);
        }

        public CollectorData getData() {
            return (CollectorData) Data;
        }

        public void tickServer(@NotNull final Level level, @NotNull final BlockPos pos, @NotNull final BlockState state) {
            final var data = getData();
            // The work runs only on ticks allowed by ITickable.shouldTick, using the
            // position-derived seed and interval 10.
            if (!ITickable.shouldTick(level, data._seed, 10)) return;

            final var direction = state.m_61143_(CoreStateProperties.StateDirection);
            final var opposite = direction.m_122424_();
            final var otherBlockEntity = level.m_7702_(pos.m_121945_(direction));
            if (otherBlockEntity != null) {
                // The handler is fetched again only once the cached one is no longer present. A
                // missing neighbour drops it, so the push step is skipped.
                if (!data._externalItemOptional.isPresent()) data._externalItemOptional = otherBlockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, opposite);
            } else data._externalItemOptional = LazyOptional.empty();

            // Each non-empty Inventory slot is inserted with stacking into the external handler,
            // and whatever does not fit is written back into that slot.
            Optional<IItemHandler> resolved = data._externalItemOptional.resolve();
            if (resolved.isPresent()) {
                final var handler = resolved.get();
                boolean changed = false;
                for (int i = 0; i < data.Inventory.size(); i++) {
                    final var input = data.Inventory.get(i);
                    if (input.m_41619_()) continue;
                    final var result = ItemHandlerHelper.insertItemStacked(handler, input, false);
                    data.Inventory.set(i, result);
                    changed = true;
                }
                if (changed) m_6596_();
            }

            boolean changed = false;
            boolean hasSomeRoom = false;
            // Buffer slots move into Inventory through the unrestricted internal handler, because
            // the exposed handler rejects inserts. hasSomeRoom becomes true if any buffer slot is
            // empty before or after its move.
            for (int i = 0; i < data.Buffer.size(); i++) {
                final var input = data.Buffer.get(i);
                if (input.m_41619_()) hasSomeRoom = true;
                else {
                    final var result = ItemHandlerHelper.insertItemStacked(data._internalInventoryItemHandler, input, false);
                    data.Buffer.set(i, result);
                    changed = true;
                    if (result.m_41619_()) hasSomeRoom = true;
                }
            }

            // Status flips only between Idle and Success, so a redstone Off set by neighborChanged
            // is never undone here. Example: all eight buffer slots hold 64 cobblestone and
            // Inventory is full, so every insert returns its stack, hasSomeRoom stays false, and
            // Success becomes Idle, which stops absorption.
            if (hasSomeRoom) {
                if (state.m_61143_(MachineStateProperties.Status) == MachineStatusColors.Idle) {
                    var newState = state.m_61124_(MachineStateProperties.Status, MachineStatusColors.Success);
                    level.m_46597_(pos, newState);
                    level.markAndNotifyBlock(pos, level.m_46745_(pos), newState, newState, 3, 512);
                }
            } else if (state.m_61143_(MachineStateProperties.Status) == MachineStatusColors.Success) {
                var newState = state.m_61124_(MachineStateProperties.Status, MachineStatusColors.Idle);
                level.m_46597_(pos, newState);
                level.markAndNotifyBlock(pos, level.m_46745_(pos), newState, newState, 3, 512);
            }

            if (changed) m_6596_();
        }

        @Override
        public @Nullable Packet<ClientGamePacketListener> m_58483_() {
            // Clients receive the block entity's update data through the standard block-entity
            // data packet.
            return ClientboundBlockEntityDataPacket.m_195640_(this);
        }

        @Override
        public void onDataPacket(final Connection connection, final ClientboundBlockEntityDataPacket packet) {
            // After the data arrives, the block is marked for re-render and neighbour notification
            // on the client using its current state.
            super.onDataPacket(connection, packet);
            var level = m_58904_();
            if (level == null) return;
            level.markAndNotifyBlock(m_58899_(), level.m_46745_(m_58899_()), m_58900_(), m_58900_(), 3, 512);
        }

        @Override
        public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // Only the facing side answers the item-handler capability, and that handler refuses
            // inserts, so the attached machine can only pull from Inventory. Other sides fall back
            // to the superclass.
            if (cap == ForgeCapabilities.ITEM_HANDLER && m_58900_().m_61143_(CoreStateProperties.StateDirection) == side)
                return getData().InventoryLazyHandle.cast();
            return super.getCapability(cap, side);
        }

        /**
         * Item entities are checked only on the server and only on ticks that shouldTick allows
         * for their entity id, spreading lookups across ticks.
         */
        public static void onItemTick(final ItemEntityTickEvent event) {
            var level = event.getEntity().m_9236_();
            final var itemEntity = event.getEntity();

            if (level.m_5776_() || !ITickable.shouldTick(level, itemEntity.m_19879_(), 10)) return;

            absorbItem(level, itemEntity, event);
        }

        /**
         * Runs when an item entity joins a level. If any of its items were absorbed and nothing is
         * left, the spawn is cancelled so an empty entity never enters the world.
         */
        public static void onItemEntityForm(final EntityJoinLevelEvent event) {
            var level = event.getLevel();
            if (event.isCanceled() || level == null || level.m_5776_() || !(event.getEntity() instanceof ItemEntity itemEntity)) return;
            if (absorbItem(level, itemEntity, event)) {
                itemEntity.m_32060_();
                if (itemEntity.m_32055_().m_41619_()) event.setCanceled(true);
            }
        }

        /**
         * Volumes containing the item's block position are kept only if the anchor's block is
         * still the collector block and is Success. They are sorted by squared distance, nearest
         * first, and then filled in turn until the remainder is empty.
         */
        private static boolean absorbItem(Level level, ItemEntity itemEntity, EntityEvent event) {
            var pos = itemEntity.m_20183_();
            var volumes = FastVolumeLookup.of(level, CollectorVolumeCache.CollectorVolumeAnchor.class)
                    .find(pos)
                    .filter(anchor -> {
                        var state = level.m_8055_(anchor.getAnchorPos());
                        return state.m_60713_(anchor.getAnchorBlock())
                                && state.m_61143_(MachineStateProperties.Status) == MachineStatusColors.Success;
                    })
                    .sorted(Comparator.comparingDouble(anchor -> anchor.getAnchorPos().m_123331_(pos)))
                    .toList();

            if (volumes.isEmpty()) return false;

            ItemStack entityItemstack = itemEntity.m_32055_();
            ItemStack remainder = entityItemstack.m_41777_();
            var acceptedVolumes = new ArrayList<BlockPos>();
            for (var volume : volumes) {
                if (remainder.m_41619_()) break;
                if (level.m_7702_(volume.getAnchorPos()) instanceof Entity collector) {
                    var data = collector.getData();
                    var before = remainder;
                    // A fresh copy is inserted each time, so the handler never alters the stack
                    // that before still refers to when the counts are compared.
                    remainder = ItemHandlerHelper.insertItemStacked(data._bufferItemHandler, remainder.m_41777_(), false);
                    // Each anchor whose insert shrank the count is recorded. Example: 40 items
                    // with the nearest buffer taking 30 and the next taking 10 records both
                    // anchors, sends two packets, and leaves an empty stack.
                    collector.m_6596_();
                    // Every collector that took items is recorded, and each one gets its own absorb
                    // packet below.
                    if (remainder.m_41613_() != before.m_41613_()) acceptedVolumes.add(volume.getAnchorPos());
                }
            }

            // The original entity stack is compared with the remainder. Only a real change
            // replaces the entity's stack and broadcasts one absorb packet per accepting
            // collector, from the item's position to that collector.
            if (!ItemStack.m_41728_(entityItemstack, remainder)) {
                itemEntity.m_32045_(remainder);
                for (var acceptedVolume : acceptedVolumes)
                    XyMachines.NETWORK_HANDLER.broadcast(level, pos, new CBCollectorAbsorbedPacket(itemEntity.m_20182_().m_252839_(), acceptedVolume));
                return true;
            }

            return false;
        }


        @Override
        public Component m_5446_() {
            // The menu title is a translation key resolved on the client.
            return Component.m_237115_("gui.xycraft_machines.collector");
        }

        @Nullable
        @Override
        public AbstractContainerMenu m_7208_(final int windowId, @NotNull final Inventory playerInventory, @NotNull final Player playerEntity) {
            // The menu is given both containers directly, not the restricted capability handler.
            return new CollectorMenu(windowId, playerInventory, this, getData().Inventory, getData().Buffer);
        }

        /**
         * Per-entity state saved and loaded through IDataSync. It holds the two containers, the
         * cached handler of the faced block, the handlers built over the containers, and the tick
         * seed.
         */
        public class CollectorData implements IDataSync {
            /**
             * Both containers call the owning entity's setChanged when their contents change, so
             * edits from the menu are saved.
             */
            public ItemContainer.Serializable Buffer = new SimpleItemContainer(8, Entity.this::m_6596_);
            public ItemContainer.Serializable Inventory = new SimpleItemContainer(8, Entity.this::m_6596_);
            private LazyOptional<IItemHandler> _externalItemOptional = LazyOptional.empty();
            /**
             * Two handlers wrap the same Inventory. The internal one accepts inserts for the
             * tick's buffer transfer, while the one exposed through the capability refuses every
             * insert.
             */
            private final IItemHandler _internalInventoryItemHandler = Inventory.asItemHandler();
            private final IItemHandler _inventoryItemHandler = Inventory.asItemHandler(new ItemContainer.ItemHandlerBehavior() {
                @Override
                public boolean canInsert(final int slot, final @NotNull ItemStack stack) {
                    return false;
                }
            });
            private final IItemHandler _bufferItemHandler = Buffer.asItemHandler();
            /**
             * This lazy handle is what neighbours cache. Invalidating it in invalidate makes their
             * cached copies report absent once the entity goes away.
             */
            private final LazyOptional<IItemHandler> InventoryLazyHandle = LazyOptional.of(() -> _inventoryItemHandler);
            private int _seed;

            @Override
            public void onLoad(final CoreBlockEntity coreBlockEntity) {
                // The seed comes from the block position's hash, so each collector keeps the same
                // tick phase across reloads.
                _seed = coreBlockEntity.m_58899_().hashCode();
            }

            @Override
            public void save(final CoreBlockEntity coreBlockEntity, @NotNull final CompoundTag tag) {
                tag.m_128365_("buffer", Buffer.serializeNBT());
                tag.m_128365_("inventory", Inventory.serializeNBT());
            }

            @Override
            public void load(final CoreBlockEntity coreBlockEntity, @NotNull final CompoundTag tag) {
                // A missing key leaves that container as it was rather than clearing it.
                if (tag.m_128441_("buffer")) Buffer.deserializeNBT(tag.m_128469_("buffer"));
                if (tag.m_128441_("inventory")) Inventory.deserializeNBT(tag.m_128469_("inventory"));
            }

            @Override
            public void invalidate(final CoreBlockEntity coreBlockEntity) {
                InventoryLazyHandle.invalidate();
            }
        }
    }
}
