/*
 * Acts as a one-slot item source with an endless supply of one selected item: insertion hands
 * every stack back, the slot reports a fixed count of 1000000000, and extraction returns fresh
 * copies without touching the selection. Handle wraps this instance for capability lookups.
 */
package tv.melsatra.xycraft.machines.utils.handler;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.machines.config.MachinesConfig;

public class InfiniteItemHandler implements IItemHandler {
    public LazyOptional<IItemHandler> Handle = LazyOptional.of(() -> this);
    private ItemStack _selectedItem = ItemStack.f_41583_;

    public ItemStack getSelected() {return _selectedItem.m_41777_();}

    public boolean setSelected(ItemStack stack) {
        var temp = stack.m_41777_();
        // The selection changes only when the new copy cannot stack with the current one under
        // Forge's relaxed check, so the same item at another count returns false and keeps the old
        // count. Because an empty stack stacks with nothing, an empty current selection is always
        // replaced.
        if (!ItemHandlerHelper.canItemStacksStackRelaxed(_selectedItem, temp)) {
            this._selectedItem = temp;
            // The stored count is the smaller of MachinesConfig.SelectorItemAmount and a limit
            // read from the item.
            _selectedItem.m_41764_(Math.min(_selectedItem.m_41741_(), MachinesConfig.SelectorItemAmount.get()));
            return true;
        }

        return false;
    }

    @Override public int getSlots() {return 1;}

    @Override public @NotNull ItemStack getStackInSlot(int slot) {
        var stack = _selectedItem.m_41777_();
        stack.m_41764_(1000000000);
        return stack;
    }

    @Override public @NotNull ItemStack insertItem(int slot, @NotNull ItemStack stack, boolean simulate) {return stack;}

    @Override public @NotNull ItemStack extractItem(int slot, int amount, boolean simulate) {
        var stack = _selectedItem.m_41777_();
        // The count is the requested amount capped at the item's max stack size, and simulate is
        // ignored because the selection is never reduced.
        stack.m_41764_(Math.min(amount, stack.m_41741_()));
        return stack;
    }

    @Override public int getSlotLimit(int slot) {return _selectedItem.m_41619_() ? 0 : 1000000000;}

    @Override public boolean isItemValid(int slot, @NotNull ItemStack stack) {return false;}
}
