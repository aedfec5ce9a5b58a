/*
 * One generic system covers both item and fluid selectors. Each batch tick it inserts the block's
 * selected resource into the neighbour on its facing side. The item and fluid factories wire up
 * the capability lookup, the selector attachment, the required block and the config amount for
 * each kind. The per-insert amount is cached in a mutable Stats object. It is set on server start
 * and read again from config every 400 system ticks, so config edits take effect within that
 * window.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.content.attachments.ResourceSelectorAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

/**
 * requiredState gates which block a position must hold, and amountSupplier feeds the cached insert
 * amount.
 */
public record SelectorTickSystem<TResource extends Resource, TSelector extends ResourceSelectorAttachment<TResource>>(Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
                                                                                                                      Supplier<AttachmentType<BlockPosMap>> positionMap,
                                                                                                                      Stats stats,
                                                                                                                      IHandlerResolver<TResource> handlerResolver,
                                                                                                                      Supplier<AttachmentType<TSelector>> selectorAttachment,
                                                                                                                      BlockContent requiredState,
                                                                                                                      IntSupplier amountSupplier) implements IBlockTickSystem {
    /**
     * Example: at tick 800 the amount is read again from config, while at tick 801 the cached
     * value is kept.
     */
    public static final long _amountValidationFrequency = 400;

    /**
     * Builds the item variant: neighbour item handler lookup, item selector data, the ItemSelector
     * block and SelectorItemAmount.
     */
    public static SelectorTickSystem<ItemResource, ResourceSelectorAttachment<ItemResource>> item(Supplier<AttachmentType<TickSystemConfiguration>> systemInfo,
                                                                                                  Supplier<AttachmentType<BlockPosMap>> positionMap) {
        return new SelectorTickSystem<>(systemInfo, positionMap, new Stats(),
                CapAccess.NEIGHBOR::item, MachinesAttachments.Block.ItemSelectorData, MachinesContent.Block.ItemSelector,
                XyMachines.ServerConfig.SelectorItemAmount::get);
    }

    /**
     * Builds the fluid variant in the same shape, using fluid handlers, fluid selector data, the
     * FluidSelector block and SelectorFluidAmount.
     */
    public static SelectorTickSystem<FluidResource, ResourceSelectorAttachment<FluidResource>> fluid(Supplier<AttachmentType<TickSystemConfiguration>> systemInfo,
                                                                                                    Supplier<AttachmentType<BlockPosMap>> positionMap) {
        return new SelectorTickSystem<>(systemInfo, positionMap, new Stats(),
                CapAccess.NEIGHBOR::fluid, MachinesAttachments.Block.FluidSelectorData, MachinesContent.Block.FluidSelector,
                XyMachines.ServerConfig.SelectorFluidAmount::get);
    }

    /**
     * Looks up the handler a block entity sees on a given side. It may return null when there is
     * none, and the CapAccess.NEIGHBOR method references fit this shape.
     */
    public interface IHandlerResolver<T extends Resource> {
        @Nullable
        ResourceHandler<T> getCapability(BlockEntity blockEntity, Direction direction);
    }

    /**
     * The amount stays 0 until updateAmount first runs, so inserts made before server start use
     * zero.
     */
    public static class Stats {
        protected int amount;
    }

    /**
     * Copies the current config value into the shared Stats, so every batch tick reads one cached
     * number instead of asking config each time.
     */
    public void updateAmount() {
        this.stats().amount = this.amountSupplier.getAsInt();
    }

    public void onServerStart(ServerStartedEvent event) {
        this.updateAmount();
    }

    @Override
    public void tickSystem(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        // Runs only when the tick count is a multiple of 400; every other system tick returns
        // without work.
        if (tickState.tick() % _amountValidationFrequency != 0) {
            return;
        }

        this.updateAmount();
    }

    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        // Uses the block chosen by the factory, so the item system skips fluid selectors and the
        // fluid system skips item selectors.
        if (!tickState.requireState(this.requiredState.block())) {
            return;
        }

        if (!tickState.requireBlockEntity()) {
            return;
        }

        var state = tickState.state();
        var blockEntity = tickState.blockEntity();

        var data = blockEntity.getData(this.selectorAttachment());
        var selected = data.selected();
        // With no selection there is nothing to insert, so the neighbour is never looked up.
        if (selected.isEmpty()) return;

        // The side comes from the selector's block state, and the result is nullable per
        // IHandlerResolver.
        var cap = this.handlerResolver.getCapability(blockEntity, SidePartBlock.directionOf(state));
        // Inserts up to the cached amount of the selected resource in a root transaction, stacking
        // into slots that already hold it.
        ResourceHandlerUtil.insertStacking(cap, selected, this.stats().amount, TransactionUtils.ROOT);
    }

    /**
     * Runs XyBlock.clean for the configured block at this position, then clears the error message
     * under the "Selector" label.
     */
    public void clean(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        XyBlock.clean(this.requiredState.block(), (ServerLevel) tickState.level(), tickState.getPos());
        
        var pos = tickState.getPos();
        IBlockTickSystem.cleanErrorMessage((ServerLevel) tickState.level(), pos, "Selector");
    }
}
