/*
 * Drives the mod's server commands through the real Brigadier dispatcher against the running
 * server's overworld, then checks the world and the replies. Each test builds a command source at
 * a chosen permission level that collects its output in a list, runs a command string through run,
 * and reads back block states, volume lookups or captured messages. The build tank cases check the
 * frame, the faces and the hollow inside, the changed-block count, the argument and config size
 * limits, and the permission gate. The volume case checks that a cache reset keeps anchored hover
 * volumes and drops orphaned ones. Tests use separate x coordinates so their blocks don't overlap
 * in the shared world.
 */
package tv.melsatra.xycraft.machines.jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.volumetrics.lookup.FastVolumeLookup;
import tv.melsatra.volumetrics.utils.Cuboid;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesVolumes;
import tv.melsatra.xycraft.machines.content.volumes.HoverVolume;
import tv.melsatra.xycraft.world.content.registries.WorldContent;

class MachinesCommandsTest {
    /**
     * Set once before any test, and every helper reads the server and dispatcher from it, so all
     * tests here share one server and one overworld.
     */
    static Launcher launcher;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
    }

    /**
     * Builds a command source whose messages land in feedback. Permission is the level that
     * Brigadier requirement checks see: 2 reaches gamemaster commands and 1 does not, as the last
     * check of the bad-request test shows.
     */
    static CommandSourceStack source(List<Component> feedback, int permission) {
        CommandSource sink = new CommandSource() {
            public void sendSystemMessage(Component message) { feedback.add(message); }
            // Accepting both success and failure lets the command's replies reach feedback.
            public boolean acceptsSuccess() { return true; }
            public boolean acceptsFailure() { return true; }
            // Returning false here keeps the replies from also being broadcast to operators.
            public boolean shouldInformAdmins() { return false; }
        };
        // Carries no entity, so the reset test adds a player with withEntity to have replies sent
        // to that player.
        return new CommandSourceStack(sink, Vec3.ZERO, launcher.server.overworld(), permission, "test", Component.literal("test"), null);
    }

    static int run(String command, CommandSourceStack source) throws CommandSyntaxException {
        // Returns the command's integer result. Parse errors, unmet requirements and command
        // failures all surface as CommandSyntaxException, which the tests use to detect rejected
        // requests.
        return launcher.commands.getDispatcher().execute(command, source);
    }

    /** Edges get a cloud aluminum brick frame, faces glowing viewer glass, the inside is cleared. */
    @Test
    void buildTankMakesAHollowFramedCube() throws Exception {
        List<Component> feedback = new ArrayList<>();
        var level = launcher.server.overworld();
        // Stone placed inside beforehand makes the interior a real change: 26 shell blocks plus 1
        // cleared interior block give the expected 27, and the inside must come back as air.
        level.setBlock(new BlockPos(2001, 11, 2001), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(27, run("xycraft build tank 2000 10 2000 3", source(feedback, 2)));
        var frames = WorldContent.Block.AluminumBricksCloud.values().stream().map(BlockContent::block).toList();
        // For size 3 at 2000,10,2000 the cube spans 2000 to 2002 on each axis. These positions
        // have at least two coordinates on a boundary (two corners and two edge middles), so each
        // must be a frame block of any cloud aluminum brick colour.
        for (var edge : List.of(new BlockPos(2000, 10, 2000), new BlockPos(2002, 12, 2002), new BlockPos(2001, 10, 2000), new BlockPos(2000, 11, 2002)))
            assertTrue(frames.contains(level.getBlockState(edge).getBlock()), edge.toString());
        // Each of these has exactly one coordinate on a boundary, which makes it a face block.
        for (var face : List.of(new BlockPos(2001, 11, 2000), new BlockPos(2001, 10, 2001), new BlockPos(2002, 11, 2001)))
            assertTrue(level.getBlockState(face).is(WorldContent.Block.GlassViewerGlowing.block()), face.toString());
        assertTrue(level.getBlockState(new BlockPos(2001, 11, 2001)).isAir());
        // The first reply carries the vanilla fill success translation key.
        assertEquals("commands.fill.success", ((net.minecraft.network.chat.contents.TranslatableContents) feedback.getFirst().getContents()).getKey());
    }

    @Test
    void buildTankTakesGivenBlocksAndRejectsBadRequests() throws Exception {
        var level = launcher.server.overworld();
        var op = source(new ArrayList<>(), 2);
        // The result is 26 here because the interior was already air, so only the shell changes.
        // The two block arguments replace the frame and face blocks.
        assertEquals(26, run("xycraft build tank 2010 10 2000 3 minecraft:stone minecraft:glass", op));
        assertTrue(level.getBlockState(new BlockPos(2010, 10, 2000)).is(Blocks.STONE));
        assertTrue(level.getBlockState(new BlockPos(2011, 11, 2000)).is(Blocks.GLASS));
        // the same tank again changes nothing and fails
        assertThrows(CommandSyntaxException.class, () -> run("xycraft build tank 2010 10 2000 3 minecraft:stone minecraft:glass", op));
        // size bounds of the argument, and the config limit on the default branch
        assertThrows(CommandSyntaxException.class, () -> run("xycraft build tank 2020 10 2000 2", op));
        // 34 fails against the argument's bounds, while 33 is refused by the config limit on the
        // branch without blocks.
        assertThrows(CommandSyntaxException.class, () -> run("xycraft build tank 2020 10 2000 34", op));
        assertThrows(CommandSyntaxException.class, () -> run("xycraft build tank 2020 10 2000 33", op));
        // None of the rejected sizes may have placed anything at their shared corner.
        assertTrue(level.getBlockState(new BlockPos(2020, 10, 2000)).isAir());
        // below gamemaster the command is not there
        assertThrows(CommandSyntaxException.class, () -> run("xycraft build tank 2030 10 2000 3", source(new ArrayList<>(), 1)));
        assertTrue(level.getBlockState(new BlockPos(2030, 10, 2000)).isAir());
    }

    @Test
    void buildTankKeepsTheConfigLimitWhenTheBlocksAreGiven() {
        var level = launcher.server.overworld();
        var op = source(new ArrayList<>(), 2);
        // Size 20 is refused in both forms with explicit blocks, so the config limit is checked on
        // those branches as well as the default one.
        assertThrows(CommandSyntaxException.class, () -> run("xycraft build tank 2060 10 2000 20 minecraft:stone", op));
        assertThrows(CommandSyntaxException.class, () -> run("xycraft build tank 2060 10 2000 20 minecraft:stone minecraft:glass", op));
        assertTrue(level.getBlockState(new BlockPos(2060, 10, 2000)).isAir());
    }

    /** 003's volume cache reset, joined through MachinesCommands: drops hover volumes whose pylon is gone. */
    @Test
    void resetCacheRemovesVolumesWithoutTheirAnchor() throws Exception {
        var level = launcher.server.overworld();
        List<Component> told = new ArrayList<>();
        // Subclassed only to capture the command's replies, which are sent to this player once it
        // is the source's entity.
        var player = new ServerPlayer(launcher.server, level, new GameProfile(UUID.randomUUID(), "tmacha")) {
            @Override public void sendSystemMessage(Component message) { told.add(message); }
        };
        var pylon = new BlockPos(2040, 10, 2000);
        // Placing the pylon is enough for a hover volume, with the pylon's packed position as its
        // id, to appear in the lookup, as the check below confirms.
        level.setBlock(pylon, MachinesContent.Block.HoverPylon.block().defaultBlockState(), 3);
        var lookup = FastVolumeLookup.of(level, MachinesVolumes.Hover);
        // Its id is the packed position ten blocks south of the pylon, where nothing is placed, so
        // no anchor exists for it.
        var stale = new HoverVolume(new BlockPos(2040, 10, 2010).asLong());
        // Cuboid.of with size 4 gives the stale volume a region at its id position, and add
        // returns true when the volume is accepted.
        assertTrue(lookup.add(stale, Cuboid.of(stale.id(), 4)));
        assertTrue(lookup.getAll().stream().anyMatch(v -> v.id() == pylon.asLong()));

        var op = source(new ArrayList<>(), 2).withEntity(player);
        // The reset must return 1, tell the player a line starting with Removed, drop the stale
        // volume and keep the pylon's volume.
        assertEquals(1, run("xycraft volumes resetcache hover", op));
        assertTrue(told.getLast().getString().startsWith("Removed "), told.getLast().getString());
        assertFalse(lookup.getAll().contains(stale));
        assertTrue(lookup.getAll().stream().anyMatch(v -> v.id() == pylon.asLong()));
    }
}
