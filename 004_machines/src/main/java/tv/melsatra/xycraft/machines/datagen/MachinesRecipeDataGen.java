/*
 * Generates the machines module's recipes at data-generation time; its one recipe is a netherite
 * smithing upgrade that turns the improved gauntlet into the perfected gauntlet, filed under the
 * tools category.
 */
package tv.melsatra.xycraft.machines.datagen;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;

import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class MachinesRecipeDataGen extends RecipeProvider {
    public MachinesRecipeDataGen(HolderLookup.Provider provider, RecipeOutput output) {
        super(provider, output);
    }

    @Override
    protected void buildRecipes() {
        netheriteSmithing(MachinesContent.Item.GauntletImproved.item(), RecipeCategory.TOOLS, MachinesContent.Item.GauntletPerfected.item());
    }
}
