/*
 * Builds the buffer block's screen: the player's inventory plus fifteen buffer slots laid out as
 * five groups of three, with shift-click moving items between the two. The packet constructor
 * finds the block entity at the position read from the opening data and backs the slots with a new
 * 15-slot container; the other constructor takes both from its caller. The screen stays valid only
 * while the buffer block remains at the entity's position and the player is in reach.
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
import tv.melsatra.xycraft.machines.content.blocks.buffer.BufferBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;

public class BufferMenu extends BaseMenu {

    public final BufferBlock.Entity BlockEntity;

    private final Level _level;

    public BufferMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(
            id,
            inventory,
            inventory.player.level().getBlockEntity(data.readBlockPos()),
            ItemResourceContainerBuilder.ofSize(15).build()
        );
    }

    public BufferMenu(int id,
                      Inventory inventory,
                      BlockEntity entity,
                      IResourceContainer<ItemResource> fullInventory) {
        super(MachinesMenus.Buffer, id, inventory, 200, 192);
        BlockEntity = (BufferBlock.Entity) entity;
        _level = inventory.player.level();

        Region playerRegion = createRegion();
        Region inventoryRegion = createRegion();

        playerRegion.addShiftTargets(inventoryRegion);
        // Items shifted out of the buffer try the player slots in reverse order.
        inventoryRegion.addShiftTargets(playerRegion.reversed());

        playerRegion.addPlayerSlots(20, 108, inventory);

        int x = 18;
        int y = 24;
        for (int i = 0; i < 5; i++) {
            // Group i starts at container index 3i and x = 20 + 36i, so the last group holds
            // indices 12 to 14 at x = 164.
            inventoryRegion.addSlots(20 + i * 36, y, 3, 1, fullInventory, i * 3);
        }
    }

    public boolean stillValid(Player player) {
        return stillValid(ContainerLevelAccess.create(_level, BlockEntity.getBlockPos()), player, MachinesContent.Block.Buffer.block());
    }
}
