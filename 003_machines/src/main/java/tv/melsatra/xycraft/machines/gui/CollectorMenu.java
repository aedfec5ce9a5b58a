/*
 * Sets up the collector's menu: the player inventory plus two eight-slot containers, one of them a
 * buffer whose slots are locked. Shift-clicks move only between the player slots and the main
 * inventory slots. The menu stays open only while the same block entity is still at its position
 * and the player is close. The buffer-reading constructor looks up the block entity at the
 * position read from the packet and gives the menu fresh, empty containers.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.core.utils.container.FancySlot;
import tv.melsatra.xycraft.core.utils.container.ItemContainer;
import tv.melsatra.xycraft.core.utils.container.SimpleItemContainer;
import tv.melsatra.xycraft.machines.content.MachinesMenuContent;
import tv.melsatra.xycraft.machines.content.blocks.CollectorBlock;

public class CollectorMenu extends BaseMenu {
    private final Level _level;
    public final CollectorBlock.Entity BlockEntity;

    public CollectorMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id,
             inventory,
             inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()),
             new SimpleItemContainer(8),
             new SimpleItemContainer(8));
    }

    public CollectorMenu(int id,
                         Inventory inventory,
                         BlockEntity e,
                         ItemContainer inventoryContainer,
                         ItemContainer bufferContainer) {
        super(MachinesMenuContent.Collector, id, inventory, null, 200, 192);

        // The cast throws ClassCastException if the entity found is another type, while a null e
        // stays null, which the validity check treats as invalid.
        BlockEntity = ((CollectorBlock.Entity) e);
        _level = inventory.f_35978_.m_9236_();

        var playerRegion = createRegion();
        var inventoryRegion = createRegion();
        var bufferRegion = createRegion();

        playerRegion.addShiftTargets(inventoryRegion);
        // Shift-clicks out of the inventory slots visit the player slots in reverse order. No
        // region lists the buffer as a target.
        inventoryRegion.addShiftTargets(playerRegion.reversed());

        playerRegion.addPlayerSlots(20, 100, inventory);

        bufferRegion.addSlots(29, 18, 1, 8, bufferContainer, 0);
        // Only slots that are FancySlot instances get locked; any other slot in the buffer region
        // is left as it is.
        for (var slot : bufferRegion.getSlots()) {
            if (slot instanceof FancySlot fs) {
                fs.lock();
            }
        }

        inventoryRegion.addSlots(29, 52, 1, 8, inventoryContainer, 0);
    }

    @Override
    public boolean m_6875_(@NotNull Player pPlayer) {
        // Valid only while the collector still exists in the level and the player is within range.
        if (BlockEntity == null || BlockEntity.m_58901_()) {
            return false;
        }
        var pos = BlockEntity.m_58899_();
        if (_level.m_7702_(pos) != BlockEntity) {
            return false;
        }
        // Distance is squared and measured to the block centre, so 64 allows up to 8 blocks; a
        // player offset (4, 4, 4) from the centre gives 48 and passes.
        return pPlayer.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D;
    }

    /**
     * No messages are handled, so anything sent to this menu is ignored.
     */
    @Override
    public void onMessage(int id, FriendlyByteBuf buffer) {

    }
}
