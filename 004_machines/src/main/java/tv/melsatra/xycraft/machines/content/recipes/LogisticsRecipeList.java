/*
 * Defines the recipes for energy ports and for energy and fluid pipes, and loads them only when
 * the Logistics feature flag is enabled. As in the other gated lists, the constructor wraps the
 * output in a condition, here built by NeoForgeConditions.featureFlagsEnabled. buildRecipes then
 * saves each recipe under a fixed id.
 */
package tv.melsatra.xycraft.machines.content.recipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.conditions.NeoForgeConditions;

import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.machines.MachinesFeatures;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;

public class LogisticsRecipeList extends BaseRecipeProvider {
    public LogisticsRecipeList(HolderLookup.Provider lookupProvider, RecipeOutput output) {
        super(lookupProvider, output.withConditions(NeoForgeConditions.featureFlagsEnabled(MachinesFeatures.Logistics)));
    }

    @Override protected void buildRecipes() {
        // Shapeless: two nuggets from the CopperNugget tag plus one xychorium gem give four ports.
        shapeless(RecipeCategory.MISC, MachinesContent.Item.PortEnergy.item(), 4)
                .requires(XyCraftTags.Items.CopperNugget)
                .requires(XyCraftTags.Items.CopperNugget)
                .requires(XyCraftTags.Items.XychoriumGem)
                .unlockedBy("has_copper_nugget", has(XyCraftTags.Items.CopperNugget))
                .save(output, "xycraft:shapeless/port_energy");

        // Eight surrounding slots hold six copper nuggets (the NeoForge tag, not the CopperNugget
        // tag used above) and two energy ports around one cheap glass block, giving six pipes. It
        // unlocks once the player holds an energy port.
        shaped(RecipeCategory.TRANSPORTATION, MachinesContent.Block.PipeEnergy.item(), 6)
                .pattern("CPC")
                .pattern("CGC")
                .pattern("CPC")
                .define('C', Tags.Items.NUGGETS_COPPER)
                .define('P', MachinesContent.Item.PortEnergy.item())
                .define('G', Tags.Items.GLASS_BLOCKS_CHEAP)
                .unlockedBy("has_energy_port", has(MachinesContent.Item.PortEnergy.item()))
                .save(output, "xycraft:shaped/pipe_energy");

        // Same layout as the energy pipe, with aluminum nuggets and fluid ports; it also yields
        // six pipes.
        shaped(RecipeCategory.TRANSPORTATION, MachinesContent.Block.PipeFluid.item(), 6)
                .pattern("CPC")
                .pattern("CGC")
                .pattern("CPC")
                .define('C', XyCraftTags.Items.AluminumNugget)
                .define('P', MachinesContent.Item.PortFluid.item())
                .define('G', Tags.Items.GLASS_BLOCKS_CHEAP)
                .unlockedBy("has_fluid_port", has(MachinesContent.Item.PortFluid.item()))
                .save(output, "xycraft:shaped/pipe_fluid");
    }
}
