/*
 * Smelts items from one input slot into an output buffer, with the core's ProcessTime as a
 * countdown shared by both ticks. tickBatchMachines pulls smeltable items from behind, pushes
 * results forward, and restarts a countdown stopped at -1 once output leaves. tickMachine matches
 * the recipe, counts down while the result would fit, and at zero commits the result and uses up
 * one input.
 */
package tv.melsatra.xycraft.machines.content.systems.machines;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.content.systems.IMachineTickSystem;
import tv.melsatra.xycraft.api.content.systems.MachineInstanceMap;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.MachineSystemTickState;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.machines.content.multiblock.machine.SmelterMultiBlockType;
import tv.melsatra.xycraft.machines.content.multiblock.producers.SmelterInstance;

public record SmelterTickSystem(
    Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
    Supplier<AttachmentType<MachineInstanceMap<SmelterInstance>>> instanceMap
) implements IMachineTickSystem<SmelterInstance, SmelterMultiBlockType> {

    @Override
    public void tickMachine(MachineSystemTickState<SmelterInstance, SmelterMultiBlockType> tickState, TickSystemConfiguration systemData) {
        if (!tickState.requireBlockEntity()) {return;}

        var blockEntity = tickState.blockEntity();

        var processingTime = blockEntity.getData(CoreAttachments.ProcessTime);
        var processingData = blockEntity.getData(CoreAttachments.ProcessingData);

        SmelterInstance machine = tickState.machine();

        // Only slot 0 is read. An empty slot changes no state, so the countdown keeps its value.
        var inputQuantified = machine.input.get(0);
        if (inputQuantified.isEmpty()) return;

        var input = new SingleRecipeInput(inputQuantified.as((i, r) -> i.toStack(r)));

        @SuppressWarnings("unchecked")
        RecipeHolder<AbstractCookingRecipe> recipe =
            (RecipeHolder<AbstractCookingRecipe>) machine.quickCheck.getRecipeFor(input, (ServerLevel) tickState.level()).orElse(null);

        // A changed match, including to or from null, is stored with its cooking time and synced.
        // The countdown then restarts at half of TimeRequired (200 gives 100), and that tick does
        // no cooking.
        if (!processingData.compareRecipeHolder(recipe)) {
            processingData.setRecipe(recipe, AbstractCookingRecipe::cookingTime);
            blockEntity.syncData(CoreAttachments.ProcessingData);
            blockEntity.setData(CoreAttachments.ProcessTime, processingData.TimeRequired / 2);
            blockEntity.setChanged();
            return;
        }

        // Stops when nothing matches or the output is marked full; only tickBatchMachines clears
        // -1.
        if (recipe == null || processingTime == -1) return;

        ResourceHandler<ItemResource> handler = machine.output.asHandler(IHandleIOBehaviour.INSERT_ONLY);

        ItemStack outputstack = recipe.value().assemble(input);
        ItemResource output = ItemResource.of(outputstack);

        // The full result is trial-inserted every tick. Returning on a countdown tick leaves the
        // transaction uncommitted, so the insert is rolled back.
        try (var transaction = Transaction.open(TransactionUtils.ROOT)) {
            var inserted = handler.insert(output, outputstack.count(), transaction);
            if (inserted == outputstack.count()) {
                if (processingTime > 0) {
                    blockEntity.setData(CoreAttachments.ProcessTime, processingTime - 1);
                    return;
                }

                // From a countdown of 100, this runs on the 101st fitting tick: one input is
                // consumed, the insert is committed and the countdown restarts.
                machine.input.set(0, inputQuantified.shrink(1));
                transaction.commit();

                blockEntity.setData(CoreAttachments.ProcessTime, processingData.TimeRequired / 2);
                blockEntity.syncData(CoreAttachments.ProcessingData);
                blockEntity.setChanged();

            } else {
                // Output without room drops the countdown to -1 and loses its progress.
                blockEntity.setData(CoreAttachments.ProcessTime, -1L);
            }
        }
    }

    /**
     * Neighbours come from the orientation's horizontal steps only: facing east (stepX 1) puts
     * output at x+1 and input at x-1. A missing block entity on either side marks the tick state
     * invalid.
     */
    @Override
    @SuppressWarnings("UnstableApiUsage")
    public void tickBatchMachines(MachineSystemTickState<SmelterInstance, SmelterMultiBlockType> tickState, TickSystemConfiguration systemData) {
        if (!tickState.requireBlockEntity()) {return;}

        SmelterInstance machine = tickState.machine();

        var core = tickState.blockEntity();
        Direction orientation = core.getData(CoreAttachments.MULTI_BLOCK_ORIENTATION);

        BlockPos outputPos = tickState.getPos().offset(orientation.getStepX(), 0, orientation.getStepZ());
        BlockPos inputPos = tickState.getPos().offset(-orientation.getStepX(), 0, -orientation.getStepZ());

        BlockEntity inputBlockEntity = ((ServerLevel) tickState.level()).getBlockEntity(inputPos);
        if (inputBlockEntity == null) {
            Debug.error("Input block entity is null for smelter at {}", inputPos.toShortString());
            tickState.markInvalid();
            return;
        }

        var inputCapAccess = CapAccess.NEIGHBOR.item(inputBlockEntity, orientation.getOpposite());
        // Accepts up to 64 items that have a SMELTING recipe. The recipe manager is queried
        // directly, not quickCheck.
        ResourceHandlerUtil.move(inputCapAccess, machine.InputHandler, (itemResource) -> {
            var input = new SingleRecipeInput(itemResource.toStack());

            return ((ServerLevel) tickState.level()).recipeAccess()
                .getRecipeFor(RecipeType.SMELTING, input, tickState.level())
                .isPresent();
        }, 64, null);

        BlockEntity outputBlockEntity = ((ServerLevel) tickState.level()).getBlockEntity(outputPos);
        if (outputBlockEntity == null) {
            Debug.error("Output block entity is null for smelter at {}", outputPos.toShortString());
            tickState.markInvalid();
            return;
        }

        var capAccess = CapAccess.NEIGHBOR.item(outputBlockEntity, orientation);
        if (capAccess == null) return;

        // If anything moved and the countdown sat at -1, it restarts at half of TimeRequired. The
        // transaction commits either way.
        try (var transaction = Transaction.open(TransactionUtils.ROOT)) {
            if (ResourceHandlerUtil.move(machine.OutputHandler, capAccess, (itemResource) -> true, Integer.MAX_VALUE, transaction) > 0) {
                var data = core.getData(CoreAttachments.ProcessingData);
                var processingTime = core.getData(CoreAttachments.ProcessTime);
                if (processingTime == -1) {
                    core.setData(CoreAttachments.ProcessTime, data.TimeRequired / 2);
                }
            }
            transaction.commit();
        }
    }
}
