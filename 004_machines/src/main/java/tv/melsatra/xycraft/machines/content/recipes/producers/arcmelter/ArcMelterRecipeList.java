/*
 * Data-generation provider that writes four arc-melter recipes. Every recipe is saved through a
 * conditional output that needs the experimental core feature flag.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.arcmelter;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.conditions.FeatureFlagsEnabledCondition;
import net.neoforged.neoforge.common.conditions.ICondition;

import tv.melsatra.xycraft.core.content.CoreFeatures;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class ArcMelterRecipeList extends BaseRecipeProvider {
    public ArcMelterRecipeList(HolderLookup.Provider provider, RecipeOutput output) {
        super(provider, output);
    }

    @Override
    protected void buildRecipes() {
        // All saves below go to out rather than output, so each recipe carries the feature-flag
        // condition; saving to output would drop that condition.
        var out = output.withConditions(new FeatureFlagsEnabledCondition(FeatureFlagSet.of(CoreFeatures.Experimental)));
        // Uses the duration and temperature preset by create: cobblestone tag in, 100 lava out.
        ArcMelterRecipeBuilder
                .create().input(item(Tags.Items.COBBLESTONES)).output(Fluids.LAVA, 100)
                .save(out, "cobble_lava", "Molten Rock");
        // seconds(10) replaces the five-second default from create.
        ArcMelterRecipeBuilder
                .create().input(fluid(FluidTags.WATER)).output(MachinesContent.Fluid.Steam, 100).seconds(10)
                .save(out, "steam", "Evaporating Water");
        // This recipe and the next one are inverses: one item in, one block out, each taking 10
        // ticks.
        ArcMelterRecipeBuilder
                .create().input(item(Items.COBBLESTONE).withAmount(1)).output(Blocks.MAGMA_BLOCK, 1).ticks(10)
                .save(out, "magma", "Melting Cobblestone");
        ArcMelterRecipeBuilder
                .create().input(item(Items.MAGMA_BLOCK).withAmount(1)).output(Blocks.COBBLESTONE, 1).ticks(10)
                .save(out, "cobble", "Cooling Magma");
    }
}
