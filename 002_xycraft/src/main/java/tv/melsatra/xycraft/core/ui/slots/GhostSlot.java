/*
 * Variant of FancySlot that vanilla slot clicks can neither place into nor take from, with its own
 * size limit. It also has an optional strict flag per slot. That flag is kept inside one int of a
 * menu ContainerData at strictIndex, read and written through BitFlagUtils using this slot's
 * index.
 */
package tv.melsatra.xycraft.core.ui.slots;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.utils.BitFlagUtils;

public class GhostSlot extends FancySlot {
    private final int limit;
    private       boolean ghostedRender = true;
    public        ContainerData strictSource;
    public        int strictIndex;

    public GhostSlot(int x, int y, IResourceContainer<ItemResource> inventory, int slot, int limit) {
        super(x, y, inventory, slot);
        this.limit = limit;
    }

    public GhostSlot ghostRendered(boolean value) {
        ghostedRender = value;
        return this;
    }

    /**
     * Always false, so vanilla slot clicks cannot place items here.
     */
    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public boolean mayPickup(Player playerIn) {
        return false;
    }

    @Override
    public int getMaxStackSize() {
        // Uses the limit given to the constructor, not the capacity-based limit FancySlot
        // computes.
        return limit;
    }

    public boolean isStrict() {
        // Without a strict source the slot is never strict.
        return strictSource != null && BitFlagUtils.getFlag(strictSource.get(strictIndex), getSlotIndex());
    }

    public GhostSlot setStrictContainer(ContainerData menuData, int index) {
        strictSource = menuData;
        strictIndex = index;
        return this;
    }

    public GhostSlot setStrictInternal(boolean strict) {
        // Does nothing until setStrictContainer has supplied a source; otherwise stores back the
        // int with this slot's flag set to strict.
        if (strictSource != null)
            strictSource.set(strictIndex, BitFlagUtils.setAccessFlag(strictSource.get(strictIndex), strict, getSlotIndex()));
        return this;
    }

    public boolean isGhostedRender() {
        return ghostedRender;
    }
}
