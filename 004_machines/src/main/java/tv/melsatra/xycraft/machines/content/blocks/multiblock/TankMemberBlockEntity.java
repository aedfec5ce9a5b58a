/*
 * Base block entity for blocks that join multiblock tanks. A member can belong to at most two
 * TankMultiBlock instances, kept in two slots of a data attachment. onJoin and onLeave edit those
 * slots and then call updateStateAndCaps. That method picks the active tank, stores it in the tank
 * field read by subclass capability providers, and writes the Axis and Initialized block state.
 * Every query and change acts only on a ServerLevel; on the client the queries report unformed or
 * empty and the changes do nothing.
 */
package tv.melsatra.xycraft.machines.content.blocks.multiblock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.XyBlockEntity;
import tv.melsatra.xycraft.machines.content.attachments.TankMemberAttachment;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.multiblock.tank.IMultiTankMember;
import tv.melsatra.xycraft.machines.content.multiblock.tank.TankMultiBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public abstract class TankMemberBlockEntity extends XyBlockEntity implements IMultiTankMember {
    /**
     * Stays null until a formed tank is chosen; capability providers expose no handler while it is
     * null.
     */
    protected @Nullable TankMultiBlock tank = null;

    public TankMemberBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // An unchecked cast makes the type fit the superclass constructor's type parameter.
        super((BlockEntityType<XyBlockEntity>) type, pos, state);
    }


    /**
     * The member counts as formed when either slot holds a tank that reports itself valid.
     */
    public boolean isFormed() {
        if (level instanceof ServerLevel serverLevel) {
            var multiBlocks = getMultiBlockArray(serverLevel);
            return (multiBlocks[0] != null && multiBlocks[0].isValid()) || (multiBlocks[1] != null && multiBlocks[1].isValid());
        } else {
            return false;
        }
    }


    /**
     * Returns the non-null slots in slot order, so zero, one or two tanks.
     */
    @Override
    public Iterable<TankMultiBlock> getMultiBlocks() {
        if (level instanceof ServerLevel serverLevel) {
            var multiBlocks = getMultiBlockArray(serverLevel);
            if (multiBlocks[0] != null) {
                return multiBlocks[1] == null
                    ? List.of(multiBlocks[0])
                    : List.of(multiBlocks[0], multiBlocks[1]);
            }
            else if (multiBlocks[1] != null) {
                return List.of(multiBlocks[1]);
            }
            return List.of();
        } else {
            return List.of();
        }
    }

    @Override
    public void onJoin(TankMultiBlock multiBlock) {
        if (level instanceof ServerLevel serverLevel) {
            var multiBlocks = getMultiBlockArray(serverLevel);

            // With slot 0 empty or invalid, the new tank takes slot 0 and overwrites any invalid
            // one. With slot 0 valid it takes slot 1, unless slot 1 is also valid; then the join
            // is logged and ignored.
            if (multiBlocks[0] != null && multiBlocks[0].isValid()) {
                if (multiBlocks[1] != null && multiBlocks[1].isValid()) {
                    Debug.error("Somehow a tank tried to join a group, but somehow didn't fit in... weird");
                    return;
                }
                multiBlocks[1] = multiBlock;
            } else {
                multiBlocks[0] = multiBlock;
            }
            // The slots are copied into the attachment and the entity is marked changed before the
            // state and capabilities are refreshed.
            TankMemberAttachment memberData = this.getData(MachinesAttachments.Block.TankMemberData);
            memberData.multiBlocks[0] = multiBlocks[0];
            memberData.multiBlocks[1] = multiBlocks[1];
            setChanged();
            updateStateAndCaps();
        }
    }

    /**
     * By default the leaving tank is simply dropped; subclasses that return true take the other
     * branch in onLeave.
     */
    boolean canPreserveFluid() {
        return false;
    }

    @Override
    public void onLeave(TankMultiBlock multiBlock) {
        if (level instanceof ServerLevel serverLevel) {
            var multiBlocks = getMultiBlockArray(serverLevel);

            // Tanks are matched by identity. ancillaryIndex is the slot the leaving tank occupies
            // and mainIndex the other one; a tank in neither slot is logged and ignored.
            int mainIndex = -1;
            int ancillaryIndex = -1;
            if (multiBlock == multiBlocks[0]) {
                mainIndex = 1;
                ancillaryIndex = 0;
            } else if (multiBlock == multiBlocks[1]) {
                mainIndex = 0;
                ancillaryIndex = 1;
            } else {
                Debug.error("Somehow a tank tried to leave a group, but it didn't exist... Unsure how");
                Debug.error("Leaving Tank: %s".formatted(multiBlock != null ? multiBlock.getCuboid() : "null"));
                Debug.error("Tank1: %s".formatted(multiBlocks[0] != null ? multiBlocks[0].getCuboid() : "null"));
                Debug.error("Tank2: %s".formatted(multiBlocks[1] != null ? multiBlocks[1].getCuboid() : "null"));
                return;
            }

            // Preserving, when the other slot holds a tank: if it is valid the leaving slot is
            // cleared, otherwise the other slot is cleared and the leaving reference kept.
            // Example: slots [A, B], B leaves, A invalid, so slot 0 is cleared and B stays. An
            // empty other slot clears nothing.
            if (canPreserveFluid()) {
                if (multiBlocks[mainIndex] != null) {
                    var tankToMutate = multiBlocks[mainIndex].isValid()
                        ? ancillaryIndex
                        : mainIndex;
                    multiBlocks[tankToMutate] = null;
                }
            } else {
                multiBlocks[ancillaryIndex] = null;
            }
            setChanged();
            updateStateAndCaps();
        }
    }


    private void updateStateAndCaps() {
        if (isRemoved()) return;
        var axis = Direction.Axis.Y;
        var level = getLevel();
        if (level instanceof ServerLevel serverLevel) {
            var multiBlocks = getMultiBlockArray(serverLevel);
            // If both slots are filled and slot 0 is valid, nothing is chosen here, so the tank
            // field keeps its value and the axis stays Y; a single valid tank is stored and sets
            // the axis for this position.
            if (multiBlocks[0] != null && multiBlocks[0].isValid()) {
                if (multiBlocks[1] == null) {
                    setMultiBlock(multiBlocks[0]);
                    axis = multiBlocks[0].determineAxis(getBlockPos());
                }
            } else if (multiBlocks[1] != null && multiBlocks[1].isValid()) {
                setMultiBlock(multiBlocks[1]);
                axis = multiBlocks[1].determineAxis(getBlockPos());
            }
            var formed = isFormed();
            // When neither slot is valid, the tank is cleared so that capabilities expose nothing.
            if (!formed) setMultiBlock(null);
            level.setBlockAndUpdate(getBlockPos(), getBlockState().setValue(CoreStateProperties.Axis, axis).setValue(MachineStateProperties.Initialized, formed));
            level.invalidateCapabilities(getBlockPos());
            setChanged();
        }
    }


    protected @Nullable TankMultiBlock[] getMultiBlockArray(ServerLevel serverLevel) {
        var memberCache = getData(MachinesAttachments.Block.TankMemberData);
        return memberCache.getMultiBlocks(serverLevel, this);
    }

    public void setMultiBlock(@Nullable TankMultiBlock tank) {
        // Capabilities are invalidated so the providers read the new tank on their next lookup.
        this.tank = tank;
        invalidateCapabilities();
    }

    @Override
    public void onLoad() {
        // The returned array is discarded; the call exists only to run the attachment lookup when
        // the entity loads on the server.
        if (level instanceof ServerLevel serverLevel) {
            getMultiBlockArray(serverLevel);
        }
    }
}
