/*
 * Checks that the single shared start loaded the four mods in order without errors and that each
 * registered the expected content. Every test reads one Launcher from Started.launcher(), whose
 * registered map is keyed first by mod id and then by a category label such as "registry
 * minecraft:block" or "payloads", each label holding a list of names. Counts checked with
 * assertEquals are exact and break when an entry is added or removed, while the ones checked with
 * size() comparisons are lower bounds. Ticking the server changes state that the other test
 * classes sharing the start also see.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LauncherTest {
    static Launcher launcher;

    @BeforeAll
    static void start() {
        // Started.launcher() starts the mods only on its first call, so every test class gets this
        // same instance.
        launcher = Started.launcher();
    }

    /**
     * The lists recorded for one mod, keyed by the category labels that the tests below pass to
     * get.
     */
    static Map<String, List<String>> of(String modId) {
        return launcher.registered.get(modId);
    }

    @Test
    void startsWithoutErrors() {
        // List equality is ordered, so this also pins the order in which the containers were
        // loaded, as the key set of the containers map yields it.
        assertEquals(List.of("xycraft_core", "xycraft_machines", "xycraft_world", "xycraft_override"), List.copyOf(launcher.loader.containers.keySet()));
        assertEquals(List.of(), launcher.loader.errors);
    }

    @Test
    void serverTicksItsLevelsWithTheModsListening() {
        var level = launcher.server.overworld();
        // Game time advances by one per tick, so starting at time t, twenty ticks must end at t +
        // 20.
        long time = level.getGameTime();
        for (int i = 0; i < 20; i++)
            Launcher.tick(launcher.server);
        assertEquals(time + 20, level.getGameTime());
        // Checked again after ticking, so an error raised by a mod listener during a tick fails
        // here.
        assertEquals(List.of(), launcher.loader.errors);
    }

    @Test
    void coreRegistersContentPayloadsConfigsAndCommands() {
        var core = of("xycraft_core");
        assertTrue(core.get("registry minecraft:block").contains("xycraft_core:multi_block"));
        assertTrue(core.get("registry xycraft:out_resource_type").containsAll(List.of("xycraft:item", "xycraft:fluid")));
        assertEquals(9, core.get("payloads").size());
        // Sorted first so that the check does not depend on the order in which the configs were
        // registered.
        assertEquals(List.of("xycraft/core-client.toml", "xycraft/core-server.toml"), core.get("configs").stream().sorted().toList());
        assertEquals(4, core.get("item tint sources").size());
        // getChild returns null for a missing literal, so each subcommand is asserted non-null,
        // with the literal as the failure message.
        var xycraft = launcher.commands.getDispatcher().getRoot().getChild("xycraft");
        for (String literal : List.of("systems", "stage", "debug"))
            assertTrue(xycraft.getChild(literal) != null, literal);
        // Found by simple name among the classes recorded for the mod; the start loads
        // framedblocks, so the plugin class is expected.
        assertTrue(launcher.loader.modClasses.get("xycraft_core").stream().anyMatch(c -> c.getSimpleName().equals("FramedBlocksPlugin")));
    }

    @Test
    void machinesRegistersContentMenusScreensPayloadsAndPlugins() {
        var machines = of("xycraft_machines");
        assertEquals(10, machines.get("registry minecraft:menu").size());
        assertEquals(10, machines.get("screens").size());
        assertEquals(5, machines.get("renderers").size());
        assertEquals(19, machines.get("payloads").size());
        // A lower bound, so adding recipe types does not break it.
        assertTrue(machines.get("registry minecraft:recipe_type").size() >= 10);
        assertEquals(3, machines.get("registry minecraft:sound_event").size());
        assertEquals(List.of("xycraft_machines:growth"), machines.get("registry minecraft:particle_type"));
        assertEquals(List.of("xycraft_machines:jei"), machines.get("jei plugins"));
        assertEquals(4, machines.get("jade providers").size());
        assertTrue(launcher.loader.modClasses.get("xycraft_machines").stream().anyMatch(c -> c.getSimpleName().equals("MekanismMachinesCompat")));
        assertTrue(launcher.commands.getDispatcher().getRoot().getChild("xycraft").getChild("build") != null);
    }

    /** A tick system's attachments are named after the system with one suffix each. */
    @Test
    void tickSystemAttachmentsTakeTheSystemNameWithOneSuffix() {
        // containsAll leaves room for other attachment types; for example the clean system yields
        // clean_system_info and clean_positions.
        assertTrue(of("xycraft_core").get("registry neoforge:attachment_types").containsAll(List.of(
                "xycraft_core:clean_system_info", "xycraft_core:clean_positions", "xycraft_core:scheduled_system_info")));
        assertTrue(of("xycraft_machines").get("registry neoforge:attachment_types").containsAll(List.of(
                "xycraft_machines:ore_tap_system_info", "xycraft_machines:ore_tap_instances", "xycraft_machines:fluid_pipe_graph_system_info")));
    }

    @Test
    void worldAndOverrideRegisterBlocksTabsParticlesAndPacks() {
        var world = of("xycraft_world");
        assertEquals(3, world.get("registry minecraft:creative_mode_tab").size());
        assertEquals(2, world.get("registry minecraft:particle_type").size());
        assertEquals(2, world.get("particle providers").size());
        assertEquals(2, world.get("registry minecraft:worldgen/structure_type").size());
        assertTrue(world.get("registry minecraft:block").contains("xycraft_world:copper_torch"));
        var override = of("xycraft_override");
        // Only a lower bound, since the block list is long.
        assertTrue(override.get("registry minecraft:block").size() > 100);
        assertTrue(override.get("packs CLIENT_RESOURCES").contains("add_xycraft_overrides_stone"));
    }
}
