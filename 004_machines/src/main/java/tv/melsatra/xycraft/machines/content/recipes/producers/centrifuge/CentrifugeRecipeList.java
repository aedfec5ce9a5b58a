/*
 * Data generation provider that emits three centrifuge recipes, each behind the experimental
 * feature flag. Two of them form a chain: crude oil yields heavy oil residue, and that residue
 * yields sulfur.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.centrifuge;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.conditions.FeatureFlagsEnabledCondition;

import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class CentrifugeRecipeList extends BaseRecipeProvider {
    public CentrifugeRecipeList(HolderLookup.Provider lookupProvider, RecipeOutput output) { super(lookupProvider, output); }

    @Override
    protected void buildRecipes() {
        // Every recipe saved through this wrapped output loads only when the Experimental feature
        // flag is enabled.
        var centOutput = output.withConditions(new FeatureFlagsEnabledCondition(FeatureFlagSet.of(CoreFeatures.Experimental)));

        // Experimental Recipes
        CentrifugeRecipeBuilder.create()
                .input(item(Items.GRAVEL))
                .output(Items.SAND)
                .output(Items.DIRT)
                .save(centOutput, "sand_dirt", "Gravel Separation");

        // A single output, so this recipe carries no output_b.
        CentrifugeRecipeBuilder.create()
                               .input(fluid(MachinesContent.Fluid.CrudeOil))
                               .output(MachinesContent.Fluid.HeavyOilResidue, 50)
                               .save(centOutput, "heavy_oil", "Heavy Oil Residue");

        // Consumes the residue made by the recipe above, completing the chain from crude oil to
        // sulfur.
        CentrifugeRecipeBuilder.create()
                               .input(fluid(MachinesContent.Fluid.HeavyOilResidue))
                               .output(MachinesContent.Item.Sulfur, 1)
                               .save(centOutput, "sulfur", "Sulfur");

    }
}
