/*
 * Keeps the box's state: a 27-slot item container plus a color held in slot 0 of a one-value
 * SimpleContainerData shared with the menu. The inner MelsatraBoxData saves both to NBT, sends
 * only the color to clients and exposes the items as a Forge item handler. getCapability hands
 * that handler out for a null side or for any face whose side property in the block state is true.
 * When a data packet arrives, the block is notified again so the received color shows.
 */
package tv.melsatra.xycraft.machines.content.blocks;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.content.blocks.entities.CoreBlockEntity;
import tv.melsatra.xycraft.core.content.blocks.entities.IColorData;
import tv.melsatra.xycraft.core.content.blocks.entities.IDataSync;
import tv.melsatra.xycraft.core.content.blocks.entities.IPacketDataSync;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.core.utils.container.ItemContainer;
import tv.melsatra.xycraft.core.utils.container.SimpleItemContainer;
import tv.melsatra.xycraft.machines.content.MachinesContent;
import tv.melsatra.xycraft.machines.gui.MelsatraBoxMenu;

public class MelsatraBoxBlockEntity extends CoreBlockEntity implements MenuProvider {
    public MelsatraBoxBlockEntity (BlockPos pos, BlockState state) {
        super(MachinesContent.MelsatraBox.entity(), pos, state);
        // Data must be a MelsatraBoxData because getData casts it unchecked.
        Data = new MelsatraBoxData();
    }

    public MelsatraBoxData getData () { return (MelsatraBoxData) Data; }

    public static BlockEntityType<?> supplier (Block block) {
        // The type is bound to the single block passed in and builds entities through the (pos,
        // state) constructor.
        return new BlockEntityType<>(MelsatraBoxBlockEntity::new, Set.of(block), DefaultFixer);
    }

    @Override
    public @NotNull Component m_5446_ () {
        return Component.m_237115_("block.xycraft_machines.melsatra_box");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_ (int windowId, @NotNull Inventory playerInventory, @NotNull Player playerEntity) {
        // The menu gets the same Inventory and MenuData objects, so it sees slot changes and the
        // color in slot 0 directly.
        return new MelsatraBoxMenu(windowId, playerInventory, this, getData().Inventory, getData().MenuData);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability (@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            // A null side always gets the handler; a real side gets it only while its mapped
            // property is true, otherwise the query falls to super, e.g. after the east property
            // turns false, an east-side query no longer reaches the items.
            if (side == null || m_58900_().m_61143_(CoreStateProperties.ActiveSideMap.get(side))) {
                return getData().InventoryLazyHandle.cast();
            }
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void onDataPacket (Connection net, ClientboundBlockEntityDataPacket pkt) {
        super.onDataPacket(net, pkt);
        var level = m_58904_();
        if (level == null) return;

        // Runs after super has applied the packet and passes the current state as both old and
        // new, with flags 3 and depth 512, so the state is unchanged and the call only refreshes
        // the block for the received color.
        level.markAndNotifyBlock(m_58899_(), level.m_46745_(m_58899_()), m_58900_(), m_58900_(), 3, 512);
    }

    /**
     * Non-static inner class, so the Inventory change callback can reach the owning entity's
     * m_6596_.
     */
    public class MelsatraBoxData implements IDataSync, IColorData, IPacketDataSync {
        /**
         * Its single int slot, index 0, holds the packed color that getColor, setColor, save and
         * the client packet all use.
         */
        public SimpleContainerData MenuData = new SimpleContainerData(1);
        /**
         * Holds 27 slots, and every content change calls the entity's m_6596_.
         */
        public ItemContainer.Serializable Inventory = new SimpleItemContainer(27, MelsatraBoxBlockEntity.this::m_6596_);
        private final IItemHandler _itemHandler = Inventory.asItemHandler();
        /**
         * Wraps one handler created once, so every capability query hands out the same handler
         * until invalidate runs.
         */
        private final LazyOptional<IItemHandler> InventoryLazyHandle = LazyOptional.of(() -> _itemHandler);

        @Override
        public void onLoad (CoreBlockEntity entity) { }

        @Override
        public void save (CoreBlockEntity entity, @NotNull CompoundTag compoundNBT) {
            compoundNBT.m_128405_("color", MenuData.m_6413_(0));
            compoundNBT.m_128365_("inventory", Inventory.serializeNBT());
        }

        @Override
        public void load (CoreBlockEntity entity, @NotNull CompoundTag compoundNBT) {
            MenuData.m_8050_(0, compoundNBT.m_128451_("color"));
            // The color is always read back, but the inventory is replaced only when the tag has
            // an inventory entry; otherwise the current contents stay.
            if (compoundNBT.m_128441_("inventory")) {
                Inventory.deserializeNBT(compoundNBT.m_128469_("inventory"));
            }
        }

        @Override
        public @NotNull CompoundTag getClientPacketData (CoreBlockEntity entity) {
            // Only the color goes to clients; the items are not part of this packet data.
            var tag = new CompoundTag();
            tag.m_128405_("color", MenuData.m_6413_(0));
            return tag;
        }

        @Override
        public void handleClientPacketData (CoreBlockEntity entity, CompoundTag compoundTag) {
            MenuData.m_8050_(0, compoundTag.m_128451_("color"));
        }

        @Override
        public void invalidate (CoreBlockEntity entity) {
            InventoryLazyHandle.invalidate();
        }

        @Override
        public ColorSource getColor () {
            // Returns a new Arbitrary on each call, so a dye set earlier comes back as an
            // Arbitrary carrying the same int; the recolor check in the block compares these ints.
            return new ColorSource.Arbitrary(MenuData.m_6413_(0));
        }

        @Override
        public void setColor (ColorSource color) {
            // Only the int is kept, so which kind of ColorSource was passed in is lost.
            MenuData.m_8050_(0, color.getColor());
        }
    }
}
