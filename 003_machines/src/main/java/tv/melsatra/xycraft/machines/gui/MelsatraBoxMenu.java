/*
 * Menu for a MelsatraBox block entity: a 27-slot item grid above the player's inventory, with
 * shift-clicks moving items between the two regions, and a ContainerData shared with the screen.
 * The network constructor builds the client copy. It takes the block entity the level's m_7702_
 * returns for the value read from the buffer and gives it its own empty 27-slot container and
 * 3-value data. The full constructor takes the real containers. m_6875_ checks validity against
 * the block entity's position.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.core.utils.container.ItemContainer;
import tv.melsatra.xycraft.core.utils.container.SimpleItemContainer;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesMenuContent;
import tv.melsatra.xycraft.machines.content.blocks.MelsatraBoxBlockEntity;

public class MelsatraBoxMenu extends BaseMenu {
    public final MelsatraBoxBlockEntity BlockEntity;

    private final Level _level;
    public final ContainerData menuData;

    public MelsatraBoxMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // 27 slots match the 3 rows of 9 laid out in the full constructor, and
        // SimpleContainerData(3) gives indexes 0 to 2.
        this(id, inventory, inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()), new SimpleItemContainer(27), new SimpleContainerData(3));
    }

    public MelsatraBoxMenu(int id, Inventory inventory, BlockEntity entity, ItemContainer inventoryContainer, ContainerData dataContainer) {
        super(MachinesMenuContent.MelsatraBox, id, inventory, null, 200, 192);

        menuData = dataContainer;
        m_38886_(menuData, 1);
        m_38884_(menuData);

        // The entity must be a MelsatraBoxBlockEntity or null. Any other type throws
        // ClassCastException here.
        BlockEntity = (MelsatraBoxBlockEntity) entity;
        _level = inventory.f_35978_.m_9236_();

        var playerRegion = createRegion();
        var inventoryRegion = createRegion();

        // Shift-clicks from the player region go to the box grid, and from the grid back to the
        // player region in reversed order.
        playerRegion.addShiftTargets(inventoryRegion);
        inventoryRegion.addShiftTargets(playerRegion.reversed());

        playerRegion.addPlayerSlots(20, 100, inventory);
        // Three rows of nine from container index 0 use indexes 0 to 26, so the container needs at
        // least 27 slots.
        inventoryRegion.addSlots(20, 16, 3, 9, inventoryContainer, 0);
    }

    @Override
    public boolean m_6875_(@NotNull Player p) {
        // Checked against the box's block position and the MelsatraBox block.
        return m_38889_(ContainerLevelAccess.m_39289_(_level, BlockEntity.m_58899_()), p, MachinesContent.MelsatraBox.block());
    }

    @Override
    public void onMessage(int component, FriendlyByteBuf buf) {

    }
}
