// Stand-in for the host's PlayerInventoryWrapper: the player's inventory slots as a transactional item handler.
package net.neoforged.neoforge.transfer.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class PlayerInventoryWrapper extends SnapshotJournal<List<ItemStack>> implements ResourceHandler<ItemResource> {
    private final Player player;
    private final Inventory inventory;

    private PlayerInventoryWrapper(Player player) {
        this.player = player;
        this.inventory = player.getInventory();
    }

    public static PlayerInventoryWrapper of(Player player) {
        return new PlayerInventoryWrapper(player);
    }

    @Override
    public int size() {
        return inventory.getContainerSize();
    }

    @Override
    public ItemResource getResource(int index) {
        Objects.checkIndex(index, size());
        return ItemResource.of(inventory.getItem(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        Objects.checkIndex(index, size());
        return inventory.getItem(index).getCount();
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        Objects.checkIndex(index, size());
        int max = inventory.getMaxStackSize();
        return resource.isEmpty() ? max : Math.min(max, resource.getMaxStackSize());
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        Objects.checkIndex(index, size());
        return inventory.canPlaceItem(index, resource.toStack());
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        Objects.checkIndex(index, size());
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        ItemStack current = inventory.getItem(index);
        if (!current.isEmpty() && !resource.matches(current)) return 0;
        if (!isValid(index, resource)) return 0;
        int inserted = (int) Math.min(amount, getCapacityAsLong(index, resource) - current.getCount());
        if (inserted <= 0) return 0;
        updateSnapshots(transaction);
        inventory.setItem(index, resource.toStack(current.getCount() + inserted));
        return inserted;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        Objects.checkIndex(index, size());
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        ItemStack current = inventory.getItem(index);
        if (current.isEmpty() || !resource.matches(current)) return 0;
        int extracted = Math.min(amount, current.getCount());
        if (extracted <= 0) return 0;
        updateSnapshots(transaction);
        int left = current.getCount() - extracted;
        inventory.setItem(index, left == 0 ? ItemStack.EMPTY : resource.toStack(left));
        return extracted;
    }

    @Override
    protected List<ItemStack> createSnapshot() {
        List<ItemStack> copy = new ArrayList<>(size());
        for (int i = 0; i < size(); i++) copy.add(inventory.getItem(i).copy());
        return copy;
    }

    @Override
    protected void revertToSnapshot(List<ItemStack> snapshot) {
        for (int i = 0; i < snapshot.size(); i++) inventory.setItem(i, snapshot.get(i));
    }

    @Override
    protected void onRootCommit(List<ItemStack> originalState) {
        inventory.setChanged();
    }
}
