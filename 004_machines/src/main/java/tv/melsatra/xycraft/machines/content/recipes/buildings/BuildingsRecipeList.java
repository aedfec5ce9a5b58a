/*
 * Generates the single building recipe, which builds the ore tap multiblock. Unlike the
 * feature-gated lists, it writes to the output without extra conditions.
 */
package tv.melsatra.xycraft.machines.content.recipes.buildings;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeOutput;
import net.neoforged.neoforge.common.Tags;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMultiBlocks;

public class BuildingsRecipeList extends BaseRecipeProvider {
    public BuildingsRecipeList(HolderLookup.Provider provider, RecipeOutput output) {
        super(provider, output);
    }

    @Override protected void buildRecipes() {
        // Requires 10 aluminum ingots, 10 iron ingots, 30 kivi and a fluid port, whose amount is
        // left to item()'s default. The recipe is saved as "ore_tap" with the name "Ore Tap".
        BuildingsRecipeBuilder
                .create()
                .input(item(XyCraftTags.Items.AluminumIngot).withAmount(10))
                .input(item(Tags.Items.INGOTS_IRON).withAmount(10))
                .input(item(XyCraftTags.Items.Kivi).withAmount(30))
                .input(item(MachinesContent.Item.PortFluid))

                .output(MachinesMultiBlocks.ORE_TAP)
                .save(output, "ore_tap", "Ore Tap");
    }
}
