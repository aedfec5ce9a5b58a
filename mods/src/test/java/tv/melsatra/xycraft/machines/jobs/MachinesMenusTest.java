/*
 * Opens the machine menus the way a server-side click would, then checks their types and
 * shift-click moves. clickNew places a block in the shared overworld, makes a fresh player
 * standing at its north face, and has the server's game mode run a right-click with an empty main
 * hand, which leaves the opened menu in player.containerMenu. The tests then read that menu, and
 * for the buffer also its block entity attachment, to confirm the menu type, that the menu is
 * still valid, and that stacks travel both ways.
 */
package tv.melsatra.xycraft.machines.jobs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.Started;
import tv.melsatra.xycraft.core.content.BlockContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;

class MachinesMenusTest {
    /**
     * Set once before the tests; it supplies the server whose overworld every block goes into.
     */
    static Launcher launcher;

    @BeforeAll
    static void start() {
        launcher = Started.launcher();
    }

    /** Places the block and right-clicks it with an empty hand as the server runs a click; gives the player. */
    static ServerPlayer clickNew(BlockContent block, BlockPos pos) {
        var level = launcher.server.overworld();
        level.setBlock(pos, block.block().defaultBlockState(), 3);
        var player = new ServerPlayer(launcher.server, level, new GameProfile(UUID.randomUUID(), "tmacha"));
        // Half a block along x, one block up and 1.5 blocks toward negative z puts the player just
        // north of the block, matching the north face named in the hit below.
        player.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() - 1.5);
        // With an empty stack the click has no item to use, so it falls through to the block's own
        // interaction, which opens its menu.
        player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));
        return player;
    }

    /** Right-clicking each menu block opens its registered menu type on the server. */
    @Test
    void machineBlocksOpenTheirMenus() {
        // Map.of gives no iteration order, but each entry gets its own position below, so the
        // order does not matter.
        Map<BlockContent, MenuType<?>> menus = Map.of(
                MachinesContent.Block.Fabricator, MachinesMenus.Fabricator.get(),
                MachinesContent.Block.MelsatraBox, MachinesMenus.MelsatraBox.get(),
                MachinesContent.Block.Charger, MachinesMenus.Charger.get(),
                MachinesContent.Block.Collector, MachinesMenus.Collector.get(),
                MachinesContent.Block.Buffer, MachinesMenus.Buffer.get(),
                MachinesContent.Block.EngineeringTable, MachinesMenus.EngineeringTable.get(),
                MachinesContent.Block.Proto, MachinesMenus.Proto.get());
        int x = 2200;
        for (var entry : menus.entrySet()) {
            // x += 3 yields 2203, 2206 and so on, three blocks apart, so no two blocks or players
            // share a spot.
            var player = clickNew(entry.getKey(), new BlockPos(x += 3, 10, 2200));
            assertNotNull(player.containerMenu, entry.getKey().toString());
            assertSame(entry.getValue(), player.containerMenu.getType());
            // Confirms the menu accepts this player at the position clickNew set.
            assertTrue(player.containerMenu.stillValid(player));
        }
    }

    /** Shift-click moves a stack from the player into the buffer and back. */
    @Test
    void quickMoveStackMovesBetweenPlayerAndBuffer() {
        var pos = new BlockPos(2250, 10, 2200);
        var player = clickNew(MachinesContent.Block.Buffer, pos);
        // Slot 3 is a hotbar slot of the player's inventory, which the menu shows among its player
        // slots.
        player.getInventory().setItem(3, new ItemStack(Items.COBBLESTONE, 20));
        var menu = player.containerMenu;
        int from = -1;
        // Menu slot indices differ from inventory indices, so the source slot is found by its
        // content. The freshly placed buffer holds nothing yet, so the match is the player's
        // stack.
        for (int i = 0; i < menu.slots.size(); i++)
            if (menu.slots.get(i).getItem().is(Items.COBBLESTONE)) from = i;
        assertTrue(from >= 0);
        // A count of 20 in the returned stack shows the whole stack was taken from the clicked
        // slot.
        assertEquals(20, menu.quickMoveStack(player, from).getCount());
        assertTrue(player.getInventory().getItem(3).isEmpty());
        // Reads the buffer's inventory through its block attachment rather than through the menu,
        // so the check sees the stored contents.
        var buffer = launcher.server.overworld().getBlockEntity(pos).getData(MachinesAttachments.Block.BufferData).Inventory.asVanillaContainer();
        int at = -1;
        for (int i = 0; i < buffer.getContainerSize(); i++)
            if (buffer.getItem(i).is(Items.COBBLESTONE)) at = i;
        assertEquals(20, buffer.getItem(at).getCount());
        // and back out of the buffer into the player's slots
        int back = -1;
        // The player's slot 3 is now empty, so the cobblestone found this time sits in a buffer
        // slot of the menu.
        for (int i = 0; i < menu.slots.size(); i++)
            if (menu.slots.get(i).getItem().is(Items.COBBLESTONE)) back = i;
        assertFalse(menu.quickMoveStack(player, back).isEmpty());
        assertTrue(buffer.getItem(at).isEmpty());
        // The player must hold all 20 again, in whatever inventory slot they landed.
        assertEquals(20, player.getInventory().countItem(Items.COBBLESTONE));
    }
}
