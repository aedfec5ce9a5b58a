/*
 * Adapts a block entity's stored per-side connection modes to the pipe graph's connection
 * interface. Reads and writes go through the PipeConnectionData attachment. A write that changes a
 * side also invalidates capabilities, syncs the attachment to clients and marks the entity for
 * saving. Every side accepts connections. PipeBlock compares the cap component between
 * neighbouring pipes to decide whether they match.
 */
package tv.melsatra.xycraft.machines.content.blocks.pipe;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public record BasicPipeConnectionLogic(
        BlockCapability<?, @Nullable Direction> cap,
        BlockEntity blockEntity,
        long weight
) implements IPipeConnection {

    @Override
    public boolean canConnect(Direction side) {
        return true;
    }

    @Override
    public PipeConnectionType getLogic(Direction side) {
        var data = blockEntity.getData(MachinesAttachments.Block.PipeConnectionData);
        return data.getConnection(side);
    }

    @Override
    public void setSide(Direction side, PipeConnectionType logic) {
        var data = blockEntity.getData(MachinesAttachments.Block.PipeConnectionData);
        // Writing the same mode again returns early, so no needless capability invalidation or
        // network sync happens.
        if (data.getConnection(side) == logic) return;
        data.set(side, logic);
        blockEntity.invalidateCapabilities();
        blockEntity.syncData(MachinesAttachments.Block.PipeConnectionData);
        blockEntity.setChanged();

    }

    @Override
    public boolean isClosed(Direction dir) {
        var level = blockEntity.getLevel();
        // Without a level there is no redstone to read, so the side is never reported closed.
        if (level == null) return false;
        var logic = getLogic(dir);
        // Only a redstone-powered block with a side in a mode other than Transfer counts as closed
        // on that side. This reads the live signal, not the stored RedstoneData.
        return logic != PipeConnectionType.Transfer && level.hasNeighborSignal(blockEntity.getBlockPos());
    }
}
