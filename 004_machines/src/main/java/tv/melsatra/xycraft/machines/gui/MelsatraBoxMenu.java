/*
 * Builds the storage-box menu: a player inventory region plus a 27-slot item region, with
 * shift-click targets registered from each region to the other. The server side opens it with the
 * block entity and its own container. The client-side constructor reads the block position from
 * the packet, looks up the entity in the client level, and pairs it with a fresh 27-slot container
 * whose contents arrive through menu syncing. Validity depends on the box block still standing at
 * the entity's position.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.machines.content.blocks.MelsatraBoxBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;

public class MelsatraBoxMenu extends BaseMenu
{
    public final MelsatraBoxBlock.Entity BlockEntity;
    private final Level _level;

    /**
     * Client-side constructor; the block position must be the first value the opener writes to the
     * buffer. The 9 * 3 size must match the 3 by 9 slot grid added below.
     */
    public MelsatraBoxMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, inventory.player.level().getBlockEntity(data.readBlockPos()), ItemResourceContainerBuilder.ofSize(9 * 3).build());
    }

    public MelsatraBoxMenu(int id, Inventory inventory, BlockEntity entity, IResourceContainer<ItemResource> inventoryContainer)
    {
        super(MachinesMenus.MelsatraBox, id, inventory, 200, 192);

        // The entity must be a MelsatraBoxBlock.Entity. Anything else fails this cast.
        BlockEntity = (MelsatraBoxBlock.Entity) entity;
        _level = inventory.player.level();

        var playerRegion = createRegion();
        var inventoryRegion = createRegion();

        playerRegion.addShiftTargets(inventoryRegion);
        inventoryRegion.addShiftTargets(playerRegion.reversed());

        playerRegion.addPlayerSlots(20, 108, inventory);
        inventoryRegion.addSlots(20, 17, 3, 9, inventoryContainer, 0);

        if (inventory.player.level() instanceof ServerLevel serverLevel) {
            // Only on the server, every change in the box region marks the block entity as
            // changed, so the edit is saved with it.
            inventoryRegion.onChanged(slot -> BlockEntity.setChanged());
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Uses the base container check with the box block, so the menu closes once the block at
        // the entity's position is no longer a box.
        return stillValid(
                ContainerLevelAccess.create(this._level, BlockEntity.getBlockPos()),
                player,
                MachinesContent.Block.MelsatraBox.block()
        );
    }
}
