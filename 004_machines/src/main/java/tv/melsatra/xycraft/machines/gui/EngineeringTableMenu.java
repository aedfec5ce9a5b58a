/*
 * Builds the engineering table's screen: a centre slot and six slots on a ring around it, each
 * capped at one item, above the player's inventory. The ring shows the modules of the item in the
 * centre, and any change to a ring slot is written into that item and the updated item is stored
 * back in the centre.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.api.capabilities.modular.IModuleContainer;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.blocks.engineering.EngineeringTableBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;

public class EngineeringTableMenu extends BaseMenu {
    public final EngineeringTableBlock.Entity BlockEntity;

    private final Level _level;

    public EngineeringTableMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, inventory.player.level().getBlockEntity(data.readBlockPos()), ItemResourceContainerBuilder.ofSize(7).build());
    }

    public EngineeringTableMenu(int id,
                                Inventory inventory,
                                BlockEntity entity,
                                IResourceContainer<ItemResource> inventoryContainer) {
        super(MachinesMenus.EngineeringTable, id, inventory, 200, 224);
        BlockEntity = (EngineeringTableBlock.Entity) entity;
        _level = inventory.player.level();

        Region playerRegion = createRegion();
        Region inventoryRegion = createRegion();

        playerRegion.addShiftTargets(inventoryRegion);
        inventoryRegion.addShiftTargets(playerRegion.reversed());

        // Nine is half an 18-pixel slot, so the centre slot is centred: with a width of 200 it
        // sits at x = 91.
        int centerX = width() / 2 - 9;
        int centerY = 36;
        playerRegion.addPlayerSlots(20, 118, inventory);

        var size = 34;
        inventoryRegion.addSlot(centerX, centerY, inventoryContainer, 0) // Center Slot
                       .withStackSizeLimit(1);
        for (int i = 0; i < 6; i++) {
            // Starting at -90 degrees puts the first outer slot straight above the centre, at (91,
            // 2), and each next one 60 degrees further clockwise, since screen y grows downward; i
            // = 1 gives about (120, 19).
            var angle = 60 * i - 90;
            // degrees to radians
            float rad = 0.017453292F * angle;
            float x = centerX + (size * org.joml.Math.cos(rad));
            float y = centerY + (size * org.joml.Math.sin(rad));
            // The cast truncates the float toward zero.
            inventoryRegion.addSlot((int) x, (int) y, inventoryContainer, i + 1) // Outer Slots
                           .withStackSizeLimit(1);
        }

        // Record k of the container in slot 0 belongs to slot k+1. A container put in slot 0 lays
        // its modules out in slots 1-6 and takes them along when it leaves; a module put in or
        // taken from slot k+1 is installed in or removed from record k.
        inventoryRegion.onChanged(slot -> {
            var tool = inventoryContainer.get(0).as(ItemResource::toStack);
            var modules = tool.getCapability(IModuleContainer.ITEM);
            if (slot.getIndex() == 0) {
                // With no module container in the centre the ring is cleared; otherwise slot i
                // shows the stack of record i - 1, so the container must report at least six
                // records.
                for (int i = 1; i < 7; i++)
                    inventoryContainer.set(i, modules == null ? inventoryContainer.emptyResource() : Quantified.of(modules.getInstalledModules().get(i - 1).stack()));
            } else if (modules != null) {
                modules.installModule(slot.getIndex() - 1, slot.getItem());
                // After installing, the container is invalidated with the level's registries, then
                // the tool is written back to slot 0 so the centre holds the changed stack.
                modules.invalidate(_level.registryAccess());
                inventoryContainer.set(0, Quantified.of(tool));
            }
        });
    }

    public boolean stillValid(Player player) {
        return stillValid(ContainerLevelAccess.create(_level, BlockEntity.getBlockPos()), player, MachinesContent.Block.EngineeringTable.block());
    }
}
