/*
 * Registers the machines mod's data providers when a GatherDataEvent.Client arrives. It adds a
 * builtin feature-pack metadata, one recipe provider per recipe list through RecipeRunner, and
 * tag, block loot, global loot modifier, language and model providers. All of them write to the
 * same PackOutput and share the same lookup future. The block tag provider has to be built before
 * the item tag provider, which is handed its contents getter. Two private nested classes adapt the
 * static-only producer lists and the auto-smelt modifier to the vanilla and NeoForge provider base
 * classes.
 */
package tv.melsatra.xycraft.machines.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.metadata.PackMetadataGenerator;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.GlobalLootModifierProvider;
import net.neoforged.neoforge.data.event.GatherDataEvent;

import tv.melsatra.xycraft.core.content.builder.MCLocale;
import tv.melsatra.xycraft.core.datagen.providers.RecipeRunner;
import tv.melsatra.xycraft.machines.MachinesFeatures;
import tv.melsatra.xycraft.machines.content.loot.AutoSmeltLootModifier;
import tv.melsatra.xycraft.machines.content.recipes.CraftingRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.ExperimentalRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.LogisticsRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.MachinesSmeltingRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.SmelterRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.buildings.BuildingsRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.energy.isolator.IsolatorRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.fluid.FluidTankDrainRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.producers.arcmelter.ArcMelterRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.producers.atmospheric.AtmosphericVacuumRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.producers.blender.BlenderRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.producers.centrifuge.CentrifugeRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.producers.crusher.CrusherRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.producers.cryochamber.CryoChamberRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.producers.extractor.ExtractorRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.producers.oretap.OreTapRecipeList;
import tv.melsatra.xycraft.machines.content.recipes.producers.refinery.RefineryRecipeList;

/**
 * The only data-generation listener of this mod: it wires every machines provider. GatherDataEvent
 * is posted on the mod bus.
 */
@EventBusSubscriber(modid = "xycraft_machines")
public class MachineDataGenerator {

    /**
     * The prefix keeps these provider names distinct from other mods' providers.
     */
    private static String getName(String post) {
        // Builds each provider's name by prefixing, so getName("ore_tap") gives
        // "xycraft_machines_ore_tap"; every call below uses a different suffix, so no two
        // providers share a name.
        return "xycraft_machines_" + post;
    }

    /**
     * Runs once for each gather pass; nothing is cached between calls, so every provider is
     * created fresh each time.
     */
    @SubscribeEvent
    public static void gatherData(GatherDataEvent.Client event) {
        // The generator collects the providers, and each addProvider call below queues one more.
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        // This is a future of the registry lookup rather than the lookup itself, so providers
        // resolve registries only when they run.
        var lookup = event.getLookupProvider();

        // Builtin pack "xycraft:logistics", the one MachinesFeatures offers; its metadata makes it
        // require the Logistics feature flag.
        generator.getBuiltinDatapack(true, "xycraft", "logistics").addProvider(o -> PackMetadataGenerator.forFeaturePack(o,
                Component.literal("Energy and fluid logistics"),
                FeatureFlagSet.of(MachinesFeatures.Logistics)));

        // Recipes
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("misc"), MachinesRecipeDataGen::new));
        // Each RecipeRunner takes a constructor reference and builds that list against the shared
        // output and lookup; the leading true asks the generator to run the provider.
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("crafting"), CraftingRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("experimental"), ExperimentalRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("logistics"), LogisticsRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("smelting"), MachinesSmeltingRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("smelter"), SmelterRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("buildings"), BuildingsRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("isolator"), IsolatorRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("fluid_tank_drain"), FluidTankDrainRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("arc_melter"), ArcMelterRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("centrifuge"), CentrifugeRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("cryo_chamber"), CryoChamberRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("extractor"), ExtractorRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("ore_tap"), OreTapRecipeList::new));
        // After this line each of these fourteen list classes has its own named provider; a new
        // list class needs its own line like these, with a suffix not used before.
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("refinery"), RefineryRecipeList::new));
        // The producer lists that only offer a static build(RecipeOutput) share one provider.
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("producers"), StaticRecipeLists::new));

        // Tags and loot. The block tag provider is kept in a variable because the item tag
        // provider takes its contents.
        var blockTagsDataGen = new MachinesBlockTagDataGen(output, lookup);
        generator.addProvider(true, blockTagsDataGen);
        generator.addProvider(true, new MachinesFluidTagDataGen(output, lookup));
        // The "xycraft_machines" string is the mod id used as the tag namespace.
        generator.addProvider(true, new MachineItemTagDataGen(output, lookup, blockTagsDataGen.contentsGetter(), "xycraft_machines"));
        // MachinesBlockLoot exposes a factory method instead of a public constructor, and that
        // method receives the same output and lookup.
        generator.addProvider(true, MachinesBlockLoot.supplier(output, lookup));
        generator.addProvider(true, new LootModifiers(output, lookup));

        // One language provider for each locale.
        for (MCLocale value : MCLocale.values()) {
            // value.toString() is used as the locale code, so adding an MCLocale constant adds one
            // more language provider with no change here.
            generator.addProvider(true, new MachineLanguageDataGen(output, "xycraft_machines", value.toString()));
        }

        // Resources
        generator.addProvider(true, new MachineModelProvider(output));
    }

    /**
     * The constructor takes (lookup, output), the same shape as the other list constructors, so
     * StaticRecipeLists::new fits RecipeRunner.of.
     */
    private static final class StaticRecipeLists extends RecipeProvider {
        private StaticRecipeLists(HolderLookup.Provider provider, RecipeOutput output) {
            // The superclass keeps the output in the inherited field that buildRecipes passes on.
            super(provider, output);
        }

        @Override
        protected void buildRecipes() {
            // These lists have no instance form, so each static build writes straight into the
            // inherited output; all three come out under the "producers" provider name.
            AtmosphericVacuumRecipeList.build(output);
            BlenderRecipeList.build(output);
            CrusherRecipeList.build(output);
        }
    }

    /**
     * The auto-smelt modifier checks the tool itself, so it needs no loot conditions.
     */
    private static final class LootModifiers extends GlobalLootModifierProvider {
        /**
         * The registries future comes from gatherData's lookup, so the modifier files are written
         * only once it resolves.
         */
        private LootModifiers(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            // The mod id sets the namespace of the modifier id that start() registers.
            super(output, registries, "xycraft_machines");
        }

        @Override
        protected void start() {
            // "auto_smelt" is the modifier's path within that namespace, and the zero-length
            // condition array gives it an empty condition list rather than a null.
            add("auto_smelt", new AutoSmeltLootModifier(new LootItemCondition[0]));
        }
    }
}
