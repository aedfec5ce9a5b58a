/*
 * Builds the fabricator's screen: a 3 by 3 ghost pattern grid, a locked ghost slot showing the
 * crafted result, nine real inventory slots and the player's inventory. Two synced data values
 * back the menu: value 0 is bound to the pattern slots and value 1 holds a toggle the client sends
 * as a one-byte message. On the server, each pattern change looks up a crafting recipe, puts its
 * result in ghost index 9, caches the recipe in the fabricator's data attachment and pushes the
 * block to clients.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.ItemResourceContainerBuilder;
import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.content.attachments.FabricatorAttachment;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;
import tv.melsatra.xycraft.machines.content.registries.MachinesContent;
import tv.melsatra.xycraft.machines.content.registries.MachinesMenus;

public class FabricatorMenu extends BaseMenu {
    public final BlockEntity BlockEntity;
    public final ContainerData menuData;

    private final Level _level;

    public FabricatorMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id,
             inventory,
             inventory.player.level().getBlockEntity(data.readBlockPos()),
             ItemResourceContainerBuilder.ofSize(9).build(), // Inventory
             ItemResourceContainerBuilder.ofSize(10).build(), // Ghost Slots
             new SimpleContainerData(2) // Menu Data
        );
    }

    public FabricatorMenu(int id,
                          Inventory inventory,
                          BlockEntity entity,
                          IResourceContainer<ItemResource> inventoryContainer,
                          IResourceContainer<ItemResource> ghostContainer,
                          ContainerData dataContainer) {
        super(MachinesMenus.Fabricator, id, inventory, 200, 192);
        this.menuData = dataContainer;
        // The check throws if the data holds fewer than two values; adding them as data slots
        // keeps the client's copy in step with the server.
        checkContainerDataCount(menuData, 2);
        addDataSlots(this.menuData);

        BlockEntity = entity;
        _level = inventory.player.level();

        Region playerRegion = createRegion();
        Region inventoryRegion = createRegion();
        Region ghostRegion = createRegion();
        Region outputGhostRegion = createRegion();

        playerRegion.addShiftTargets(inventoryRegion);
        inventoryRegion.addShiftTargets(playerRegion.reversed());
        playerRegion.addPlayerSlots(20, 108, inventory);

        int x = 13;
        int y = 16;
        var ghostSlots = ghostRegion.addGhostSlots(x, y, 3, 3, ghostContainer, 0, 1);
        for (var ghostSlot : ghostSlots) ghostSlot.setStrictContainer(this.menuData, 0);

        // The result slot at ghost index 9 sits at (85, 34), beside the grid's middle row; it is
        // locked and not drawn as a ghost.
        outputGhostRegion.addGhostSlot(x + 72, y + 18, ghostContainer, 9, 64)
                         .ghostRendered(false)
                         .lock();

        inventoryRegion.addSlots(x + 118, y, 3, 3, inventoryContainer, 0);

        if (!(inventory.player.level() instanceof ServerLevel serverLevel)) return;
        var craftingContainer = FabricatorAttachment.createCraftingContainer(ghostContainer, 0);
        var recipeManager = serverLevel.recipeAccess();

        inventoryRegion.onChanged(slot -> {
            BlockEntity.setChanged();
        });

        ghostRegion.onChanged(slot -> {
            var position = BlockEntity.getBlockPos();
            var blockState = BlockEntity.getBlockState();

            // The changed pattern slot is copied into the crafting grid first, so the lookup sees
            // the new pattern.
            craftingContainer.setItem(slot.getIndex(), slot.getItem());

            // No matching recipe yields null, which clears the result slot and the cached recipe.
            var result = recipeManager.getRecipeFor(RecipeType.CRAFTING, craftingContainer.asCraftInput(), _level).orElse(null);

            if (result != null) {
                var recipe = result.value();
                var assembled = recipe.assemble(craftingContainer.asCraftInput());
                ghostContainer.set(9, Quantified.of(assembled));
            } else {
                ghostContainer.set(9, Quantified.EmptyItem);
            }

            var data = BlockEntity.getData(MachinesAttachments.Block.FabricatorData);
            data.RecipeCache = result;

            BlockEntity.syncData(MachinesAttachments.Block.FabricatorData);
            BlockEntity.setChanged();

            // Flags 3 and 11 are the vanilla update bits: 3 notifies neighbours and clients, 11
            // adds an immediate re-render; 512 is the usual neighbour-update depth limit.
            _level.markAndNotifyBlock(position, _level.getChunkAt(position), blockState, blockState, 3, 512);
            _level.sendBlockUpdated(position, blockState, blockState, 11);
            broadcastChanges();
        });
    }

    public boolean stillValid(Player player) {
        return stillValid(ContainerLevelAccess.create(_level, BlockEntity.getBlockPos()), player, MachinesContent.Block.Fabricator.block());
    }

    @Override
    public void onMessage(int component, FriendlyByteBuf buf) {
        // The component id is ignored; the single byte read becomes data value 1.
        byte toggle = buf.readByte();
        menuData.set(1, toggle);

        FabricatorAttachment fabricatorAttachment = BlockEntity.getData(MachinesAttachments.Block.FabricatorData);
        // A toggle of 0 turns crafting back on if it had been blocked; other values leave canCraft
        // as it is.
        if (toggle == 0 && !fabricatorAttachment.canCraft()) fabricatorAttachment.setCanCraft(true);

        // Then the attachment is synced, the block entity saved, and the block pushed to clients
        // as in the pattern handler.
        BlockEntity.syncData(MachinesAttachments.Block.FabricatorData);
        BlockEntity.setChanged();

        var blockState = BlockEntity.getBlockState();
        var position = BlockEntity.getBlockPos();

        _level.setBlockAndUpdate(position, blockState);
        _level.markAndNotifyBlock(position, _level.getChunkAt(position), blockState, blockState, 3, 512);
    }
}
