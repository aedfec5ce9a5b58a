/*
 * Each tick, for an energy pipe block that has a block entity, energy is pulled from neighbours
 * into the pipe on every open side set to extract. The pipe's connection object is read from its
 * adjacent-pipe capability cache attachment. Each extract side moves up to 2000000000 units from
 * the neighbour's energy handler into the pipe's own energy capability for that side, inside the
 * root transaction. clean resets the block and clears its error message.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.energy.EnergyHandlerUtil;

import tv.melsatra.contextmatters.utils.DirectionUtils;
import tv.melsatra.pipegraph.api.IPipeConnection;
import tv.melsatra.pipegraph.api.PipeConnectionType;
import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public record EnergyPipeExtractionSystem(
        Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
        Supplier<AttachmentType<BlockPosMap>> positionMap
) implements IBlockTickSystem {

    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        // Stops unless the position still holds the energy pipe and then a block entity, so
        // blockEntity() below is read only after both checks pass.
        if (!tickState.requireState(MachinesContent.Block.PipeEnergy.block())) return;
        if (!tickState.requireBlockEntity()) return;

        var blockEntity = tickState.blockEntity();
        var extractor = (IPipeConnection) blockEntity.getData(MachinesAttachments.Block.AdjacentPipeCapabilityCache).getSelf();
        // With no cached connection object there are no sides to check, so the whole tick is
        // skipped.
        if (extractor == null) return;
        for (var dir : DirectionUtils.CACHED_VALUES) {
            if (extractor.isClosed(dir)) continue;
            var logic = extractor.getLogic(dir);
            // Closed sides, and sides with any logic other than Extract, are left alone.
            if (logic != PipeConnectionType.Extract) continue;

            var pipeCap = ((ServerLevel) tickState.level()).getCapability(Capabilities.Energy.BLOCK, tickState.getPos(), dir);
            if (pipeCap == null) continue;
            // The cap applies to each side separately, so every extract side can move up to the
            // full amount in the same tick.
            EnergyHandlerUtil.move(CapAccess.NEIGHBOR.energy(blockEntity, dir), pipeCap, 2000000000, TransactionUtils.ROOT);
        }
    }

    @Override
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        XyBlock.clean(MachinesContent.Block.PipeEnergy.block(), (ServerLevel) tickState.level(), tickState.getPos());
        var pos = tickState.getPos();
        // The label passed here names which kind of block the cleared message belongs to.
        IBlockTickSystem.cleanErrorMessage((ServerLevel) tickState.level(), pos, "Energy Extraction Pipe");
    }
}
