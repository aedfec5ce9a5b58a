/*
 * Runs a fabricator whose crafting is controlled by a menu mode stored at MenuData index 1,
 * together with redstone. tickBlock samples the signal and updates the canCraft flag: mode 1
 * follows the signal level, mode 2 crafts once per rising edge with a short cooldown, and mode 0
 * does nothing. tickBatchBlocks invalidates the recipe cache and attempts one craft whenever the
 * flag is set outside mode 2.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public record FabricatorTickSystem(
        Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
        Supplier<AttachmentType<BlockPosMap>> positionMap) implements IBlockTickSystem {

    @Override
    public void tickBlock(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        if (!tickState.requireState(MachinesContent.Block.Fabricator.block())) return;
        if (!tickState.requireBlockEntity()) return;

        var level = (ServerLevel) tickState.level();
        var pos = tickState.getPos();
        var state = tickState.state();
        var blockEntity = tickState.blockEntity();
        var data = blockEntity.getData(MachinesAttachments.Block.FabricatorData);

        var mode = data.MenuData.get(1);
        if (mode == 0) return;
        var canCraftNow = data.canCraft();
        var prevState = data.prevRedstoneState();
        // Sampling only when tick plus the packed position is even staggers the polling of
        // different positions across alternate ticks. Other ticks reuse the stored signal.
        var hasSignal = (tickState.tick() + pos.asLong()) % 2 == 0 ? level.hasNeighborSignal(pos) : prevState;

        if (prevState != hasSignal) data.setPrevRedstoneState(hasSignal);

        switch (mode) {
            case 1:
                // In mode 1, canCraft simply tracks the signal level, and the batch pass does the
                // crafting.
                if (hasSignal && !canCraftNow) data.setCanCraft(true); // Signal flipped to true, continue crafting until it becomes false again
                else if (!hasSignal && canCraftNow) data.setCanCraft(false); // Signal flipped to false, and we're currently crafting, so lets stop
                break;
            case 2:
                // In mode 2, a rising edge with no active craft and a zero cooldown sets
                // ProcessTime to 4 and crafts once. Reading 4, 3, 2, 1 counts the cooldown down,
                // and the next tick that reads 0 clears canCraft so another edge can craft again.
                var processingTime = blockEntity.getData(CoreAttachments.ProcessTime);

                if (processingTime > 0) blockEntity.setData(CoreAttachments.ProcessTime, processingTime - 1);

                if (processingTime == 0 && canCraftNow) {
                    data.setCanCraft(false);
                    break;
                }

                // Ticks without an edge return here before syncData is called, while the mode 1
                // and break paths sync on every tick.
                if (prevState == hasSignal) return; // No edge, do nothing

                if (!canCraftNow && hasSignal && processingTime == 0) {
                    blockEntity.setData(CoreAttachments.ProcessTime, 4L);
                    if (FabricatorTransaction.tryCraft(level, data, state, blockEntity, pos))
                        data.setCanCraft(true);
                }
                break;
            case 0:
            default: // We do nothing on 0
        }

        blockEntity.syncData(MachinesAttachments.Block.FabricatorData);
    }

    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        if (!tickState.requireState(MachinesContent.Block.Fabricator.block())) return;
        if (!tickState.requireBlockEntity()) return;

        var level = (ServerLevel) tickState.level();
        var pos = tickState.getPos();
        var state = tickState.state();
        var blockEntity = tickState.blockEntity();
        var data = blockEntity.getData(MachinesAttachments.Block.FabricatorData);

        // The recipe cache is invalidated on every batch pass, before any craft attempt.
        data.invalidateRecipeCache();

        var mode = data.MenuData.get(1);
        var canCraftNow = data.canCraft();
        // Mode 2 crafts in tickBlock on edges, so it is excluded here. Otherwise there is one
        // craft attempt per batch pass while the flag is set.
        if (!canCraftNow || mode == 2) return;
        FabricatorTransaction.tryCraft(level, data, state, blockEntity, pos);
        var count = 2;
    }

    @Override
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        XyBlock.clean(MachinesContent.Block.Fabricator.block(), (ServerLevel) tickState.level(), tickState.getPos());
        var pos = tickState.getPos();
        IBlockTickSystem.cleanErrorMessage((ServerLevel) tickState.level(), pos, "Fabricator");
    }
}
