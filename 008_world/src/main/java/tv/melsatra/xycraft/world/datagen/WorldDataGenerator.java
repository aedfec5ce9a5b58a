/*
 * Registers this module's data-generation providers when client data gathering runs, and defines
 * the worldgen structures and structure set that one of those providers writes out. The registry
 * builder runs the structure bootstrap before the structure-set bootstrap, so the set can look up
 * both geyser structures by key. Every provider in the handler shares one pack output and one
 * lookup provider.
 */
package tv.melsatra.xycraft.world.datagen;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.random.WeightedList;
import net.minecraft.util.valueproviders.UniformFloat;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.stateproviders.WeightedStateProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.holdersets.AndHolderSet;
import net.neoforged.neoforge.registries.holdersets.OrHolderSet;

import tv.melsatra.xycraft.core.content.builder.MCLocale;
import tv.melsatra.xycraft.core.datagen.providers.RecipeRunner;
import tv.melsatra.xycraft.world.content.generation.CaveGeyserStructure;
import tv.melsatra.xycraft.world.content.generation.SurfaceGeyserStructure;
import tv.melsatra.xycraft.world.content.registries.WorldContent;
import tv.melsatra.xycraft.world.content.registries.WorldStructures;
import tv.melsatra.xycraft.world.datagen.recipes.WorldCraftingRecipeList;
import tv.melsatra.xycraft.world.datagen.recipes.WorldSmeltingRecipeList;
import tv.melsatra.xycraft.world.datagen.recipes.WorldStoneCuttingRecipeList;

@EventBusSubscriber(modid = "xycraft_world")
public interface WorldDataGenerator {

    /**
     * The order of these add calls matters: the structure set resolves its structures through
     * getOrThrow, so the structures must be registered in the same builder first.
     */
    RegistrySetBuilder StructureRegistryBuilder = new RegistrySetBuilder()
        .add(Registries.STRUCTURE, WorldDataGenerator::bootstrapStructures)
        .add(Registries.STRUCTURE_SET, WorldDataGenerator::bootstrapStructureSets);

    static void bootstrapStructures(BootstrapContext<Structure> context) {
        var dripstoneStateProvider = BlockStateProvider.simple(Blocks.DRIPSTONE_BLOCK);
        var geyserStateProvider = BlockStateProvider.simple(WorldContent.Block.Geyser.block());
        // This list has a single entry, so the provider always yields the geyser's default state.
        // The weight of 3 only counts relative to other entries.
        var undergroundGeyserProvider = new WeightedStateProvider(WeightedList.<BlockState>builder()
            .add(WorldContent.Block.Geyser.block().defaultBlockState(), 3)
            .build());

        HolderGetter<Biome> biomeLookup = context.lookup(Registries.BIOME);
        // A biome qualifies only if it is in the overworld tag and also in at least one of the
        // inner tags. getOrThrow throws if any of these tags is missing from the lookup.
        var spawnBiomes = new AndHolderSet<>(List.of(
            biomeLookup.getOrThrow(BiomeTags.IS_OVERWORLD),
            new OrHolderSet<>(List.of(
                biomeLookup.getOrThrow(Tags.Biomes.IS_DRY),
                biomeLookup.getOrThrow(Tags.Biomes.IS_MOUNTAIN),

                biomeLookup.getOrThrow(Tags.Biomes.IS_PLAINS),
                biomeLookup.getOrThrow(BiomeTags.IS_HILL),

                biomeLookup.getOrThrow(BiomeTags.IS_JUNGLE),
                biomeLookup.getOrThrow(BiomeTags.IS_FOREST),

                biomeLookup.getOrThrow(BiomeTags.IS_TAIGA),
                biomeLookup.getOrThrow(BiomeTags.IS_SAVANNA),
                biomeLookup.getOrThrow(BiomeTags.IS_BADLANDS),
                biomeLookup.getOrThrow(BiomeTags.IS_TAIGA)))));
        // Map.of() gives no spawn overrides. The thin beard adjustment blends the surrounding
        // terrain around the surface geyser.
        var mutualSettings = new Structure.StructureSettings(spawnBiomes, Map.of(), GenerationStep.Decoration.LOCAL_MODIFICATIONS, TerrainAdjustment.BEARD_THIN);
        // Takes the geyser block as its main provider and dripstone as its second, with two float
        // ranges that are both 5.6 to 5.7.
        var geyserStructureSet = new SurfaceGeyserStructure(geyserStateProvider, dripstoneStateProvider, UniformFloat.of(5.6f, 5.7f), UniformFloat.of(5.6f, 5.7f), mutualSettings);
        context.register(WorldStructures.SurfaceGeyser, geyserStructureSet);

        // The underground variant may appear in any overworld biome and gets no terrain
        // adjustment.
        var biomes = biomeLookup.getOrThrow(BiomeTags.IS_OVERWORLD);
        var undergroundGeyserSettings = new Structure.StructureSettings(biomes, Map.of(), GenerationStep.Decoration.LOCAL_MODIFICATIONS, TerrainAdjustment.NONE);
        var undergroundGeyserStructureSet = new CaveGeyserStructure(undergroundGeyserProvider, dripstoneStateProvider, UniformFloat.of(5.6f, 5.7f), UniformFloat.of(5.6f, 5.7f), undergroundGeyserSettings);
        context.register(WorldStructures.UndergroundGeyser, undergroundGeyserStructureSet);
    }

