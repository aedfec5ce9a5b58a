/*
 * A selector block that holds one chosen item stack and inserts copies of it into the block entity
 * it faces. Center hits with a non-empty hand select a copy of the held stack. Sneaking with an
 * empty hand clears an existing selection. On server ticks allowed by the configured frequency,
 * the selected stack is copied into the neighbour's item handler, asked for on the side facing
 * back at the selector. SelectorData owns the buffer and the seed and saves the selection under
 * "selected" for disk and client packets, and the buffer is exposed as a capability only on the
 * StateDirection face.
 */
package tv.melsatra.xycraft.machines.content.blocks.selectors;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.IDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.IPacketDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.utils.handler.InfiniteItemHandler;

public class ItemSelectorBlock extends SelectorAbstractBlock {

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new Entity(pos, state);
    }

    @Override
    public @NotNull InteractionResult onCenterHit(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hitResult) {

        final var be = level.m_7702_(pos);

        // Working on a copy means selecting a stack never removes it from the player's hand.
        final var stack = player.m_21120_(interactionHand).m_41777_();

        if (be instanceof Entity selector) {
            final var data = selector.getData();
            // Clearing needs all three: sneaking, an empty hand, and an existing selection.
            // Sneaking with an empty hand and nothing selected falls through to the CONSUME below.
            if (player.m_36341_() && stack.m_41619_() && !data.ItemBuffer.getSelected().m_41619_()) {
                if (data.ItemBuffer.setSelected(ItemStack.f_41583_)) {
                    selector.m_6596_();
                    level.m_7260_(pos, state, state, 3); // 3 == default flags to update client
                    level.m_46597_(pos, state);
                    return InteractionResult.m_19078_(level.m_5776_());
                } else {
                    return level.m_5776_() ? InteractionResult.CONSUME_PARTIAL : InteractionResult.CONSUME;
                }
            }
            // Any non-empty held stack is offered as the new selection. A change is marked dirty,
            // sent to clients and reported as success.
            if (!stack.m_41619_() && data.ItemBuffer.setSelected(stack)) {
                selector.m_6596_();
                level.m_7260_(pos, state, state, 3); // 3 == default flags to update client
                level.m_46597_(pos, state);
                return InteractionResult.m_19078_(level.m_5776_());
            } else {
                // This else also covers an empty hand without sneaking, so a selector entity
                // always consumes the hit. PASS is returned only when the entity at pos is not
                // this type.
                return level.m_5776_() ? InteractionResult.CONSUME_PARTIAL : InteractionResult.CONSUME;
            }
        }
        return InteractionResult.PASS;
    }

    public static class Entity extends CoreBlockEntity implements ITickable.Server {

        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.ItemSelector.entity(), pos, state);
            // Data is set here so the cast in getData holds for this entity.
            this.Data = new SelectorData();
        }

        public SelectorData getData() {
            return (SelectorData) this.Data;
        }

        @Override
        public void onLoad() {
            super.onLoad();
        }

        //Helps establish the block entity to the given block
        public static BlockEntityType<?> supplier(Block block) {
            return new BlockEntityType<>(Entity::new, Set.of(block), CoreBlockEntity.DefaultFixer);
        }

        @Override
        public void tickServer(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state) {
            final var data = getData();
            if (ITickable.shouldTick(level, data._seed, MachinesConfig.SelectorProcessFrequency.get())) {
                final var stack = data.ItemBuffer.getSelected();
                // An empty selection skips the tick before any lookup of the neighbour.
                if (stack.m_41619_()) return;
                final var direction = state.m_61143_(CoreStateProperties.StateDirection);
                final var posOfOther = pos.m_121945_(direction);
                final var otherBlockEntity = level.m_7702_(posOfOther);
                if (otherBlockEntity == null) return;

                final var oppositeDirection = direction.m_122424_();

                otherBlockEntity
                        .getCapability(ForgeCapabilities.ITEM_HANDLER, oppositeDirection)
                        .ifPresent(given -> ItemHandlerHelper.insertItemStacked(given, stack.m_41777_(), false));
            }
        }

        @Override
        public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
            // After the packet is applied, the level is notified of this block with unchanged
            // states so the client-side block reflects the synced selection.
            super.onDataPacket(connection, packet);

            Level level = this.m_58904_();

            if (level != null) {
                level.markAndNotifyBlock(
                        this.m_58899_(),
                        level.m_46745_(this.m_58899_()),
                        this.m_58900_(),
                        this.m_58900_(),
                        3,
                        512
                );
            }
        }

        @Override
        public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // The item buffer is returned only for the face matching StateDirection. Other sides
            // and capabilities go to the superclass.
            if (this.m_58900_().m_61143_(CoreStateProperties.StateDirection) == side && cap == ForgeCapabilities.ITEM_HANDLER) {
                //noinspection unchecked
                return (LazyOptional<T>) getData().ItemBuffer.Handle.cast();
            }
            return super.getCapability(cap, side);
        }

        public static class SelectorData implements IDataSync, IPacketDataSync {
            public final InfiniteItemHandler ItemBuffer = new InfiniteItemHandler();
            /**
             * Stagger seed for shouldTick, set from the owner's position hash in onLoad. It is 0
             * before that.
             */
            private int _seed;

            @Override
            public void onLoad(CoreBlockEntity coreBlockEntity) {
                _seed = coreBlockEntity.m_58899_().hashCode();
            }

            @Override
            public void save(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
                // The selected stack is serialized as a nested tag under "selected", and load
                // reads it back with the matching reader.
                tag.m_128365_("selected", ItemBuffer.getSelected().serializeNBT());
            }

            @Override
            public void load(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
                ItemBuffer.setSelected(ItemStack.m_41712_(tag.m_128469_("selected")));
            }

            @Override
            public void invalidate(CoreBlockEntity coreBlockEntity) {
                ItemBuffer.Handle.invalidate();
            }

            @NotNull
            @Override
            public CompoundTag getClientPacketData(CoreBlockEntity coreBlockEntity) {
                var tag = new CompoundTag();
                // The client packet uses the same key and encoding as save, and
                // handleClientPacketData reads it back the same way.
                tag.m_128365_("selected", ItemBuffer.getSelected().serializeNBT());
                return tag;
            }

            @Override
            public void handleClientPacketData(CoreBlockEntity coreBlockEntity, CompoundTag tag) {
                ItemBuffer.setSelected(ItemStack.m_41712_(tag.m_128469_("selected")));
            }
        }
    }
}
