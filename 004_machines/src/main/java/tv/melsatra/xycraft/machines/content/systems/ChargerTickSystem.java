/*
 * Each batch tick moves items from a charger's input handler to its output handler. isDoneCharging
 * is passed to HandlerUtil.move as the per-resource test, so an item goes to the output only once
 * its energy capability can take no more. The move runs under the root transaction and is capped
 * at 2000000000 units per call. clean clears the charger's block data and its error message.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public record ChargerTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment, Supplier<AttachmentType<BlockPosMap>> positionMap) implements IBlockTickSystem {
    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        if (!tickState.requireState(MachinesContent.Block.Charger.block())) return;
        // Only the presence of a block entity is required, not a specific class, because only its
        // ChargerData attachment is read.
        if (!tickState.requireBlockEntity()) return;

        final var data = tickState.blockEntity().getData(MachinesAttachments.Block.ChargerData);
        HandlerUtil.move(data.Input.asHandler(), data.Output.asHandler(),ChargerTickSystem::isDoneCharging,2000000000, TransactionUtils.ROOT);
    }

    /**
     * isDoneCharging builds an item context from a fresh stack made from the resource and queries
     * that stack's item energy capability. It returns true exactly when
     * HandlerUtil.canAcceptEnergy reports that the capability cannot accept energy.
     */
    private static boolean isDoneCharging(ItemResource resource) {
        final var context = ItemAccess.forStack(resource.toStack());
        final var handler = context.getCapability(Capabilities.Energy.ITEM);
        return !HandlerUtil.canAcceptEnergy(handler);
    }

    @Override
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        XyBlock.clean(MachinesContent.Block.Charger.block(), (ServerLevel)tickState.level(), tickState.getPos());
        final var pos = tickState.getPos();
        IBlockTickSystem.cleanErrorMessage((ServerLevel)tickState.level(), pos, "Charger");
    }
}
