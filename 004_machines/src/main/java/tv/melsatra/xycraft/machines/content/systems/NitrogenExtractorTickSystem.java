/*
 * Each batch tick fills the extractor's buffered tank with nitrogen and then pushes fluid from the
 * block's fluid handler into the neighbour on its facing side. The nitrogen resource lives in the
 * mutable Stats object held by the record, so every tick of this system instance sees the value
 * written by onServerStart. Until onServerStart runs, that value stays FluidResource.EMPTY, and
 * ticks insert EMPTY instead of nitrogen.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public record NitrogenExtractorTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
                                          Supplier<AttachmentType<BlockPosMap>> positionMap,
                                          Stats stats) implements IBlockTickSystem {

    /**
     * Gives each system instance its own fresh Stats, starting with an empty fluid.
     */
    public NitrogenExtractorTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemInfo,
                                       Supplier<AttachmentType<BlockPosMap>> positionMap) {
        this(systemInfo, positionMap, new Stats());
    }

    public static class Stats {
        FluidResource fluid = FluidResource.EMPTY;
    }

    /**
     * Replaces the EMPTY placeholder with nitrogen. The write goes into the shared Stats object,
     * because the record component itself cannot be reassigned.
     */
    public void onServerStart(ServerStartedEvent event) {
        this.stats.fluid = FluidResource.of(MachinesContent.Fluid.Nitrogen.fluid());
    }

    /**
     * Runs XyBlock.clean for this block type at the tick position, then clears the error message
     * stored under the "Nitrogen Extractor" label.
     */
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        XyBlock.clean(MachinesContent.Block.NitrogenExtractor.block(), (ServerLevel) tickState.level(), tickState.getPos());
        
        var pos = tickState.getPos();
        IBlockTickSystem.cleanErrorMessage((ServerLevel) tickState.level(), pos, "Nitrogen Extractor");
    }

    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        // Both guards must pass. Positions that no longer hold an extractor, or that have no block
        // entity, are skipped before any data is read.
        if (!tickState.requireState(MachinesContent.Block.NitrogenExtractor.block())) {
            return;
        }

        if (!tickState.requireBlockEntity()) {
            return;
        }


        var state = tickState.state();
        var blockEntity = tickState.blockEntity();

        var data = blockEntity.getData(MachinesAttachments.Block.BufferedTankData);

        // Offers up to 500 units per tick in a root transaction that is committed at once. The
        // tank accepts only what fits, so a full tank takes nothing.
        try (var transaction = Transaction.open(TransactionUtils.ROOT)) {
            data.Tank.asHandler().insert(this.stats.fluid, 500, transaction);
            transaction.commit();
        }

        // The target side comes from the block state's direction. A null result means the
        // neighbour exposes no fluid handler there, so the push step is skipped.
        var otherFluid = CapAccess.NEIGHBOR.fluid(blockEntity, SidePartBlock.directionOf(state));
        if (otherFluid == null) {
            return;
        }

        // Integer.MAX_VALUE sets no limit of its own, so the amount moved is bounded only by what
        // the buffered handler can give and the neighbour can take.
        HandlerUtil.move(data.FluidHandler, otherFluid, Integer.MAX_VALUE, TransactionUtils.ROOT);
    }
}
