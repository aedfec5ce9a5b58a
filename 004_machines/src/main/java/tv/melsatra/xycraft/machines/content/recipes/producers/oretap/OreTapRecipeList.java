/*
 * Datagen provider that emits the ore tap recipes, each tapping the geyser block: one for ore
 * slurry, one for steam and one for super-heated ore. The first two keep the builder's default
 * duration, while the third sets its own and requires a stage.
 */
package tv.melsatra.xycraft.machines.content.recipes.producers.oretap;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.world.level.Level;

import tv.melsatra.xycraft.core.content.stages.LevelTraveledStage;
import tv.melsatra.xycraft.core.datagen.providers.BaseRecipeProvider;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

public final class OreTapRecipeList extends BaseRecipeProvider {
    public OreTapRecipeList(HolderLookup.Provider provider, RecipeOutput output) {
        super(provider, output);
    }

    @Override
    protected void buildRecipes() {
        OreTapRecipeBuilder.create()
                .input(WorldContent.Block.Geyser.block())
                .output(MachinesContent.Fluid.OreSlurry, 100)
                .save(output, "ore_slurry", "Ore Slurry");

        // Uses the BlockContent overload, which resolves to the same block as the explicit block()
        // calls in the other two recipes.
        OreTapRecipeBuilder.create()
                .input(WorldContent.Block.Geyser)
                .output(MachinesContent.Fluid.Steam, 100)
                .save(output, "steam", "Steam Vapor Collector");

        // Replaces the default duration with seconds(10) and requires a LevelTraveledStage built
        // from the nether level key.
        OreTapRecipeBuilder.create()
                .input(WorldContent.Block.Geyser.block())
                .output(MachinesContent.Fluid.SuperHeatedOre, 100)
                .seconds(10)
                .requires(new LevelTraveledStage(Level.NETHER))
                .save(output, "super_heated_ore", "Mantle Core Extraction");
    }
}
