/*
 * Generates the cryo chamber recipe data. buildRecipes wraps the provider's output so that each
 * recipe saved through it carries a condition requiring the experimental core feature flag. It
 * then saves one recipe that turns 1000 units of any fluid in the lava tag into a single magma
 * block.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.cryochamber;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.conditions.FeatureFlagsEnabledCondition;

import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;

public class CryoChamberRecipeList extends BaseRecipeProvider {
   
   public CryoChamberRecipeList(HolderLookup.Provider registries, RecipeOutput recipeOutput) {
      super(registries, recipeOutput);
   }

   @Override
   public void buildRecipes() {
      // Only recipes saved through out carry the feature-flag condition; saving straight to output
      // would skip it.
      final var out = output.withConditions(new FeatureFlagsEnabledCondition(FeatureFlagSet.of(CoreFeatures.Experimental)));
      CryoChamberRecipeBuilder.create()
            .input(fluid(FluidTags.LAVA).withAmount(1000))
            .output(Items.MAGMA_BLOCK, 1)
            .save(out, "cobble_lava", "Cooled Magma");
   }
}
