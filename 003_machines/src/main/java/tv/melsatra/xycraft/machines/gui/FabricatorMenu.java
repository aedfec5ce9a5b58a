/*
 * Runs the fabricator menu: a 3x3 grid of ghost slots sets a crafting recipe, a locked ghost slot
 * shows its result, and a separate 3x3 grid holds real items. When a server is present, each
 * ghost-slot change is copied into a crafting grid and matched against crafting recipes. The
 * result is written to stock slot 9, and then the block is marked changed and updated. Three data
 * values are synced, and client messages write one byte into data value 1.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.ui.BaseMenu;
import tv.melsatra.xycraft.core.utils.container.EmptyMenu;
import tv.melsatra.xycraft.core.utils.container.GhostSlot;
import tv.melsatra.xycraft.core.utils.container.ItemContainer;
import tv.melsatra.xycraft.core.utils.container.SimpleItemContainer;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.content.MachinesMenuContent;
import tv.melsatra.xycraft.machines.content.blocks.FabricatorBlockEntity;

public class FabricatorMenu extends BaseMenu {
    private final Level _level;
    public final FabricatorBlockEntity BlockEntity;
    public final ContainerData menuData;

    public FabricatorMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // Fresh containers: 9 item slots, 10 stock slots (9 recipe ghosts plus the result at index
        // 9) and 3 data values.
        this(id,
             inventory,
             inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()),
             new SimpleItemContainer(9),
             new SimpleItemContainer(10),
             new SimpleContainerData(3));
    }

    public FabricatorMenu(int id,
                          Inventory inventory,
                          BlockEntity e,
                          ItemContainer inventoryContainer,
                          ItemContainer stockContainer,
                          ContainerData dataContainer) {
        super(MachinesMenuContent.Fabricator, id, inventory, null, 192, 200);

        menuData = dataContainer;
        // Requires at least three data values and registers them for syncing.
        m_38886_(menuData, 3);
        m_38884_(menuData);

        BlockEntity = ((FabricatorBlockEntity) e);
        _level = inventory.f_35978_.m_9236_();

        var playerRegion = createRegion();
        var inventoryRegion = createRegion();
        var stockRegion = createRegion();
        var outputRegion = createRegion();

        playerRegion.addShiftTargets(inventoryRegion);
        inventoryRegion.addShiftTargets(playerRegion.reversed());

        playerRegion.addPlayerSlots(20, 108, inventory);

        // The ghost slots cover stock indices 0 to 8 in a 3x3 block from (13, 16), and each is
        // tied to data value 0 through setStrictContainer.
        Iterable<GhostSlot> ghostSlots = stockRegion.addGhostSlots(13, 16, 3, 3, stockContainer, 0, 1);
        MinecraftServer server = inventory.f_35978_.m_20194_();
        for (GhostSlot ghostSlot : ghostSlots) { ghostSlot.setStrictContainer(dataContainer, 0); }

        // The result sits at stock index 9 and is locked; the recipe listener below writes to it.
        GhostSlot outputGhost = outputRegion.addGhostSlot(85, 34, stockContainer, 9, 64);
        outputGhost.lock();

        inventoryRegion.addSlots(131, 16, 3, 3, inventoryContainer, 0);

        // Without a server, the recipe listener is not attached, and this menu computes no result.
        if (server == null) {
            return;
        }
        // The crafting grid is built once from the current ghost contents and then kept in step
        // one slot at a time. Because the offset is 0, ghost index i maps to grid cell i.
        CraftingContainer recipeContainer = createCraftingContainer(stockContainer, 0);
        RecipeManager recipeManager = server.m_129894_();
        stockRegion.onChanged(slot -> {
            BlockPos pos = BlockEntity.m_58899_();
            BlockState state = BlockEntity.m_58900_();
            recipeContainer.m_6836_(slot.getIndex(), slot.m_7993_());
            // Finds a crafting recipe for the grid; if none matches, the result slot is cleared to
            // an empty stack.
            CraftingRecipe result = recipeManager.m_44015_(RecipeType.f_44107_, recipeContainer, _level).orElse(null);
            stockContainer.set(9, result != null ? result.m_5874_(recipeContainer, _level.m_9598_()) : ItemStack.f_41583_);

            // Mark the block changed and push a block update so the new result reaches clients
            BlockEntity.m_6596_();
            _level.markAndNotifyBlock(pos, _level.m_46745_(pos), state, state, 3, 512);
            _level.m_7260_(pos, state, state, 11);

            // Pushes the menu's slot and data changes out to its listeners.
            m_38946_();
        });
    }

    /**
     * Copies container slots offset through offset+8 into a new 3x3 crafting grid, so offset 0
     * reads indices 0..8. The container needs at least offset+9 slots.
     */
    public static CraftingContainer createCraftingContainer(ItemContainer inventory, int offset) {
        var item = new TransientCraftingContainer(new EmptyMenu(), 3, 3);
        for (int i = 0; i < 9; i++) {
            item.m_6836_(i, inventory.get(i + offset));
        }
        return item;
    }

    @Override
    public boolean m_6875_(@NotNull Player pPlayer) {
        return m_38889_(ContainerLevelAccess.m_39289_(_level, BlockEntity.m_58899_()), pPlayer, MachinesContent.Fabricator.block());
    }

    @Override
    public void onMessage(int i, FriendlyByteBuf buf) {
        // The message must carry at least one byte, and that value becomes data value 1.
        byte b = buf.readByte();
        menuData.m_8050_(1, b);

        // Mark changed and re-notify the block so the change is synced
        BlockEntity.m_6596_();
        BlockState state = BlockEntity.m_58900_();
        BlockPos pos = BlockEntity.m_58899_();
        _level.m_46597_(pos, state);
        _level.markAndNotifyBlock(pos, _level.m_46745_(pos), state, state, 3, 512);
    }
}
