/*
 * Provides a display-only slot: players can neither place into nor take from it, and
 * getMaxStackSize reports the limit given to the constructor. An optional strict flag lives
 * outside the slot, in one ContainerData entry that is read and written through FlagUtils together
 * with this slot's index.
 */
package tv.melsatra.xycraft.core.utils.container;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.utils.FlagUtils;

public class GhostSlot extends FancySlot {
    private final int limit;
    private boolean ghostedRender = true;

    public ContainerData strictSource;
    public int strictIndex;

    public GhostSlot(int x, int y, ItemContainer inventory, int slot, int limit) {
        super(x, y, inventory, slot);
        this.limit = limit;
    }

    public GhostSlot ghostRendered(boolean value) {
        this.ghostedRender = value;
        return this;
    }

    @Override public boolean mayPlace(@NotNull ItemStack stack) { return false; }
    @Override public boolean mayPickup(@NotNull Player player) { return false; }
    @Override public int getMaxStackSize() { return limit; }

    public boolean isStrict() {
        // Until setStrictContainer has been called, strictSource is null and the slot reports not
        // strict.
        return strictSource != null && FlagUtils.getAccess(strictSource.get(strictIndex), getSlotIndex());
    }
    public GhostSlot setStrictContainer(ContainerData menuData, int index) {
        strictSource = menuData;
        strictIndex = index;

        return this;
    }

    public GhostSlot setStrictInternal(boolean strict) {
        // With no strict source attached the call does nothing. Otherwise it reads the current
        // entry and passes it to setAccessFlag with this slot's index, then stores the result
        // back.
        if (strictSource != null) {
            strictSource.set(strictIndex, FlagUtils.setAccessFlag(strictSource.get(strictIndex), strict, getSlotIndex()));
        }

        return this;
    }

    public boolean isGhostedRender() {
        return ghostedRender;
    }
}
