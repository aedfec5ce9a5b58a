package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import tv.melsatra.xycraft.api.XyCraftTags;
import tv.melsatra.xycraft.core.utils.serialization.resource.input.FluidResourceIngredient;
import tv.melsatra.xycraft.machines.content.recipes.producers.cryochamber.CryoChamberRecipeBuilder;
import tv.melsatra.xycraft.override.content.registries.OverrideContent;

/** The client data run after the shared start: each mod's providers write their JSON under one folder. */
class DataGenTest {
    @TempDir
    static Path out;

    private static JsonObject json(String path) throws IOException {
        Path file = out.resolve(path);
        assertTrue(Files.isRegularFile(file), "missing " + path);
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** The entries of the generated file of a block or item tag, as JSON text. */
    private static String tagValues(String kind, TagKey<?> tag) throws IOException {
        return json("data/" + tag.location().getNamespace() + "/tags/" + kind + "/" + tag.location().getPath() + ".json").getAsJsonArray("values").toString();
    }

    @Test
    void eachModWritesItsData() throws IOException {
        Launcher launcher = Started.launcher();
        Map<String, Map<String, Integer>> written = launcher.generateData(out);
        assertEquals(List.of(), launcher.loader.errors.stream().filter(e -> e.startsWith("data ")).toList());

        // core: its language provider's literal keys, block tags, the experimental feature pack's metadata
        assertEquals("Reload has finished!", json("assets/xycraft_core/lang/en_us.json").get("xycraft.core.system.finished_reloading").getAsString());
        assertEquals("xycraft_core:experimental", json("data/xycraft/datapacks/experimental/pack.mcmeta")
                .getAsJsonObject("features").getAsJsonArray("enabled").get(0).getAsString());
        assertTrue(written.get("xycraft_core").get("Tags for minecraft:block mod id xycraft_core") > 0);
        // the actuators are the quick-pickup tools, the aluminum wrench one of them
        assertTrue(tagValues("item", XyCraftTags.Items.QuickPickup).contains("#xycraft:tools/actuator"));
        assertTrue(tagValues("item", XyCraftTags.Items.XyActuator).contains("#c:tools/wrench"));
        assertTrue(tagValues("item", XyCraftTags.Items.Wrench).contains("xycraft_machines:aluminum_wrench"));

        // machines: the netherite smithing of the perfected gauntlet, many crafting recipes, block loot
        var smithing = json("data/xycraft_machines/recipe/gauntlet_perfected_smithing.json");
        assertEquals("minecraft:smithing_transform", smithing.get("type").getAsString());
        assertEquals("xycraft_machines:gauntlet_perfected", smithing.getAsJsonObject("result").get("id").getAsString());
        assertTrue(written.get("xycraft_machines").get("xycraft_machines_crafting_recipes") > 10);
        assertTrue(written.get("xycraft_machines").get("Loot Tables") > 0);
        // the tags the tank's formation rules read, the cells' stored-energy tooltip tag
        assertTrue(tagValues("block", XyCraftTags.Blocks.TANK_MULTI_BLOCK_VALID_FACE).contains("xycraft_machines:valve"));
        assertTrue(tagValues("item", XyCraftTags.Items.EnergyBufferVisual).contains("xycraft_machines:durable_cell"));
        // the logistics feature pack MachinesFeatures offers, and the auto-smelt loot modifier turned on
        assertEquals("xycraft_machines:logistics", json("data/xycraft/datapacks/logistics/pack.mcmeta")
                .getAsJsonObject("features").getAsJsonArray("enabled").get(0).getAsString());
        assertEquals("[\"xycraft_machines:auto_smelt\"]", json("data/neoforge/loot_modifiers/global_loot_modifiers.json").getAsJsonArray("entries").toString());
        assertEquals("xycraft_machines:auto_smelt", json("data/xycraft_machines/loot_modifiers/auto_smelt.json").get("type").getAsString());

        // world: block loot drops the block itself, its geyser structures, a blockstate and the en_us language
        assertTrue(Files.readString(out.resolve("data/xycraft_world/loot_table/blocks/aluminum_block.json")).contains("\"xycraft_world:aluminum_block\""));
        assertTrue(Files.isRegularFile(out.resolve("data/xycraft_world/worldgen/structure_set/harvestable_node_set.json")));
        assertEquals("xycraft_world:block/aluminum_block", json("assets/xycraft_world/blockstates/aluminum_block.json")
                .getAsJsonObject("variants").getAsJsonObject("").get("model").getAsString());

        // override: each extra pack's pack.mcmeta and its own models (only the metal pack's cover the iron block),
        // the one-line tooltip of the connected blocks, recipes and loot
        for (String pack : List.of("Glass", "Metal", "Stone", "UI", "Mekanism", "OptionalMC", "AE2")) {
            assertTrue(json("assets/xycraft_override/packs/Overrides" + pack + "/pack.mcmeta").has("pack"), pack);
            assertEquals(pack.equals("Metal"), Files.exists(out.resolve("assets/xycraft_override/packs/Overrides" + pack + "/assets/minecraft/blockstates/iron_block.json")), pack);
        }
        assertTrue(json("assets/xycraft_override/lang/en_us.json").has(OverrideContent.Block.SmoothSmoothStone.block().getDescriptionId() + ".tooltip"));
        assertTrue(written.get("xycraft_override").get("xycraft_override_recipes") > 0);
        assertTrue(written.get("xycraft_override").get("Loot Tables") > 0);
    }

    /** The cryo chamber recipe holds one input, so a recipe given a second one is refused instead of saved without it. */
    @Test
    void aCryoChamberRecipeWithASecondInputIsRefused() {
        var builder = CryoChamberRecipeBuilder.create()
                .input(new FluidResourceIngredient(FluidIngredient.of(Fluids.LAVA), 1000))
                .input(new FluidResourceIngredient(FluidIngredient.of(Fluids.WATER), 1000))
                .output(Items.MAGMA_BLOCK, 1);
        assertThrows(RuntimeException.class, () -> builder.makeRecipe("cooled_magma"));
    }
}
