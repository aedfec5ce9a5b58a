/*
 * Runs an extractor block. It produces its recipe's item or fluid output into a one-slot internal
 * buffer and pushes that output to the neighbour behind its mount. tickBlock pauses the machine on
 * redstone, rebuilds its status when the signal ends, and counts down the process time, adding
 * output when the countdown expires. tickBatchBlocks re-checks the recipe and ejects the buffer.
 * Machine status lives in the block state, while time, redstone and buffers live in attachments on
 * the block entity.
 */
package tv.melsatra.xycraft.machines.content.systems;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.resource.DataComponentHolderResource;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.apache.commons.lang3.NotImplementedException;
import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.content.systems.BlockPosMap;
import tv.melsatra.xycraft.api.content.systems.IBlockTickSystem;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.BlockSystemTickState;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.content.attachments.ProcessingDataAttachment;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.content.blocks.SidePartBlock;
import tv.melsatra.xycraft.core.content.blocks.XyBlock;
import tv.melsatra.xycraft.core.content.blocks.properties.MachineStatus;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.RedstoneUtils;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.core.utils.recipes.RecipeReloader;
import tv.melsatra.xycraft.core.utils.resources.IStack;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.attachments.ExtractorAttachment;
import tv.melsatra.xycraft.machines.content.blocks.extractor.ExtractorBlockEntity;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public record ExtractorTickSystem(
        Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
        Supplier<AttachmentType<BlockPosMap>> positionMap) implements IBlockTickSystem {

    /**
     * Static, so every instance of the record and the static helpers share one recipe list, which
     * is sorted on each reload.
     */
    private static final RecipeReloader<ExtractorRecipe> _reloader = new ExtractorRecipeReloader();

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void tickBlock(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        // Both guards stop the tick unless the position still holds an extractor with its block
        // entity, so the cast and the getData calls below can rely on them.
        if (!tickState.requireState(MachinesContent.Block.Extractor.block())) return;
        if (!tickState.requireBlockEntity(ExtractorBlockEntity.class)) return;

        var level = (ServerLevel) tickState.level();
        var pos = tickState.getPos();
        var tick = tickState.tick();
        var state = tickState.state();
        var extractor = tickState.blockEntity(ExtractorBlockEntity.class);

        var currentTime = extractor.getData(CoreAttachments.ProcessTime);
        var data = extractor.getData(CoreAttachments.ProcessingData);
        var status = MachineStatus.from(state);

        // The stored redstone value is written only as 15 or 0, and any value above 0 counts as
        // powered.
        var prevRedstone = extractor.getData(MachinesAttachments.Block.RedstoneData) > 0;

        var mountedSide = SidePartBlock.directionOf(state);
        // Neighbours are polled only on even ticks; odd ticks reuse the stored value, which halves
        // the lookups. The side the block is mounted on is excluded, so the block it sits on
        // cannot pause it.
        var hasSignal = tick % 2 != 0
                ? prevRedstone
                : RedstoneUtils.isReceivingSignal(level, pos, Predicate.not(mountedSide::equals));

        // The attachment is written only on a change, not on every tick.
        if (hasSignal != prevRedstone) {
            extractor.setData(MachinesAttachments.Block.RedstoneData, hasSignal ? 15 : 0);
        }

        // While powered, the machine stays parked in the Redstone status and does no work. The
        // state is rewritten only on the first powered tick.
        if (hasSignal) {
            if (status != MachineStatus.Redstone) {
                state = state.setValue(MachineStateProperties.Status, MachineStatus.Redstone);
                level.setBlockAndUpdate(pos, state);
            }
            return;
        } else if (status == MachineStatus.Redstone) {
            var updatedRecipe = checkForValidRecipe(level, pos, state, extractor, data);
            var newRecipe = (RecipeHolder<ExtractorRecipe>) data.getRecipeHolder(ExtractorRecipe.class);
            if (!updatedRecipe || newRecipe == null) {
                level.setBlockAndUpdate(pos, state.setValue(MachineStateProperties.Status, MachineStatus.Invalid));
                return;
            }

            var recipe = newRecipe.value();
            var extractorData = extractor.getData(MachinesAttachments.Block.ExtractorData);
            @SuppressWarnings("UnstableApiUsage")
            var bufferHandler = (ResourceHandler<? extends DataComponentHolderResource<? extends Object>>) switch (recipe.getOutputType().ioMode()) {
                case Item -> extractorData.InternalItemHandler;
                case Fluid -> extractorData.InternalFluidHandler;
                case IOMode.Empty -> throw new IllegalStateException("Output type was not specified");
                default -> throw new NotImplementedException();
            };

            // The status is Redstone at this point, so the result, Success if any output would fit
            // and Idle if none would, is always written to the block.
            var newStatus = checkInternalBuffer(bufferHandler, recipe.getOutput());
            if (newStatus != status) {
                status = newStatus;
                level.setBlockAndUpdate(pos, state.setValue(MachineStateProperties.Status, status));
            }
        }


        // Only statuses other than these three go on to the countdown.
        if (status == MachineStatus.Idle ||
                status == MachineStatus.Redstone ||
                status == MachineStatus.Invalid) return;

        var recipeHolder = (RecipeHolder<ExtractorRecipe>) data.getRecipeHolder(ExtractorRecipe.class);
        if (recipeHolder == null) return;

        // For example, with TimeRequired 20 and a stored time of 20, the value steps 19, 18 … 1.
        // The tick that reaches 0 resets it to 20 and adds one output. A stored time already at 0
        // stays 0 through max, so the tick returns without producing.
        var newTime = Math.max(currentTime - 1, 0);
        if (newTime == currentTime) return;

        if (newTime != 0) {
            extractor.setData(CoreAttachments.ProcessTime, newTime);
            extractor.setChanged();
            return;
        }

        // The timer restarts whether or not the output then fits in the buffer.
        extractor.setData(CoreAttachments.ProcessTime, data.TimeRequired);
        var recipe = recipeHolder.value();
        var extractorData = extractor.getData(MachinesAttachments.Block.ExtractorData);
        // Unlike the status check above, this writes the raw containers directly through slot
        // access.
        var buffer = switch (recipe.getOutputType().ioMode()) {
            case IOMode.Item -> extractorData.Inventory;
            case IOMode.Fluid -> extractorData.Tank;
            case IOMode.Empty, IOMode.Power, IOMode.Chemical -> throw new NotImplementedException();
        };

        setInternalBuffer((ServerLevel) level, tickState.getPos(), state, extractor, buffer, recipe.getOutput());
    }

    /**
     * This batch pass matches the recipe again and pushes buffered output out. It does nothing
     * while the block state shows a redstone pause.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void tickBatchBlocks(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        if (!tickState.requireState(MachinesContent.Block.Extractor.block())) return;
        if (!tickState.requireBlockEntity(ExtractorBlockEntity.class)) return;

        var state = tickState.state();
        var status = state.getValue(MachineStateProperties.Status);
        if (status == MachineStatus.Redstone) return;


        var level = (ServerLevel) tickState.level();
        var pos = tickState.getPos();
        var extractor = tickState.blockEntity(ExtractorBlockEntity.class);
        var data = extractor.getData(CoreAttachments.ProcessingData);
        // A failed match marks the block Invalid. The write is skipped when it is already Invalid,
        // which avoids needless block updates.
        if (!checkForValidRecipe(level, pos, state, extractor, data)) {
            if (status != MachineStatus.Invalid)
                level.setBlockAndUpdate(pos, state.setValue(MachineStateProperties.Status, MachineStatus.Invalid));
            return;
        }

        var recipeHolder = (RecipeHolder<ExtractorRecipe>) data.getRecipeHolder(ExtractorRecipe.class);
        if (recipeHolder == null) {
            if (status != MachineStatus.Invalid)
                level.setBlockAndUpdate(pos, state.setValue(MachineStateProperties.Status, MachineStatus.Invalid));
            return;
        }


        var extractorData = extractor.getData(MachinesAttachments.Block.ExtractorData);
        // Output leaves through the face opposite the mounted side.
        var portSide = SidePartBlock.directionOf(state).getOpposite();
        var ioMode = recipeHolder.value().getOutputType().ioMode();

        //noinspection UnstableApiUsage
        switch (ioMode) {
            // The ItemHandler and FluidHandler are the sources here, not the Internal handlers
            // that tickBlock uses for its check.
            case IOMode.Item -> ejectInternalBuffer(level, pos, state, CapAccess.NEIGHBOR.item(extractor, portSide), extractorData.ItemHandler, ioMode);
            case IOMode.Fluid -> ejectInternalBuffer(level, pos, state, CapAccess.NEIGHBOR.fluid(extractor, portSide), extractorData.FluidHandler, ioMode);
            case IOMode.Empty, IOMode.Power, IOMode.Chemical -> throw new NotImplementedException();
        }
    }

    @Override
    public void tickSystem(BlockSystemTickState tickState, TickSystemConfiguration systemConfig) {
        IBlockTickSystem.super.tickSystem(tickState, systemConfig);
    }

    @Override
    public void clean(BlockSystemTickState tickData, TickSystemConfiguration systemConfig) {
        var state = tickData.state();
        if (state.is(MachinesContent.Block.Extractor.block()))
            ((ServerLevel) tickData.level()).setBlockAndUpdate(tickData.getPos(), state.setValue(MachineStateProperties.Status, MachineStatus.Invalid));

        XyBlock.clean(MachinesContent.Block.Extractor.block(), (ServerLevel) tickData.level(), tickData.getPos());
        IBlockTickSystem.cleanErrorMessage((ServerLevel) tickData.level(), tickData.getPos(), "Extractor");
    }

    //region Handy helper methods

    @SuppressWarnings("UnstableApiUsage")
    private <T extends Resource> MachineStatus checkInternalBuffer(ResourceHandler<T> src, IStack<T> input) {
        // This is a simulated insert. The transaction closes without a commit, so the insertion is
        // rolled back and only the accepted amount is used. A buffer that would accept 0 of the
        // output yields Idle.
        try (var transaction = Transaction.open(TransactionUtils.ROOT)) {
            var inserted = src.insert(input.resource(), input.amount(), transaction);
            return inserted > 0 ? MachineStatus.Success : MachineStatus.Idle;
        }
    }

    /**
     * Adds one recipe output to slot 0, the only slot this uses. An empty slot takes the output
     * unchanged; otherwise the existing contents grow toward the slot capacity.
     */
    private <T extends Resource> void setInternalBuffer(ServerLevel level,
                                                        BlockPos pos,
                                                        BlockState state,
                                                        BlockEntity blockEntity,
                                                        IResourceContainer<T> buffer,
                                                        Quantified<T> quantified) {

        var current = buffer.get(0);

        Quantified<T> newQuantified;
        if (current.isEmpty()) newQuantified = quantified;
        else {
            // Growth is capped by the slot capacity for the current resource. A result equal to
            // the current contents counts as no room: the buffer is not written and the status
            // goes Idle.
            newQuantified = current.grow(quantified.amount(), buffer.getCapacity(0, current.resource()));
            if (newQuantified.equals(current)) {
                level.setBlockAndUpdate(pos, state.setValue(MachineStateProperties.Status, MachineStatus.Idle));
                return;
            }
        }

        // Marking the block entity changed lets the new buffer contents be saved.
        buffer.set(0, newQuantified);
        blockEntity.setChanged();
    }

    /**
     * Moves as much as the neighbour accepts from the buffer, with Integer.MAX_VALUE as the limit.
     * It then records the output kind and sets Idle if the buffer is still full, or Success
     * otherwise. The neighbour handler is nullable; HandlerUtil.move receives it as is.
     */
    @SuppressWarnings("UnstableApiUsage")
    private static <T extends Resource> void ejectInternalBuffer(ServerLevel level,
                                                                 BlockPos pos,
                                                                 BlockState state,
                                                                 @Nullable ResourceHandler<T> handler,
                                                                 ResourceHandler<T> buffer,
                                                                 IOMode mode) {
        HandlerUtil.move(buffer, handler, Integer.MAX_VALUE, TransactionUtils.ROOT);
        var newState = state
                .setValue(MachineStateProperties.IOMode, mode)
                .setValue(MachineStateProperties.Status, ResourceHandlerUtil.isFull(buffer) ? MachineStatus.Idle : MachineStatus.Success);

        // Block states are shared instances, so a reference comparison detects whether either
        // property changed and skips the block update when neither did.
        if (state != newState) level.setBlockAndUpdate(pos, newState);
    }

    /**
     * Scans recipes in sorted order and adopts the first one that matches the block entity in its
     * level. After a match, the item inventory is cleared when compareRecipeId reports true for
     * the previous id. With no match but a previously set recipe, the recipe is reset and the item
     * inventory cleared. An empty list returns false at once and leaves the stored recipe
     * untouched.
     */
    public static boolean checkForValidRecipe(ServerLevel level, BlockPos pos, BlockState state, ExtractorBlockEntity blockEntity, ProcessingDataAttachment data) {
        if (_reloader.recipeListView.isEmpty()) return false;

        var prevId = data.getRecipeId();
        var foundRecipe = false;
        for (var newRecipe : _reloader.recipeListView) {
            if (newRecipe.value().matches(blockEntity, level)) {
                foundRecipe = true;
                ExtractorAttachment.setRecipe(level, pos, state, blockEntity, data, newRecipe);
                break;
            }
        }

        if (foundRecipe) {
            if (data.compareRecipeId(prevId)) {
                //noinspection DataFlowIssue
                blockEntity.getData(MachinesAttachments.Block.ExtractorData).Inventory.clearContent();
            }
        } else if (prevId != null) {
            ExtractorAttachment.resetRecipe(blockEntity, data);

            //noinspection DataFlowIssue
            blockEntity.getData(MachinesAttachments.Block.ExtractorData).Inventory.clearContent();
        }

        return foundRecipe;
    }

    /**
     * Exposes the same list the matcher scans, in the same priority order.
     */
    public static List<RecipeHolder<ExtractorRecipe>> getRecipes() {
        return _reloader.recipeListView;
    }

    //endregion

    private static final Comparator<RecipeHolder<ExtractorRecipe>> catalystAdjacentIdSort =
            Comparator
                    .<RecipeHolder<ExtractorRecipe>>comparingInt(it -> (it.value().catalyst() == null) ? 0 : 1)
                    .thenComparingInt(it -> it.value().adjacentRules().size())
                    .reversed()
                    .thenComparing(RecipeHolder::id);

    /**
     * Sorting after each reload fixes match priority. The reversed key puts recipes with a
     * catalyst first, then those with more adjacency rules, and ties fall back to ascending recipe
     * id. For example, a catalyst recipe with 1 rule is tried before a catalyst-free recipe with 3
     * rules.
     */
    private static class ExtractorRecipeReloader extends RecipeReloader<ExtractorRecipe> {
        private static final Identifier ID = XyCraft.id("extractor_recipe_reloader");

        private ExtractorRecipeReloader() {
            super(ID, MachinesRecipeTypes.Extractor);
        }

        @Override
        protected void postProcessing(List<RecipeHolder<ExtractorRecipe>> recipeList) {
            recipeList.sort(catalystAdjacentIdSort);
        }
    }
}
