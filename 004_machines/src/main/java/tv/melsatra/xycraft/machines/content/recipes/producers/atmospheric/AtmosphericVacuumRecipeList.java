/*
 * Emits the built-in atmospheric vacuum recipes; the single recipe here turns any overworld biome
 * into an amount of 100 nitrogen fluid every 5 ticks and is saved under the id nitrogen.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.atmospheric;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.BiomeTags;

import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public interface AtmosphericVacuumRecipeList {
    static void build(RecipeOutput recipeOutput){
        // The ticks(5) call overrides the seconds(5) default that create sets.
        AtmosphericVacuumRecipeBuilder.create()
            .input(BiomeTags.IS_OVERWORLD)
            .output(MachinesContent.Fluid.Nitrogen, 100)
            .ticks(5)
            .save(recipeOutput, "nitrogen", "Nitrogen Extraction");
    }
}
