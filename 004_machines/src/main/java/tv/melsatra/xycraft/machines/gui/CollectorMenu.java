/*
 * Builds the collector's screen from one 27-slot container cut into three nine-slot ranges:
 * storage, a buffer the player may only take from, and ghost filter slots. Player shift-clicks go
 * to the storage slots; storage and buffer shift back to the player in reverse order, and the
 * filter grid has no shift targets. On the server, each filter change is pushed into the
 * collector's data attachment, synced and saved.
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

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.blocks.collector.CollectorBlockEntity;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;

public class CollectorMenu extends BaseMenu {

    public final CollectorBlockEntity BlockEntity;

    private final Level _level;

    public CollectorMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, inventory.player.level().getBlockEntity(data.readBlockPos()), ItemResourceContainerBuilder.ofSize(27).build());
    }

    public CollectorMenu(int id,
                         Inventory inventory,
                         BlockEntity entity,
                         IResourceContainer<ItemResource> fullInventory) {
        super(MachinesMenus.Collector, id, inventory, 220, 192);
        BlockEntity = (CollectorBlockEntity) entity;
        _level = inventory.player.level();
        // Slice bounds run from start inclusive to end exclusive: 0 to 9, 9 to 18 and 18 to 27
        // cover all 27 slots once.
        IResourceContainer<ItemResource> inventoryInventory = fullInventory.sliceTo(0, 9);
        IResourceContainer<ItemResource> bufferInventory = fullInventory.sliceTo(9, 18);
        IResourceContainer<ItemResource> filterInventory = fullInventory.sliceTo(18, 27);

        // Wrapping the buffer range in an extract-only handler lets the player take items out of
        // those slots but not put any in.
        IResourceContainer<ItemResource> bufferContainer = IResourceContainer.wrap(bufferInventory.asHandler(IHandleIOBehaviour.EXTRACT_ONLY), Quantified.EmptyItem);

        Region playerRegion = createRegion();
        Region inventoryRegion = createRegion();
        Region bufferRegion = createRegion();
        Region filterRegion = createRegion();

        playerRegion.addShiftTargets(inventoryRegion);
        inventoryRegion.addShiftTargets(playerRegion.reversed());
        bufferRegion.addShiftTargets(playerRegion.reversed());

        playerRegion.addPlayerSlots(30, 108, inventory);

        int x = 18;
        int y = 16;
        filterRegion.addGhostSlots(x, y, 3, 3, filterInventory, 0, 1);
        // Each grid is 54 pixels wide with a 12-pixel gap, so the filter, buffer and storage grids
        // start at x = 18, 84 and 150.
        bufferRegion.addSlots(x + (18 * 3) + 12, 16, 3, 3, bufferContainer, 0);
        inventoryRegion.addSlots(x + (18 * 6) + 24, 16, 3, 3, inventoryInventory, 0);

        // The listener is added only on the server; the client sees the result through the
        // attachment sync and broadcast.
        if (!(_level instanceof ServerLevel)) return;
        filterRegion.onChanged(
                fancySlot -> {
                    var collectorData = BlockEntity.getData(MachinesAttachments.Block.CollectorData);
                    collectorData.updateFilters(fancySlot.getIndex());
                    BlockEntity.syncData(MachinesAttachments.Block.CollectorData);
                    BlockEntity.setChanged();
                    broadcastChanges();
                }
        );
    }

    public boolean stillValid(Player player) {
        return stillValid(ContainerLevelAccess.create(_level, BlockEntity.getBlockPos()), player, MachinesContent.Block.Collector.block());
    }
}
