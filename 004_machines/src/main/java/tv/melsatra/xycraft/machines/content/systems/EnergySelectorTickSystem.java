/*
 * Pushes a configured amount of energy each batch tick into the energy capability of the neighbour
 * on the selector's facing side. The amount is held in a mutable Stats object carried by the
 * record. It is refreshed from server config by onServerStart and by tickSystem every 400 ticks.
 * Until the first refresh, amount keeps the int default of 0, so each insert offers zero.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public record EnergySelectorTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment, Supplier<AttachmentType<BlockPosMap>> positionMap, Stats stats) implements IBlockTickSystem {
    /**
     * The two-argument constructor creates its own Stats, so each system built this way holds a
     * separate amount.
     */
    public EnergySelectorTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment, Supplier<AttachmentType<BlockPosMap>> positionMap) {
        this(systemConfigAttachment, positionMap, new Stats());
    }

    /**
     * 20L * 20L gives 400, the tick interval between config reloads in tickSystem.
     */
    public static final long _amountValidationFrequency = 20L * 20L;

    public void updateAmount() {
        stats().amount = XyMachines.ServerConfig.SelectorEnergyAmount.getAsInt();
    }

    /**
     * When called on ServerStartedEvent, the amount is loaded before the first periodic refresh
     * instead of staying at 0 for up to 400 ticks.
     */
    public void onServerStart(ServerStartedEvent event) { updateAmount(); }

    @Override
    public void tickSystem(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        // The amount is reloaded only when the tick count is a multiple of 400, for example at
        // ticks 0, 400 and 800.
        if (tickState.tick() % _amountValidationFrequency != 0) return;
        updateAmount();
    }

    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        if (!tickState.requireState(MachinesContent.Block.EnergySelector.block())) return;
        if (!tickState.requireBlockEntity()) return;

        final var state = tickState.state();
        final var be    = tickState.blockEntity();

        final var dir = SidePartBlock.directionOf(state);

        final var cap = CapAccess.NEIGHBOR.energy(be,dir);

        // When no neighbour capability is found, the method returns before any transaction is
        // opened.
        if (cap == null) return;
        // The insert is committed at once under the root transaction, and its returned count is
        // ignored. Whatever the neighbour does not accept is not kept anywhere, and closing the
        // transaction without commit would roll the insert back.
        try (var transaction = Transaction.open(TransactionUtils.ROOT)) {
            cap.insert(stats().amount, transaction);
            transaction.commit();
        }
    }

    @Override
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        XyBlock.clean(MachinesContent.Block.EnergySelector.block(), (ServerLevel)tickState.level(), tickState.getPos());
        IBlockTickSystem.cleanErrorMessage((ServerLevel)tickState.level(), tickState.getPos(), "Energy Selector");
    }

    /**
     * The record component is a final reference, so updateAmount changes the energy amount by
     * mutating this holder rather than building a new record.
     */
    public static class Stats {
        protected int amount;
    }
}
