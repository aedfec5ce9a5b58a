/*
 * Runs the hydro pump blocks. On each batched tick, every hydro pump adds a configured amount of
 * water to its buffered tank, with a larger amount when waterlogged. It then pushes as much as the
 * neighbour will take out of the side the block faces. The amounts live in a mutable Stats object
 * shared by all pumps. It is filled from server config when the server starts and refreshed on a
 * fixed tick interval by tickSystem.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.attachments.BufferedTankAttachment;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public record HydroPumpTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
                                  Supplier<AttachmentType<BlockPosMap>> positionMap,
                                  Stats stats
) implements IBlockTickSystem {
    /**
     * Starts with a new Stats holding its default amounts until onServerStart loads the config
     * values.
     */
    public HydroPumpTickSystem(Supplier<AttachmentType<TickSystemConfiguration>> systemInfo, Supplier<AttachmentType<BlockPosMap>> positionMap) {
        this(systemInfo, positionMap, new Stats());
    }

    /**
     * 20 * 20 = 400 ticks between config rereads.
     */
    private static final long _amountValidationFrequency = 20 * 20;
    /**
     * Mutable holder, so the record's final field can still carry values that change at runtime.
     */
    private static class Stats {
        private int amount = 100;
        private int amountWaterlogged = 1000;

        /**
         * Stays EMPTY until onServerStart resolves the water fluid resource.
         */
        private FluidResource water = FluidResource.EMPTY;
    }

    @Override
    public void onServerStart(ServerStartedEvent event) {
        stats.water = FluidResource.of(Fluids.WATER);
        stats.amount = XyMachines.ServerConfig.HydroPumpFluidAmount.get();
        stats.amountWaterlogged = XyMachines.ServerConfig.HydroPumpFluidAmountWaterLogged.get();
    }

    @Override
    public void tickSystem(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        // Rereads the amounts only when the tick count is a multiple of 400, so config edits take
        // effect within that interval.
        if (tickState.tick() % _amountValidationFrequency != 0) return;
        stats.amount = XyMachines.ServerConfig.HydroPumpFluidAmount.get();
        stats.amountWaterlogged = XyMachines.ServerConfig.HydroPumpFluidAmountWaterLogged.get();
    }

    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        // Skips positions whose block or block entity is not a hydro pump's.
        if (!tickState.requireState(MachinesContent.Block.HydroPump.block())) return;
        if (!tickState.requireBlockEntity()) return;

        BlockState state = tickState.state();
        BlockEntity blockEntity = tickState.blockEntity();
        BufferedTankAttachment data = blockEntity.getData(MachinesAttachments.Block.BufferedTankData);
        // Example with the defaults: a waterlogged pump generates 1000 per batch, any other pump
        // 100.
        int amount = state.getValue(BlockStateProperties.WATERLOGGED) ? stats.amountWaterlogged : stats.amount;

        try (var transaction = Transaction.open(TransactionUtils.ROOT)) {
            // Water goes into the internal handler and is committed at once. What does not fit is
            // not kept, since the inserted amount is not checked.
            data.InternalHandler.insert(stats.water, amount, transaction);
            transaction.commit();
        }

        // Drains the tank's fluid handler towards the neighbour on the pump's facing side, with no
        // limit of its own.
        HandlerUtil.move(data.FluidHandler, CapAccess.NEIGHBOR.fluid(blockEntity, SidePartBlock.directionOf(state)), Integer.MAX_VALUE, TransactionUtils.ROOT);
    }

    @Override
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        // Cleans the pump at this position and clears its "Hydro Pump" error message.
        XyBlock.clean(MachinesContent.Block.HydroPump.block(), (ServerLevel) tickState.level(), tickState.getPos());
        var pos = tickState.getPos();
        IBlockTickSystem.cleanErrorMessage((ServerLevel) tickState.level(), pos, "Hydro Pump");
    }
}
