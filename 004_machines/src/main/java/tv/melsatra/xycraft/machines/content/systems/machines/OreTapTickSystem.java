/*
 * Runs an ore tap on two ticks that share the core block entity's ProcessTime attachment. A
 * positive value is ticks left, zero means produce now, and a negative value means stopped.
 * tickMachine counts down and, at zero, adds the selected recipe's output to the item or fluid
 * buffer. tickBatchMachines checks the recipe, restarts a stopped countdown once a dry-run insert
 * fits, and pushes the buffer into the block entity opposite the orientation.
 */
package tv.melsatra.xycraft.machines.content.systems.machines;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.resource.DataComponentHolderResource;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

import tv.melsatra.pipegraph.utils.TransactionUtils;
import tv.melsatra.xycraft.api.content.systems.IMachineTickSystem;
import tv.melsatra.xycraft.api.content.systems.MachineInstanceMap;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.MachineSystemTickState;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.content.attachments.accessors.CapAccess;
import tv.melsatra.xycraft.core.content.blocks.IOMode;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.utils.handlers.HandlerUtil;
import tv.melsatra.xycraft.core.utils.recipes.RecipeReloader;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.multiblock.machine.OreTapMultiBlockType;
import tv.melsatra.xycraft.machines.content.multiblock.producers.OreTapInstance;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public record OreTapTickSystem(
    Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
    Supplier<AttachmentType<MachineInstanceMap<OreTapInstance>>> instanceMap
) implements IMachineTickSystem<OreTapInstance, OreTapMultiBlockType> {
    private static final RecipeReloader<OreTapRecipe> reloader = new Reloader();

    /**
     * With a 20-tick recipe, ProcessTime counts 20 down to 0, then the output is inserted. Full
     * success sets -1, so nothing runs until tickBatchMachines resets it to 20. If not all of it
     * fits, the accepted part is still committed and the countdown goes straight back to 20 for
     * another cycle.
     */
    @Override
    public void tickMachine(MachineSystemTickState<OreTapInstance, OreTapMultiBlockType> tickState, TickSystemConfiguration systemData) {
        if (!tickState.requireBlockEntity()) {return;}

        var machine = tickState.machine();
        if (machine.selectedRecipe == null) {return;}

        var core = tickState.blockEntity();

        var time = core.getData(CoreAttachments.ProcessTime);
        if (time < 0) return;
        if (time > 0) {
            core.setData(CoreAttachments.ProcessTime, time - 1);
            return;
        }

        if (tryInsert(machine, true)) {
            core.setData(CoreAttachments.ProcessTime, -1L);
        } else {
            core.setData(CoreAttachments.ProcessTime, machine.selectedRecipe.ticks());
        }
    }

    /**
     * Picks the buffer from the recipe's output mode. Any mode other than Item or Fluid reports
     * failure without inserting.
     */
    private boolean tryInsert(OreTapInstance machine, boolean commit) {
        assert machine.selectedRecipe != null;
        Quantified<Resource> quantified = machine.selectedRecipe.output().instantiateQuantified();

        ResourceHandler<? extends DataComponentHolderResource<?>> target = switch (machine.selectedRecipe.outputMode()) {
            case Item -> machine.items.asHandler();
            case Fluid -> machine.fluids.asHandler();
            default -> null;
        };

        if (target == null) return false;

        return insert(target, quantified, commit);
    }

    @SuppressWarnings("UnstableApiUsage")
    private <T extends Resource> boolean insert(ResourceHandler<T> handler, Quantified<?> quantified, boolean commit) {
        int amount = quantified.amount();
        try (var transaction = Transaction.open(TransactionUtils.ROOT)) {
            int inserted = handler.insert((T) quantified.resource(), amount, transaction);
            if (commit) transaction.commit();
            return inserted == amount;
        }
    }

    /**
     * Returns early when no recipe key is set, testRecipe rejects it, or no recipe is resolved;
     * selectedRecipe is checked only after testRecipe.
     */
    @Override
    public void tickBatchMachines(MachineSystemTickState<OreTapInstance, OreTapMultiBlockType> tickState, TickSystemConfiguration systemData) {
        if (!tickState.requireBlockEntity()) {return;}

        var machine = tickState.machine();
        if (machine.selectedRecipeKey == null) return;

        if (!machine.testRecipe((ServerLevel) tickState.level())) return;

        if (machine.selectedRecipe == null) return;

        var time = tickState.blockEntity().getData(CoreAttachments.ProcessTime);

        // A stopped tap restarts only when a full batch would fit, so it idles while the buffer is
        // full. This runs before the push below, so room freed by this tick's push counts on the
        // next batch tick.
        if (time < 0) {
            if (tryInsert(machine, false)) {
                tickState.blockEntity().setData(CoreAttachments.ProcessTime, machine.selectedRecipe.ticks());
            }
        }

        var entity = tickState.blockEntity();

        var orientation = entity.getData(CoreAttachments.MULTI_BLOCK_ORIENTATION);
        var level = (ServerLevel) tickState.level();

        // Without a block entity on that side the push is skipped and an error is logged, but the
        // restart above has already happened.
        var neighborEntity = level.getBlockEntity(tickState.getPos().relative(orientation.getOpposite()));

        if (neighborEntity == null) {
            Debug.error("Output entity on ore tap at {} is null", tickState.getPos().toShortString());
            return;
        }

        //noinspection UnstableApiUsage
        switch (machine.selectedRecipe.outputMode()) {
            // Moves up to 2000000000 units of the buffer that matches the output mode under the
            // root transaction.
            case Item -> HandlerUtil.move(machine.itemHandler, CapAccess.NEIGHBOR.item(neighborEntity, orientation.getOpposite()), 2000000000, TransactionUtils.ROOT);
            case Fluid -> HandlerUtil.move(machine.fluidHandler, CapAccess.NEIGHBOR.fluid(neighborEntity, orientation.getOpposite()), 2000000000, TransactionUtils.ROOT);
        }
    }

    @SuppressWarnings("UnstableApiUsage")
    private static <T extends Resource> void ejectInternalBuffer(ServerLevel level, BlockPos pos, BlockState state, @Nullable ResourceHandler<T> handler, ResourceHandler<T> srcHandler, IOMode mode) {

    }

    /**
     * One instance is built in the static field, keyed by ore_tap_recipe_reloader and the OreTap
     * recipe type.
     */
    private static class Reloader extends RecipeReloader<OreTapRecipe> {
        private static final Identifier ID = XyCraft.id("ore_tap_recipe_reloader");

        private Reloader() {
            super(ID, MachinesRecipeTypes.OreTap);
        }
    }
}
