/*
 * Declares a refinery tick system over the ore tap instance, multiblock and recipe types. Only the
 * batch tick acts: it logs the position and tick count, returns when no recipe key is set, and
 * clears the recipe when testRecipe fails for the server level. Otherwise it logs success. The
 * per-machine tick reads the machine and does nothing with it.
 */
package tv.melsatra.xycraft.machines.content.systems.machines;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;

import tv.melsatra.xycraft.api.content.systems.IMachineTickSystem;
import tv.melsatra.xycraft.api.content.systems.MachineInstanceMap;
import tv.melsatra.xycraft.api.content.systems.TickSystemConfiguration;
import tv.melsatra.xycraft.api.content.systems.tickstates.MachineSystemTickState;
import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.utils.recipes.RecipeReloader;
import tv.melsatra.xycraft.machines.content.multiblock.machine.OreTapMultiBlockType;
import tv.melsatra.xycraft.machines.content.multiblock.producers.OreTapInstance;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipe;
import tv.melsatra.xycraft.machines.content.registries.MachinesRecipeTypes;

public record RefineryTickSystem(
    Supplier<AttachmentType<TickSystemConfiguration>> systemConfigAttachment,
    Supplier<AttachmentType<MachineInstanceMap<OreTapInstance>>> instanceMap
) implements IMachineTickSystem<OreTapInstance, OreTapMultiBlockType> {
    private static final RecipeReloader<OreTapRecipe> reloader = new Reloader();

    @Override
    public void tickMachine(MachineSystemTickState<OreTapInstance, OreTapMultiBlockType> tickState, TickSystemConfiguration systemData) {
        var machine = tickState.machine();
    }

    @Override
    public void tickBatchMachines(MachineSystemTickState<OreTapInstance, OreTapMultiBlockType> tickState, TickSystemConfiguration systemData) {
        Debug.log(tickState.getPos().toShortString() + " - ore tap : " + tickState.tick());

        var machine = tickState.machine();

        if (machine.selectedRecipeKey == null) return;

        // Unlike the ore tap, which just skips the tick, a failing recipe is dropped through
        // setRecipe with null.
        if (!machine.testRecipe((ServerLevel) tickState.level())) {
            machine.setRecipe((ServerLevel) tickState.level(), null);
            return;
        }

        Debug.log("Success");
    }

    /**
     * Built once in the static field under refinery_recipe_reloader, yet bound to the OreTap
     * recipe type.
     */
    private static class Reloader extends RecipeReloader<OreTapRecipe> {
        private static final Identifier ID = XyCraft.id("refinery_recipe_reloader");

        private Reloader() {
            super(ID, MachinesRecipeTypes.OreTap);
        }
    }
}
