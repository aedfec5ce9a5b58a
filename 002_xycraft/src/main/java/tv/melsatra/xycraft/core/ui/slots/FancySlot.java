/*
 * Binds a vanilla menu slot to one index of an IResourceContainer of items, adding lock, colour,
 * stack-limit and change-listener options. getItem reads the container on each call, turns the
 * stored resource into an ItemStack and remembers it. setChanged writes that remembered stack
 * back, so vanilla code that edits the returned stack in place and then calls setChanged has its
 * edit stored. set and setChanged both notify every registered listener.
 */
package tv.melsatra.xycraft.core.ui.slots;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

public class FancySlot extends Slot implements LockableSlot, ColoredSlot {
    private static final Container EMPTY_CONTAINER = new SimpleContainer(0);

    private final IResourceContainer<ItemResource> inventory;
    private final int slot;

    /**
     * Listeners added through onChanged; as a HashSet, registering the same callback object twice
     * keeps one entry.
     */
    private final Set<Consumer<FancySlot>> updateCallbacks = new HashSet<>();

    private boolean locked = false;
    private int color = 0;
    private int stackLimit = 64;

    /**
     * Last stack handed out by getItem or passed to set; null means setChanged has nothing to
     * write back.
     */
    private @Nullable ItemStack cachedReturnedStack = null;

    public FancySlot(int x, int y, IResourceContainer<ItemResource> inventory, int slot) {
        super(inventory.asVanillaContainer(), slot, x, y);
        this.inventory = inventory;
        this.slot = slot;
        // The default of 64 is replaced by the container's capacity for an empty resource at this
        // index; withStackSizeLimit can still override it afterwards.
        stackLimit = inventory.getCapacity(slot, ItemResource.EMPTY);
    }

    public FancySlot lock() {
        locked = true;
        return this;
    }

    public FancySlot withColor(int color) {
        this.color = color;
        return this;
    }

    public FancySlot withStackSizeLimit(int limit) {
        stackLimit = limit;
        return this;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    public int getColor() {
        return color;
    }

    public void onChanged(Consumer<FancySlot> callback) {
        updateCallbacks.add(callback);
    }

    public int getIndex() {
        return slot;
    }

    @Override
    public void set(ItemStack stack) {
        inventory.set(slot, Quantified.of(stack));
        for (var capture : updateCallbacks) {
            capture.accept(this);
        }
        // Cached after the write, so a following setChanged pushes this same stack again.
        cachedReturnedStack = stack;
    }

    @Override
    public void setChanged() {
        // Writes back the last stack given out, catching in-place edits; set also notifies
        // listeners, so they run there and again after super.setChanged().
        if (cachedReturnedStack != null)
            set(cachedReturnedStack);
        super.setChanged();
        for (var capture : updateCallbacks) {
            capture.accept(this);
        }
    }

    public ItemStack remove(int amount) {
        // Works on a copy: with 10 items, remove(3) splits 3 off, stores the remaining 7 through
        // set and returns the 3.
        var stack = getItem().copy();
        var ret = stack.split(amount);
        set(stack);
        // Cleared so a later setChanged does not write the remainder a second time.
        cachedReturnedStack = null;
        return ret;
    }

    public int getMaxStackSize() {
        return stackLimit;
    }

    public boolean isSameInventory(Slot other) {
        // True only when the other slot is a FancySlot backed by the very same container object.
        return other instanceof FancySlot s && s.inventory == inventory;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        if (isLocked())
            return false;
        // A locked slot refuses everything; otherwise both the vanilla check and the container's
        // isValid for this index must accept the item.
        return super.mayPlace(stack) && inventory.isValid(slot, ItemResource.of(stack));
    }

    @Override
    public boolean mayPickup(Player playerIn) {
        if (isLocked())
            return false;
        return super.mayPickup(playerIn);
    }

    @Override
    public final ItemStack getItem() {
        // Reads the container on every call, so the result reflects changes made to it directly
        // rather than through this slot.
        this.cachedReturnedStack = inventory.get(slot).as(ItemResource::toStack);
        return this.cachedReturnedStack;
    }
}