    static void bootstrapStructureSets(BootstrapContext<StructureSet> context) {
        HolderGetter<Structure> structureLookup = context.lookup(Registries.STRUCTURE);
        // The selection weights are 3 and 1, so wherever the set places, it picks the surface
        // geyser 3 times in 4. Placement uses a spacing of 15 chunks and a separation of 7, giving
        // one attempt per 15 by 15 chunk cell. The offset inside each cell spans 15 - 7 = 8
        // chunks, and the triangular spread pulls it toward the middle. The fixed salt makes
        // placements differ from sets that share the same spacing.
        context.register(
            WorldStructures.HarvestableNodeSet
            , new StructureSet(
                List.of(
                    new StructureSet.StructureSelectionEntry(structureLookup.getOrThrow(WorldStructures.SurfaceGeyser), 3)
                    , new StructureSet.StructureSelectionEntry(structureLookup.getOrThrow(WorldStructures.UndergroundGeyser), 1)
                )
                , new RandomSpreadStructurePlacement(15, 7, RandomSpreadType.TRIANGULAR, 918273645)
            )
        );
    }

    /**
     * Prefixes provider names with the module id, so "smelting" becomes "xycraft_world_smelting".
     */
    private static String getName(String post) {
        return "xycraft_world_" + post;
    }

    /**
     * Runs only for the client variant of the gather event. Each addProvider call passes true, so
     * every provider runs unconditionally.
     */
    @SubscribeEvent
    static void gatherData(GatherDataEvent.Client event) {
        //Data
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        var lookup = event.getLookupProvider();
        //Crafting Recipe Providers
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("crafting"), WorldCraftingRecipeList::new));
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("stone_cutting"), WorldStoneCuttingRecipeList::new));

        //Smelting Recipe Providers
        generator.addProvider(true, RecipeRunner.of(output, lookup, getName("smelting"), WorldSmeltingRecipeList::new));

        // The block tag provider is kept in a variable because the item tag provider reads its
        // contentsGetter to build item tags from block tags.
        var blockTagProvider = new WorldBlockTagDataGen(output, lookup, "xycraft_world");
        generator.addProvider(true, blockTagProvider);
        generator.addProvider(true, new WorldItemTagDataGen(output, lookup, blockTagProvider.contentsGetter(), "xycraft_world"));

        generator.addProvider(true, WorldBlockLoot.supplier(output, lookup));

        // Serializes the structures and structure set from the builder above, restricted to the
        // xycraft_world namespace.
        generator.addProvider(true, new DatapackBuiltinEntriesProvider(output, lookup, StructureRegistryBuilder, Collections.singleton("xycraft_world")));

        // Adds one language provider per MCLocale constant, using the constant's toString as the
        // locale code.
        for (MCLocale value : MCLocale.values()) {
            generator.addProvider(true, new WorldLanguageDataGen(output, "xycraft_world", value.toString()));
        }

        //Resources
        generator.addProvider(true, new WorldModelProvider(output));
    }
}
