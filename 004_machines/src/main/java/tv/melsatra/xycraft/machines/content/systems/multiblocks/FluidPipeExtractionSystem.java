/*
 * Each tick, for a fluid pipe block that has a block entity, fluid is pulled from neighbours into
 * the pipe on every open side set to extract. The pipe's connection object is queried as an
 * IPipeConnection capability at its own position with no side. Each extract side moves at most
 * 1000 units from the neighbouring fluid handler into the pipe's fluid capability for that side,
 * inside the root transaction. clean resets the block and clears its error message.
 */
package tv.melsatra.xycraft.machines.content.systems.multiblocks;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.Capabilities;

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
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public record FluidPipeExtractionSystem(
        Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
        Supplier<AttachmentType<BlockPosMap>> positionMap
) implements IBlockTickSystem {

    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        if (!tickState.requireState(MachinesContent.Block.PipeFluid.block())) return;
        if (!tickState.requireBlockEntity()) return;
        var level = (ServerLevel) tickState.level();
        var pos = tickState.getPos();
        var blockEntity = tickState.blockEntity();
        // Queried with a null side; if the position offers no connection object, the tick ends
        // here.
        var extractor = level.getCapability(IPipeConnection.BLOCK, pos, null);
        if (extractor == null) return;
        for (var dir : DirectionUtils.CACHED_VALUES) {
            if (extractor.isClosed(dir)) continue;
            var logic = extractor.getLogic(dir);
            if (logic != PipeConnectionType.Extract) continue;

            var otherCap = CapAccess.NEIGHBOR.fluid(blockEntity, dir);
            // A side with no fluid neighbour is skipped before the pipe's own capability is looked
            // up.
            if (otherCap == null) continue;

            var pipeCap = level.getCapability(Capabilities.Fluid.BLOCK, pos, dir);
            if (pipeCap == null) continue;
            // The 1000 cap applies to each side, so a pipe extracting on two sides can take up to
            // 2000 in one tick.
            HandlerUtil.move(otherCap, pipeCap, 1000, TransactionUtils.ROOT);
        }
    }

    @Override
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        XyBlock.clean(MachinesContent.Block.PipeFluid.block(), (ServerLevel) tickState.level(), tickState.getPos());
        var pos = tickState.getPos();
        IBlockTickSystem.cleanErrorMessage((ServerLevel) tickState.level(), pos, "Fluid Extraction Pipe");
    }
}
