/*
 * Runs the /xycraft commands through the launcher's dispatcher, with a command source whose
 * messages are collected in feedback. Each test checks the integer the command returns and the
 * translation key and arguments of the last message. Tests that change shared server state, such
 * as a tick system's frequency or enabled flag, the player list or a file under the game
 * directory, restore it before ending, because all test classes share one start.
 */
package tv.melsatra.xycraft.core.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Launcher;
import standin.Started;
import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.core.content.registries.CoreSystems;

/** The /xycraft commands, run through the dispatcher. */
class CommandsTest {
    static Launcher launcher;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
    }

    /**
     * A new list for each test, since JUnit creates a new instance of the class per test method.
     */
    final List<Component> feedback = new ArrayList<>();

    /**
     * permission is the operator level the command checks, and a null entity makes the source a
     * non-player.
     */
    CommandSourceStack source(int permission, Entity entity) {
        CommandSource sink = new CommandSource() {
            @Override public void sendSystemMessage(Component message) { feedback.add(message); }
            // Both success and failure messages are accepted, so each of them reaches feedback.
            @Override public boolean acceptsSuccess() { return true; }
            @Override public boolean acceptsFailure() { return true; }
            @Override public boolean shouldInformAdmins() { return false; }
        };
        return new CommandSourceStack(sink, new Vec3(500, 64, 500), launcher.server.overworld(), permission, "tcorea", Component.literal("tcorea"), entity);
    }

    int run(CommandSourceStack source, String command) throws CommandSyntaxException {
        return launcher.commands.getDispatcher().execute(command, source);
    }

    /**
     * Casts the contents, so a message that is not a translatable component fails here with
     * ClassCastException.
     */
    static String key(Component component) {
        return ((TranslatableContents) component.getContents()).getKey();
    }

    static Object[] args(Component component) {
        return ((TranslatableContents) component.getContents()).getArgs();
    }

    @Test
    void systemsCommandReadsAndSetsATickSystemsLevelSettings() throws Exception {
        var level = launcher.server.overworld();
        // Takes whichever tick system the registry's key set yields first, so the system under
        // test depends on registration order.
        var id = XyCraftAPI.Registries.TICK_SYSTEMS.keySet().iterator().next();
        var data = XyCraftAPI.Registries.TICK_SYSTEMS.getValue(id).getSystemInfoData(level);
        long frequency = data.frequency();
        boolean enabled = data.enabled();
        var op = source(2, null);
        try {
            // "2s" is two seconds, stored and returned as 40 ticks at 20 ticks per second.
            assertEquals(40, run(op, "xycraft systems " + id.getPath() + " frequency 2s"));
            assertEquals(40, data.frequency());
            // Setting enabled to false returns 0.
            assertEquals(0, run(op, "xycraft systems " + id.getPath() + " enabled false"));
            assertEquals(false, data.enabled());
            // The query form returns 1 and reports the state as text among the message's
            // arguments.
            assertEquals(1, run(op, "xycraft systems " + id.getPath() + " enabled"));
            var last = feedback.getLast();
            assertEquals("xycraft.commands.system.enabled", key(last));
            assertEquals(List.of(id.toString(), "disabled"), List.of(args(last)));
        } finally {
            // Restored in finally so that a failed assertion does not leave the shared level with
            // changed settings.
            data.setFrequency(frequency);
            data.setEnabled(enabled);
        }
    }

    @Test
    void systemsCommandClampsFrequencyServesLegacySystemsAndNeedsOp() throws Exception {
        var level = launcher.server.overworld();
        var legacy = CoreSystems.Xynergy.get();
        var data = legacy.getData(level);
        long frequency = data.frequency();
        var op = source(2, null);
        try {
            // One day is far above the limit, so the frequency is clamped to 10000 and that value
            // is returned.
            assertEquals(10000, run(op, "xycraft systems " + legacy + " frequency 1d"));
            assertEquals(10000, data.frequency());
            // The legacy system is addressed through its toString, and the message's first
            // argument is its name.
            assertEquals("Xynergy", args(feedback.getLast())[0]);
        } finally {
            data.setFrequency(frequency);
        }
        // A zero frequency is rejected while parsing, so the dispatcher throws before anything is
        // stored.
        assertThrows(CommandSyntaxException.class, () -> run(op, "xycraft systems " + legacy + " frequency 0t"));
        // At permission level 0 the command is refused with a syntax exception.
        assertThrows(CommandSyntaxException.class, () -> run(source(0, null), "xycraft systems " + legacy + " enabled"));
    }

    @Test
    void stageCommandAnswersPerTargetPlayer() throws Exception {
        var player = Started.player("tcorea_stage", ItemStack.EMPTY);
        // Placed near the source position of 500, 64, 500.
        player.setPos(510, 64, 510);
        try {
            assertEquals(1, run(source(2, null), "xycraft stage unlock all tcorea_stage"));
            assertEquals("xycraft.commands.stage.unlock_all", key(feedback.getLast()));
            assertEquals("tcorea_stage", args(feedback.getLast())[0]);
            assertEquals(1, run(source(2, null), "xycraft stage lock all tcorea_stage"));
            assertEquals("xycraft.commands.stage.lock_all", key(feedback.getLast()));
            // A name matching no player cannot be resolved as a target, so the command throws.
            assertThrows(CommandSyntaxException.class, () -> run(source(2, null), "xycraft stage lock all nobody_here"));
        } finally {
            // Removed so that later tests do not find the player still online.
            launcher.server.getPlayerList().remove(player);
        }
    }

    @Test
    void debugBlockstatesWritesTheCountsForAPlayerOnly() throws Exception {
        var level = launcher.server.overworld();
        var file = FMLPaths.GAMEDIR.get().resolve("debug_logs").resolve("block_states.json");
        // Deleted first so that the next check proves this run wrote nothing.
        Files.deleteIfExists(file);
        // Without a player entity the command still returns 1, but writes no file and sends no
        // message.
        assertEquals(1, run(source(2, null), "xycraft debug blockstates"));
        assertTrue(Files.notExists(file) && feedback.isEmpty());
        // The player is created but not added to the player list; it only serves as the source's
        // entity.
        var player = new ServerPlayer(launcher.server, level, new GameProfile(UUID.randomUUID(), "tcorea_debug"));
        assertEquals(1, run(source(2, player), "xycraft debug blockstates"));
        assertEquals("xycraft.commands.debug.blockstates", key(feedback.getLast()));
        var json = com.google.gson.JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // The total must equal the number of every registered block state.
        assertEquals(net.minecraft.world.level.block.Block.BLOCK_STATE_REGISTRY.size(), json.get("total").getAsInt());
        var core = json.getAsJsonObject("xycraft_core");
        assertTrue(core.get("total_count").getAsInt() > 0);
        assertTrue(core.getAsJsonArray("states").get(0).getAsJsonObject().has(Identifier.parse("xycraft_core:multi_block").toString()));
        // Removed so that the file does not outlive the test.
        Files.delete(file);
    }
}
