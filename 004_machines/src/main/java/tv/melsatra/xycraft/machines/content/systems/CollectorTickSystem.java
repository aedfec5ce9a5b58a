/*
 * Runs a collector each batch tick in three steps. It pushes the collector's inventory into the
 * item handler of the neighbour on the side it faces, and refills that inventory from its internal
 * buffer. It then switches the Status property between Idle and Success according to whether the
 * buffer contains the empty resource. The block is rewritten only on a real transition, so a block
 * already in the matching status is left untouched.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.properties.MachineStatus;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public record CollectorTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment, Supplier<AttachmentType<BlockPosMap>> positionMap) implements IBlockTickSystem {
    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        if (!tickState.requireState(MachinesContent.Block.Collector.block())) return;
        if (!tickState.requireBlockEntity()) return;

        final var level       = (ServerLevel)tickState.level();
        final var pos         = tickState.getPos();
        final var state       = tickState.state();
        final var blockEntity = tickState.blockEntity();

        final var data            = blockEntity.getData(MachinesAttachments.Block.CollectorData);
        final var externalHandler = CapAccess.NEIGHBOR.item(blockEntity,SidePartBlock.directionOf(state));

        // The inventory is emptied into the neighbour before it is refilled, so space freed this
        // tick can take buffered items at once. In the other order, a full inventory would hold
        // buffered items back for an extra tick.
        HandlerUtil.move(data.InventoryItemHandle,externalHandler,Integer.MAX_VALUE, TransactionUtils.ROOT);
        HandlerUtil.move(data.BufferItemHandler, data.InventoryItemHandle,Integer.MAX_VALUE, TransactionUtils.ROOT);

        var newState = state;


        // Worked transitions: with the empty resource present and the status Idle, the block
        // becomes Success. With it absent and the status Success, the block becomes Idle. Any
        // other status, or a status already matching, returns without writing.
        if (HandlerUtil.contains(data.BufferItemHandler,ItemResource.EMPTY)) {
            if (!MachineStatus.Idle.is(state)) return;
            newState = state.setValue(MachineStateProperties.Status, MachineStatus.Success);
        } else {
            if (!MachineStatus.Success.is(state)) return;
            newState = state.setValue(MachineStateProperties.Status,MachineStatus.Idle);
        }

        // setBlockAndUpdate stores the new state. markAndNotifyBlock then re-sends it with flags
        // 3, which is neighbour updates plus client sync, and a recursion budget of 512.
        level.setBlockAndUpdate(pos,newState);
        level.markAndNotifyBlock(pos, level.getChunkAt(pos),newState, newState,3,512);
    }

    @Override
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        XyBlock.clean(MachinesContent.Block.Collector.block(), (ServerLevel)tickState.level(), tickState.getPos());
        final var pos = tickState.getPos();
        IBlockTickSystem.cleanErrorMessage((ServerLevel)tickState.level(), pos, "Collector");
    }
}
