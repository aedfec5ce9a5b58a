/*
 * Slotless menu bound to a block entity, valid while the Proto block stands at that entity's
 * position. The client constructor reads the block position from the opening buffer and takes
 * whatever entity the client level has there, with no type check.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;

public class ProtoMenu extends BaseMenu
{
    public final BlockEntity BlockEntity;
    private final Level _level;


    public ProtoMenu(int id, Inventory inventory, FriendlyByteBuf data)
    {
        // The position must be the first value the opener writes to the buffer.
        this(id, inventory, inventory.player.level().getBlockEntity(data.readBlockPos()));
    }


    public ProtoMenu(int id, Inventory inventory, BlockEntity entity)
    {
        super(MachinesMenus.Proto, id, inventory, 192, 200);

        this.BlockEntity = entity;
        this._level = inventory.player.level();
    }

    @Override
    public boolean stillValid(Player player)
    {
        return stillValid(
                ContainerLevelAccess.create(this._level, this.BlockEntity.getBlockPos()),
                player, MachinesContent.Block.Proto.block()
        );
    }
}
