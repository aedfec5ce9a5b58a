/*
 * A selector block that holds one chosen fluid and pushes it into the block entity it faces.
 * Center hits choose the fluid: sneaking, the modifier key or an empty hand clears it, and a held
 * fluid container selects the fluid inside. Otherwise, when a fluid is already selected, the held
 * container is filled from the buffer. Server ticks allowed by the configured frequency fill the
 * neighbour's fluid handler with a copy of the selected stack. SelectorData owns the buffer and
 * the seed, and it writes the selection under "selected" both for saving and for client packets.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.IDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.IPacketDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.ITickable;
import tv.melsatra.xycraft.core.content.capabilities.player.ModifierKeyCapability;
import tv.melsatra.xycraft.machines.config.MachinesConfig;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.utils.handler.InfiniteFluidHandler;

public class FluidSelectorBlock extends SelectorAbstractBlock {

    @Override
    public @Nullable BlockEntity m_142194_(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new Entity(pos, state);
    }

    @Override
    public @NotNull InteractionResult onCenterHit(@NotNull BlockState state, @NotNull Level level, @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand interactionHand, @NotNull BlockHitResult hitResult) {
        final var be = level.m_7702_(pos);
        // A copy of the held stack is inspected, so reading its fluid never changes the item in
        // the player's hand.
        final var stack = player.m_21120_(interactionHand).m_41777_();

        if (be instanceof Entity selector) {
            final var data = selector.getData();
            // Any one of these clears the selection. With an empty hand this branch always
            // returns, so later branches only ever see a non-empty stack.
            if (player.m_36341_() || ModifierKeyCapability.of(player) || stack.m_41619_()) {
                if (data.FluidBuffer.setSelected(FluidStack.EMPTY)) {
                    // A change is marked dirty, sent to clients through the block update and state
                    // set, and reported as success on either side.
                    selector.m_6596_();
                    level.m_7260_(pos, state, state, 3); // 3 == default flags to update client
                    level.m_46597_(pos, state);
                    return InteractionResult.m_19078_(level.m_5776_());
                } else {
                    // When setSelected reports no change, the hit is still consumed so no further
                    // interaction runs.
                    return level.m_5776_() ? InteractionResult.CONSUME_PARTIAL : InteractionResult.CONSUME;
                }
            }
            // A held water bucket, for example, yields a water FluidStack here and becomes the
            // selection. A non-container or an empty container yields EMPTY and skips this branch.
            final var fluidInStack = FluidUtil.getFluidContained(stack).orElse(FluidStack.EMPTY);
            if (!fluidInStack.isEmpty()) {
                if (data.FluidBuffer.setSelected(fluidInStack)) {
                    selector.m_6596_();
                    level.m_7260_(pos, state, state, 3); // 3 == default flags to update client
                    level.m_46597_(pos, state);
                    return InteractionResult.m_19078_(level.m_5776_());
                } else {
                    return level.m_5776_() ? InteractionResult.CONSUME_PARTIAL : InteractionResult.CONSUME;
                }
            }
            // Only reached when holding an item with no fluid in it. With a fluid selected and
            // m_7500_ false, FluidUtil tries to move fluid from the buffer into the held
            // container.
            final var selectedFluid = data.FluidBuffer.getSelected();
            if (!selectedFluid.isEmpty() && !player.m_7500_()) {
                if (FluidUtil.interactWithFluidHandler(player, interactionHand, data.FluidBuffer)) {
                    return InteractionResult.m_19078_(level.m_5776_());
                }
            }
        }
        // PASS is returned when the entity is not this selector's, or when the container
        // interaction did nothing.
        return InteractionResult.PASS;
    }

    public static class Entity extends CoreBlockEntity implements ITickable.Server {

        public Entity(BlockPos pos, BlockState state) {
            super(MachinesContent.FluidSelector.entity(), pos, state);
            // Data is set here so getData's cast to SelectorData holds for this entity's whole
            // life.
            Data = new SelectorData();
        }

        public SelectorData getData() {
            return (SelectorData) this.Data;
        }

        //Helps establish the block entity to the given block
        public static BlockEntityType<?> supplier(Block block) {
            return new BlockEntityType<>(Entity::new, Set.of(block), CoreBlockEntity.DefaultFixer);
        }

        @Override
        public void tickServer(@NotNull Level level, @NotNull BlockPos pos, @NotNull BlockState state) {
            final var data = getData();
            if (ITickable.shouldTick(level, data._seed, MachinesConfig.SelectorProcessFrequency.get())) {
                final var stack = data.FluidBuffer.getSelected();
                // With nothing selected there is nothing to push, so the tick stops before any
                // lookup of the neighbour.
                if (stack.isEmpty()) return;
                final var direction = state.m_61143_(CoreStateProperties.StateDirection);
                final var posOfOther = pos.m_121945_(direction);
                final var otherBlockEntity = level.m_7702_(posOfOther);
                if (otherBlockEntity == null) return;

                final var oppositeDirection = direction.m_122424_();

                otherBlockEntity
                        .getCapability(ForgeCapabilities.FLUID_HANDLER, oppositeDirection)
                        .ifPresent(given -> given.fill(stack.copy(), IFluidHandler.FluidAction.EXECUTE));
            }
        }

        @Override
        public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
            // After the superclass applies the packet, the level is notified of the block at this
            // position with identical old and new states, so the update from synced data reaches
            // the client-side block.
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

        @SuppressWarnings("unchecked")
        @Override
        public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // Only the face matching StateDirection exposes the fluid buffer. Every other side or
            // capability falls through to the superclass.
            if (this.m_58900_().m_61143_(CoreStateProperties.StateDirection) == side && cap == ForgeCapabilities.FLUID_HANDLER) {
                return (LazyOptional<T>) getData().FluidBuffer.Handle.cast();
            }
            return super.getCapability(cap, side);
        }

        public static class SelectorData implements IDataSync, IPacketDataSync {
            public final InfiniteFluidHandler FluidBuffer = new InfiniteFluidHandler();
            /**
             * Seed for shouldTick, set from the owning entity's position hash in onLoad. It stays
             * 0 until then.
             */
            private int _seed;

            @Override
            public void onLoad(CoreBlockEntity coreBlockEntity) {
                _seed = coreBlockEntity.m_58899_().hashCode();
            }

            @Override
            public void save(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
                // The selected fluid is written as a nested tag under "selected". An empty
                // selection is written as well, and load reads it back.
                tag.m_128365_("selected", FluidBuffer.getSelected().writeToNBT(new CompoundTag()));
            }

            @Override
            public void load(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
                // The nested tag is read back into the buffer, the reverse of save.
                FluidBuffer.setSelected(FluidStack.loadFluidStackFromNBT(tag.m_128469_("selected")));
            }

            @Override
            public void invalidate(CoreBlockEntity coreBlockEntity) {
                FluidBuffer.Handle.invalidate();
            }

            @NotNull
            @Override
            public CompoundTag getClientPacketData(CoreBlockEntity coreBlockEntity) {
                // The client packet uses the same "selected" layout as save, so both sides decode
                // it the same way.
                var tag = new CompoundTag();
                tag.m_128365_("selected", FluidBuffer.getSelected().writeToNBT(new CompoundTag()));
                return tag;
            }

            @Override
            public void handleClientPacketData(CoreBlockEntity coreBlockEntity, CompoundTag tag) {
                FluidBuffer.setSelected(FluidStack.loadFluidStackFromNBT(tag.m_128469_("selected")));
            }
        }
    }
}
