/*
 * Runs the engineering table menu: slot 0 holds a tool and the other slots show the modules
 * installed in it, one item per slot. When the tool slot changes on the server, the module slots
 * are refilled from the tool. When a module slot changes, the tool's installed modules are rebuilt
 * from the module slots. One synced data value is registered, and validity is checked against the
 * table block at the entity's position.
 */
package tv.melsatra.xycraft.machines.gui;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.core.utils.container.FancySlot;
import tv.melsatra.xycraft.core.utils.container.ItemContainer;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesMenuContent;
import tv.melsatra.xycraft.machines.content.blocks.EngineeringTableBlock;
import tv.melsatra.xycraft.machines.content.items.modular.IModule;
import tv.melsatra.xycraft.machines.content.items.modular.IModuleStorage;

public class EngineeringTableMenu extends BaseMenu {
    private final Level _level;
    public final EngineeringTableBlock.Entity BlockEntity;
    public final ContainerData menuData;

    public EngineeringTableMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id,
             inventory,
             inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()),
             new EngineeringTableBlock.Entity.EngineeringTableData.Container(),
             new SimpleContainerData(1));
    }

    public EngineeringTableMenu(int id,
                                Inventory inventory,
                                BlockEntity e,
                                ItemContainer inventoryContainer,
                                ContainerData dataContainer) {
        super(MachinesMenuContent.EngineeringTable, id, inventory, null, 200, 192);

        menuData = dataContainer;
        // Requires at least one data value and registers it so it syncs to the client; the
        // buffer-reading constructor supplies a fresh one-value SimpleContainerData.
        m_38886_(menuData, 1);
        m_38884_(menuData);

        BlockEntity = ((EngineeringTableBlock.Entity) e);
        _level = inventory.f_35978_.m_9236_();

        var playerRegion = createRegion();
        var inventoryRegion = createRegion();

        playerRegion.addShiftTargets(inventoryRegion);
        inventoryRegion.addShiftTargets(playerRegion.reversed());

        playerRegion.addPlayerSlots(20, 100, inventory);
        // The tool slot sits apart at (64, 42). Module slot i sits at x = i*18 on row y 24, so
        // slot 3 is at x 54.
        inventoryRegion.addSlot(64, 42, inventoryContainer, 0).withStackSizeLimit(1);
        for (var i = 1; i < inventoryContainer.size(); i++) {
            inventoryRegion.addSlot(i * 18, 24, inventoryContainer, i).withStackSizeLimit(1);
        }

        // Every change in this region goes through moduleChanges, and the level's client flag
        // decides whether the tool-slot branch acts.
        inventoryRegion.onChanged(slot -> moduleChanges(inventoryContainer, slot, _level.m_5776_()));
    }

    /**
     * Keeps slot 0 and module slots 1..size-1 consistent, copying in one direction per call
     * depending on which slot changed.
     */
    private void moduleChanges(ItemContainer inventoryContainer, FancySlot modified, boolean isClient) {
        ItemStack toolStack = inventoryContainer.get(0);

        // The tool slot changed, so the module slots are rebuilt from the tool, on the server
        // only.
        if (modified.getIndex() == 0) {
            if (isClient) {
                return;
            }

            if (toolStack.m_41619_()) {
                // No tool, so every module slot is emptied.
                for (int i = 1; i < inventoryContainer.size(); i++) { inventoryContainer.set(i, ItemStack.f_41583_); }
            }
            else {
                Stream<ItemStack> moduleStacks = IModuleStorage.getInstalledModuleStacks(toolStack);
                // Clearing first stops modules from a previous tool from lingering. The installed
                // modules are then copied into slots 1, 2, and onward in stream order.
                for (int i = 1; i < inventoryContainer.size(); i++) { inventoryContainer.set(i, ItemStack.f_41583_); }

                var i = 1;
                for (ItemStack module : (Iterable<ItemStack>) moduleStacks::iterator) { inventoryContainer.set(i++, module); }
            }
        }
        else {
            // A module slot changed but slot 0 holds nothing that stores modules, so there is
            // nothing to update.
            if (!(toolStack.m_41720_() instanceof IModuleStorage moduleStorage)) {
                return;
            }

            // Snapshot of the modules installed before this change, so all of them can be removed
            // before the slots are written back.
            final List<ItemStack> oldInstalls = IModuleStorage.getInstalledModuleStacks(toolStack).toList();

            final ItemStack slotItem = modified.m_7993_();
            final ItemStack cursorItem = m_142621_();

            // Swap path, taken when the cursor holds a single module and the slot holds a module.
            // The fit is tested on a copy of the tool with the slot's module removed, so the real
            // tool is untouched if the test fails.
            if (cursorItem.m_41613_() <= 1 && cursorItem.m_41720_() instanceof IModule attemping && slotItem.m_41720_() instanceof IModule previous) {
                ItemStack attempt = toolStack.m_41777_();
                moduleStorage.remove(attempt, previous, 1);

                if (attemping.isValidFor(attempt)) {
                    // The fit passed: the cursor module goes into the slot and the old slot module
                    // goes onto the cursor.
                    inventoryContainer.set(modified.getIndex(), this.m_142621_());
                    m_142503_(slotItem);
                }
            }

            // Every previously installed module is removed, then one entry is added per non-empty
            // module slot, so the tool's modules are rebuilt from what the slots show.
            for (ItemStack oldModuleStack : oldInstalls) {
                if (oldModuleStack.m_41720_() instanceof IModule oldModule) {
                    moduleStorage.remove(toolStack, oldModule, 1);
                }
            }

            for (var i = 1; i < inventoryContainer.size(); i++) {
                ItemStack newModuleStack = inventoryContainer.get(i);
                if (!newModuleStack.m_41619_()) { moduleStorage.add(toolStack, newModuleStack); }
            }
        }
    }

    @Override
    public boolean m_6875_(@NotNull Player pPlayer) {
        // Defers to the base check for the engineering table block at the entity's position.
        return m_38889_(ContainerLevelAccess.m_39289_(_level, BlockEntity.m_58899_()), pPlayer, MachinesContent.EngineeringTable.block());
    }

    /**
     * Client messages are ignored.
     */
    @Override
    public void onMessage(int id, FriendlyByteBuf buffer) {

    }
}
