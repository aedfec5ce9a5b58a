/*
 * Builds the charger's screen: an 18-slot container shown as a 3 by 3 charging grid (indices 0 to
 * 8) and a 3 by 3 output grid (indices 9 to 17), above the player's inventory. Shift-clicking from
 * the player offers the output region before the charging region, and either grid shifts back into
 * the player slots in reverse order. The screen stays valid only while the charger block remains
 * at the entity's position and the player is in reach.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.machines.content.attachments.ChargerAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;

public class ChargerMenu extends BaseMenu {
    public final BlockEntity BlockEntity;

    private final Level _level;

    public ChargerMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // Each slot's capacity and whether a resource fits are both asked of ChargerAttachment,
        // casting the resource to ItemResource.
        this(id, inventory, inventory.player.level().getBlockEntity(data.readBlockPos()), ItemResourceContainerBuilder.ofSize(18).capacity((container, resource) -> ChargerAttachment.getCapacity(container, (ItemResource) resource)).validCondition((container, resource) -> ChargerAttachment.isValid(container, (ItemResource) resource)).build());
    }

    public ChargerMenu(int id,
                       Inventory inventory,
                       BlockEntity entity,
                       IResourceContainer<ItemResource> inventoryContainer) {
        super(MachinesMenus.Charger, id, inventory, 200, 192);
        BlockEntity = entity;
        _level = inventory.player.level();

        Region playerRegion = createRegion();
        Region chargingRegion = createRegion();
        Region outputRegion = createRegion();

        playerRegion.addShiftTargets(outputRegion, chargingRegion);
        chargingRegion.addShiftTargets(playerRegion.reversed());
        outputRegion.addShiftTargets(playerRegion.reversed());

        playerRegion.addPlayerSlots(20, 108, inventory);

        chargingRegion.addSlots(29, 17, 3, 3, inventoryContainer, 0);
        // The output grid sits 90 pixels right of the charging grid.
        outputRegion.addSlots(119, 17, 3, 3, inventoryContainer, 9);
    }

    public boolean stillValid(Player player) {
        return stillValid(ContainerLevelAccess.create(_level, BlockEntity.getBlockPos()), player, MachinesContent.Block.Charger.block());
    }
}
