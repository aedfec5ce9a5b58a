/*
 * Per-holder attachment that finds Mekanism rotary recipes for either a fluid or a chemical input.
 * Each holder gets its own instance, and so its own cached recipe check, which both lookup methods
 * share.
 */
package tv.melsatra.xycraft.machines.compat.mekanism.content.attachments;

import com.mojang.datafixers.util.Either;

import java.util.Optional;

import mekanism.api.chemical.ChemicalStack;
import mekanism.api.recipes.MekanismRecipeTypes;
import mekanism.api.recipes.RotaryRecipe;
import mekanism.api.recipes.vanilla_input.RotaryRecipeInput;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.fluids.FluidStack;

public class ChemicalAdapterAttachment {

    public static final AttachmentType.Builder<ChemicalAdapterAttachment> Builder =
            AttachmentType.builder(holder -> new ChemicalAdapterAttachment());

    /**
     * The vanilla cached check remembers the last matched recipe and tries it first, so repeated
     * lookups for the same input skip a full search.
     */
    private final RecipeManager.CachedCheck<RotaryRecipeInput, RotaryRecipe> check;

    public ChemicalAdapterAttachment() {
        this.check = RecipeManager.createCheck((RecipeType) MekanismRecipeTypes.TYPE_ROTARY.get());
    }

    public Optional<RecipeHolder<RotaryRecipe>> getRecipeFor(final ServerLevel level, final FluidStack stack) {
        // Fluids go in the left side of the Either and chemicals in the right, so one rotary input
        // type covers both kinds.
        return this.check.getRecipeFor(new RotaryRecipeInput(Either.left(stack)), level);
    }

    public Optional<RecipeHolder<RotaryRecipe>> getRecipeFor(final ServerLevel level, final ChemicalStack stack) {
        return this.check.getRecipeFor(new RotaryRecipeInput(Either.right(stack)), level);
    }
}
