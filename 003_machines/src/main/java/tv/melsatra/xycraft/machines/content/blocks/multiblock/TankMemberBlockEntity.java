/*
 * Shared base for blocks that belong to tank multiblocks: each block keeps up to two tank
 * references, joins and leaves tanks, and keeps its block state and the subclass's handlers
 * matched to the single usable tank. Tanks are saved as tags under tank0 and tank1. load only
 * parks those tags, and onLoad turns them back into live tanks on the server. Until then, save and
 * client sync fall back to the parked tags. Subclasses supply invalidateTankCaps and
 * setupTankCaps; the base always invalidates first and sets up only when exactly one usable tank
 * is found.
 */
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.IDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.IPacketDataSync;
import tv.melsatra.xycraft.machines.client.content.multiblock.ClientTankCache;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.multiblock.TankMultiBlock;

public abstract class TankMemberBlockEntity extends CoreBlockEntity implements TankMultiBlock.IMember {
    /**
     * Two slots; a slot may keep a tank that is no longer valid, which leave() relies on for
     * members that preserve fluid.
     */
    private final @Nullable TankMultiBlock[] multiBlocks = new TankMultiBlock[2];

    public TankMemberBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
        // Installs MemberData, which handles this entity's save, load, onLoad, invalidate and
        // client packet data.
        Data = new MemberData();
    }

    /**
     * With false, leave() simply clears the departing tank's slot.
     */
    public boolean canPreserveFluid() { return false; }

    public boolean isFormed() {
        // True if either slot holds a valid tank, even when getMultiBlocks returns nothing because
        // slot 1 is also occupied.
        return multiBlocks[0] != null && multiBlocks[0].isValid() || multiBlocks[1] != null && multiBlocks[1].isValid();
    }

    @Override
    public Iterable<TankMultiBlock> getMultiBlocks() {
        // Returns a tank only in two cases: slot 0 valid with slot 1 empty, or slot 0 unusable
        // with slot 1 valid. Slot 0 valid with anything in slot 1 yields an empty list.
        if (multiBlocks[0] != null && multiBlocks[0].isValid()) {
            if (multiBlocks[1] == null) return List.of(multiBlocks[0]);
        }
        else if (multiBlocks[1] != null && multiBlocks[1].isValid()) return List.of(multiBlocks[1]);

        return List.of();
    }

    @Override
    public void join(TankMultiBlock multiBlock) {
        m_6596_();
        if (multiBlocks[0] != null && multiBlocks[0].isValid()) {
            // A second valid tank while one is already valid breaks the two-slot rule and throws;
            // otherwise a stale or empty slot is overwritten.
            if (multiBlocks[1] != null && multiBlocks[1].isValid()) throw new IllegalStateException();
            // With slot 0 valid the new tank goes to slot 1, so getMultiBlocks then returns
            // nothing until one of them leaves.
            multiBlocks[1] = multiBlock;
        }
        else {
            multiBlocks[0] = multiBlock;
        }

        updateStateAndCaps();
    }

    @Override
    public void leave(TankMultiBlock multiBlock) {
        m_6596_();
        // For fluid-preserving members the departing tank may be kept. Example with tank A leaving
        // slot 0: a valid B in slot 1 clears slot 0; an invalid B clears slot 1 and keeps A; an
        // empty slot 1 leaves A in place.
        if (multiBlock == multiBlocks[0]) {
            if (!canPreserveFluid()) {
                multiBlocks[0] = null;
            }
            else if (multiBlocks[1] != null) {
                if (multiBlocks[1].isValid()) multiBlocks[0] = null;
                else multiBlocks[1] = null;
            }
        }
        else if (multiBlock == multiBlocks[1]) {
            if (!canPreserveFluid()) {
                multiBlocks[1] = null;
            }
            else if (multiBlocks[0] != null) {
                if (multiBlocks[0].isValid()) multiBlocks[1] = null;
                else multiBlocks[0] = null;
            }
        }
        else return;

        updateStateAndCaps();
    }

    private void updateStateAndCaps() {
        // Skipped once the entity is removed, so no state is written for a block that is gone.
        if (m_58901_()) return;

        // Y stays the axis whenever no single usable tank exists.
        Direction.Axis axis = Direction.Axis.Y;

        // Always invalidated first, so a block left with no usable tank ends with only an
        // invalidated handler.
        invalidateTankCaps();
        if (multiBlocks[0] != null && multiBlocks[0].isValid()) {
            if (multiBlocks[1] == null) {
                setupTankCaps(multiBlocks[0]);
                axis = multiBlocks[0].determineAxis(m_58899_());
            }
        }
        else if (multiBlocks[1] != null && multiBlocks[1].isValid()) {
            setupTankCaps(multiBlocks[1]);
            axis = multiBlocks[1].determineAxis(m_58899_());
        }

        Level level = m_58904_();
        if (level != null) {
            // Writes the chosen axis and the formed flag; setBlock with its default flags also
            // updates clients and neighbours.
            level.m_46597_(m_58899_(), m_58900_()
                .m_61124_(CoreStateProperties.Axis, axis)
                .m_61124_(MachineStateProperties.Initialized, isFormed())
            );
        }

        m_6596_();
    }

    protected abstract void invalidateTankCaps();

    protected abstract void setupTankCaps(TankMultiBlock tank);

    private class MemberData implements IDataSync, IPacketDataSync {
        /**
         * Tags read by load, held per slot until onLoad resolves them on the server.
         */
        private @Nullable final CompoundTag[] serializedMultiBlocks = new CompoundTag[multiBlocks.length];

        @Override
        public void save(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
            for (int i = 0; i < multiBlocks.length; i++) {
                // Until onLoad has resolved them, the parked tags are written back as they were
                // read.
                if (!hasLoaded && serializedMultiBlocks[i] != null) tag.m_128365_("tank" + i, serializedMultiBlocks[i]);
                // An empty slot skips the live write, so its parked tag, if any, is saved
                // unchanged; a live tank replaces it under the same key.
                if (multiBlocks[i] == null) continue;
                tag.m_128365_("tank" + i, multiBlocks[i].describeForSave());
            }
        }

        @Override
        public void load(CoreBlockEntity coreBlockEntity, @NotNull CompoundTag tag) {
            // A missing key clears that slot's parked tag, so a tag from an earlier load does not
            // survive.
            for (int i = 0; i < multiBlocks.length; i++) {
                if (tag.m_128441_("tank" + i)) {
                    serializedMultiBlocks[i] = tag.m_128469_("tank" + i);
                }
                else {
                    serializedMultiBlocks[i] = null;
                }
            }
        }

        @Override
        public void onLoad(CoreBlockEntity coreBlockEntity) {
            // Server only; on the client, tanks arrive through packet data into ClientTankCache
            // instead.
            if (m_58904_() instanceof ServerLevel serverLevel) {
                // Set first so save and getClientPacketData use the live slots from here on.
                hasLoaded = true;
                TankMemberBlockEntity.this.invalidateTankCaps();

                TankMultiBlock capsMultiBlock = null;
                int loaded = 0;

                for (int i = 0; i < multiBlocks.length; i++) {
                    CompoundTag serializedMultiBlock = serializedMultiBlocks[i];
                    if (serializedMultiBlock != null) {
                        // A tag that resolves to null or to an invalid tank still clears its
                        // parked tag but is not counted.
                        TankMultiBlock multiBlock = multiBlocks[i] = TankMultiBlock.get(serverLevel, serializedMultiBlock);
                        serializedMultiBlocks[i] = null;
                        if (multiBlock != null && multiBlock.isValid()) {
                            capsMultiBlock = multiBlock;
                            loaded++;
                        }
                    }
                    else {
                        // A slot without a parked tag is emptied.
                        multiBlocks[i] = null;
                    }
                }

                // Handlers and a block update follow only when a single usable tank came back, by
                // the same rule as getMultiBlocks.
                if (loaded == 1 && (capsMultiBlock != multiBlocks[0] || multiBlocks[1] == null)) {
                    TankMemberBlockEntity.this.setupTankCaps(capsMultiBlock);
                    // The same state is passed as old and new, so this only triggers a block
                    // update for clients.
                    serverLevel.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
                }
            }
        }

        @Override
        public void invalidate(CoreBlockEntity coreBlockEntity) {
            TankMemberBlockEntity.this.invalidateTankCaps();
        }

        /**
         * False until onLoad has run on the server; before that, save and packet data fall back to
         * the parked tags.
         */
        boolean hasLoaded = false;

        @Override
        public @NotNull CompoundTag getClientPacketData(CoreBlockEntity coreBlockEntity) {
            CompoundTag tag = new CompoundTag();

            // Before onLoad, tanks are resolved from the parked tags just for this packet, without
            // storing them in the slots.
            if (!hasLoaded && coreBlockEntity.m_58904_() instanceof ServerLevel serverLevel) {
                for (int i = 0; i < multiBlocks.length; i++) {
                    CompoundTag serializedMultiBlock = serializedMultiBlocks[i];

                    TankMultiBlock multiBlock = serializedMultiBlock != null ? TankMultiBlock.get(serverLevel, serializedMultiBlock) : null;

                    if (multiBlock != null && multiBlock.isValid()) {
                        tag.m_128365_("tank" + i, multiBlock.describeForSync());
                    }
                }
            }
            else {
                for (int i = 0; i < multiBlocks.length; i++) {
                    TankMultiBlock multiBlock = multiBlocks[i];

                    // Only valid tanks are sent, each under its own slot's key.
                    if (multiBlock != null && multiBlock.isValid()) {
                        tag.m_128365_("tank" + i, multiBlock.describeForSync());
                    }
                }
            }

            return tag;
        }

        @Override
        public void handleClientPacketData(CoreBlockEntity coreBlockEntity, CompoundTag tag) {
            // Throws if the entity has no level yet.
            Level level = Objects.requireNonNull(m_58904_());

            for (int i = 0; i < multiBlocks.length; i++) {
                if (tag.m_128441_("tank" + i)) {
                    // Each received tank description goes into the level's client cache; the slots
                    // themselves are not filled on the client.
                    ClientTankCache.of(level).load(tag.m_128469_("tank" + i));
                }
            }
        }
    }
}
