/*
 * Opens an engineering table's menu by having a player click it, then moves the tool and modules
 * with shift-clicks. These take the same quick-move path a player's shift-click does. After the
 * tool is shifted back out, each test reads it from the menu's items and the table's inventory
 * from its block attachment. Installed modules are read through the ModuleContainer item
 * capability. Enchantments and rarity are read from data components.
 */
package tv.melsatra.xycraft.machines.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;
import standin.Started;
import tv.melsatra.xycraft.core.content.capabilities.CoreCapabilities;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesDataComponents;

/** The engineering table installs the modules of its outer slots into the tool in its centre slot. */
class EngineeringTableTest {
    /** Shift-clicks the menu slot holding the item. */
    static void shiftClick(ServerPlayer player, Item item) {
        // Slots are scanned in menu order and the first one holding the item is moved. An item
        // present in both table and inventory slots would be taken from whichever comes first.
        var menu = player.containerMenu;
        for (int i = 0; i < menu.slots.size(); i++)
            if (menu.slots.get(i).getItem().is(item)) {
                menu.quickMoveStack(player, i);
                return;
            }
        // Failing here, rather than doing nothing, makes a move that did not happen surface at the
        // click that expected it.
        throw new AssertionError("no slot holds " + item);
    }

    @Test
    void aGauntletTakenFromTheTableCarriesTheModulesItWasGiven() {
        var level = Started.launcher().server.overworld();
        var pos = new BlockPos(14000, 10, 0);
        // Placed far from the other test classes' coordinates so no other block interferes.
        level.setBlock(pos, MachinesContent.Block.EngineeringTable.block().defaultBlockState(), 3);
        var gauntlet = MachinesContent.Item.GauntletImproved.item();
        var mining = MachinesContent.Item.ModuleMiningMk1.item();
        var vein = MachinesContent.Item.ModuleVeinLogic.item();
        var player = Started.player(new ItemStack(gauntlet));
        // The two modules wait in inventory slots 1 and 2 until they are shift-clicked into the
        // table.
        player.getInventory().setItem(1, new ItemStack(mining));
        player.getInventory().setItem(2, new ItemStack(vein));
        // Clicking the top face opens the table, so containerMenu is its menu for every
        // shift-click below.
        Started.use(player, pos, Direction.UP);

        // First the gauntlet goes into the centre, then mining and vein logic into outer slots.
        // Mining is taken back out, and finally the gauntlet leaves with vein logic alone.
        shiftClick(player, gauntlet);
        shiftClick(player, mining);
        shiftClick(player, vein);
        shiftClick(player, mining); // taken back out of the table
        shiftClick(player, gauntlet);

        // The menu's items include the player inventory slots, which is where the gauntlet lands
        // after its last shift-click.
        var taken = player.containerMenu.getItems().stream().filter(stack -> stack.is(gauntlet)).findFirst().orElseThrow();
        var modules = taken.getCapability(CoreCapabilities.ModuleContainer.ITEM).getInstalledModules();
        // Installed modules keep their slot positions: the mining slot is left empty rather than
        // vein logic moving into it.
        assertTrue(modules.get(0).stack().isEmpty());
        assertTrue(modules.get(1).stack().is(vein));
        assertEquals(1, modules.stream().filter(m -> m.module() != null).count());
        // the module left with the gauntlet: the table's slots are empty again
        assertTrue(level.getBlockEntity(pos).getData(MachinesAttachments.Block.EngineeringTableData).Inventory.isEmpty());
    }

    /** A module installed at the table reaches the tool: its enchantment and its type's rarity, and the enchantment goes with the module. */
    @Test
    void aSilkTouchModuleEnchantsTheGauntletUntilItIsTakenOut() {
        var level = Started.launcher().server.overworld();
        var pos = new BlockPos(14004, 10, 0);
        level.setBlock(pos, MachinesContent.Block.EngineeringTable.block().defaultBlockState(), 3);
        var gauntlet = MachinesContent.Item.GauntletImproved.item();
        var silk = MachinesContent.Item.ModuleSilkTouch.item();
        var player = Started.player(new ItemStack(gauntlet));
        player.getInventory().setItem(1, new ItemStack(silk));
        Started.use(player, pos, Direction.UP);
        // Silk Touch is looked up in the level's registry because enchantments are data-driven
        // registry entries.
        var silkTouch = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.SILK_TOUCH);
        var rarity = new ItemStack(silk).getCapability(CoreCapabilities.Module.ITEM).getModuleType().getRarity();
        // Precondition: the bare gauntlet's rarity differs from the module type's, so a change to
        // it can be seen.
        assertNotEquals(rarity, new ItemStack(gauntlet).get(DataComponents.RARITY));

        shiftClick(player, gauntlet);
        shiftClick(player, silk);
        shiftClick(player, gauntlet);
        var taken = player.containerMenu.getItems().stream().filter(stack -> stack.is(gauntlet)).findFirst().orElseThrow();
        // The enchantment is kept in the ModuleEnchantments component, which is read here instead
        // of the regular enchantments.
        assertEquals(1, taken.get(MachinesDataComponents.ModuleEnchantments).getLevel(silkTouch));
        assertEquals(rarity, taken.get(DataComponents.RARITY));

        // The gauntlet goes back into the table, and the silk touch module is shifted out of it.
        shiftClick(player, gauntlet);
        shiftClick(player, silk); // the module leaves the gauntlet in the table
        var inTable = level.getBlockEntity(pos).getData(MachinesAttachments.Block.EngineeringTableData).Inventory.get(0).resource().toStack();
        // Level 0 means the stack in the table's first slot carries no silk touch any more once
        // the module is removed.
        assertEquals(0, inTable.get(MachinesDataComponents.ModuleEnchantments).getLevel(silkTouch));
    }
}
