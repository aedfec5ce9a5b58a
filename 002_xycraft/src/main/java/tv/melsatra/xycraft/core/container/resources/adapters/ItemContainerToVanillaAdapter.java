package tv.melsatra.xycraft.core.container.resources.adapters;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;

import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

/**
 * Presents an item container as a vanilla Container, e.g. for menu slots. getItem hands out a
 * copy, so a change to the returned stack only reaches the container through setItem.
 */
public class ItemContainerToVanillaAdapter implements Container {
    private final IResourceContainer<ItemResource> container;

    public ItemContainerToVanillaAdapter(IResourceContainer<ItemResource> container) {
        this.container = container;
    }

    public IResourceContainer<ItemResource> container() {
        return container;
    }

    @Override
    public int getContainerSize() {
        return container.size();
    }

    @Override
    public boolean isEmpty() {
        return container.isEmpty();
    }

    @Override
    public ItemStack getItem(int slot) {
        return container.get(slot).as(ItemResource::toStack);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        var current = container.get(slot);
        if (current.isEmpty() || count <= 0) return ItemStack.EMPTY;
        int taken = Math.min(count, current.amount());
        container.set(slot, current.shrink(taken));
        return current.resource().toStack(taken);
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        var current = container.get(slot);
        if (current.isEmpty()) return ItemStack.EMPTY;
        container.set(slot, container.emptyResource());
        return current.as(ItemResource::toStack);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        container.set(slot, Quantified.of(stack));
    }

    /**
     * The container reports its own changes when written, so there is nothing left to do.
     */
    @Override
    public void setChanged() {
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return container.isValid(slot, ItemResource.of(stack));
    }

    @Override
    public void clearContent() {
        container.clearContent();
    }
}
