// Stand-in for the host's ItemAccessResourceHandler: a handler whose contents are stored in the item(s) of an ItemAccess.
package net.neoforged.neoforge.transfer;

import java.util.Objects;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public abstract class ItemAccessResourceHandler<T extends Resource> implements ResourceHandler<T> {
    protected final ItemAccess itemAccess;
    protected final int size;

    protected ItemAccessResourceHandler(ItemAccess itemAccess, int size) {
        this.itemAccess = Objects.requireNonNull(itemAccess);
        this.size = size;
    }

    /** The resource stored at {@code index} of one item of {@code accessResource}. */
    protected abstract T getResourceFrom(ItemResource accessResource, int index);

    /** The amount stored at {@code index} of one item of {@code accessResource}. */
    protected abstract int getAmountFrom(ItemResource accessResource, int index);

    /** The item after setting {@code index} to {@code newAmount} of {@code newResource}, or EMPTY if not allowed. */
    protected abstract ItemResource update(ItemResource accessResource, int index, T newResource, int newAmount);

    /** Capacity of {@code index} of one item. */
    protected abstract int getCapacity(int index, T resource);

    @Override
    public int size() {
        return size;
    }

    @Override
    public T getResource(int index) {
        Objects.checkIndex(index, size());
        return getResourceFrom(itemAccess.getResource(), index);
    }

    @Override
    public long getAmountAsLong(int index) {
        Objects.checkIndex(index, size());
        return (long) getAmountFrom(itemAccess.getResource(), index) * itemAccess.getAmount();
    }

    @Override
    public long getCapacityAsLong(int index, T resource) {
        Objects.checkIndex(index, size());
        return (long) getCapacity(index, resource) * itemAccess.getAmount();
    }

    @Override
    public boolean isValid(int index, T resource) {
        Objects.checkIndex(index, size());
        return true;
    }

    @Override
    public int insert(int index, T resource, int amount, TransactionContext transaction) {
        Objects.checkIndex(index, size());
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        int accessAmount = itemAccess.getAmount();
        if (accessAmount == 0 || amount == 0) return 0;
        ItemResource accessResource = itemAccess.getResource();
        int currentPerItem = getAmountFrom(accessResource, index);
        if ((currentPerItem != 0 && !resource.equals(getResourceFrom(accessResource, index))) || !isValid(index, resource)) return 0;
        int space = getCapacity(index, resource) - currentPerItem;
        if (space <= 0) return 0;
        int perItem = Math.min(space, amount);
        int items = Math.min(accessAmount, amount / perItem);
        ItemResource filled = update(accessResource, index, resource, currentPerItem + perItem);
        if (filled.isEmpty()) return 0;
        return perItem * itemAccess.exchange(filled, items, transaction);
    }

    @Override
    public int extract(int index, T resource, int amount, TransactionContext transaction) {
        Objects.checkIndex(index, size());
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        int accessAmount = itemAccess.getAmount();
        if (accessAmount == 0 || amount == 0) return 0;
        ItemResource accessResource = itemAccess.getResource();
        int currentPerItem = getAmountFrom(accessResource, index);
        if (currentPerItem == 0 || !resource.equals(getResourceFrom(accessResource, index))) return 0;
        int perItem = Math.min(currentPerItem, amount);
        int items = Math.min(accessAmount, amount / perItem);
        ItemResource emptied = update(accessResource, index, resource, currentPerItem - perItem);
        if (emptied.isEmpty()) return 0;
        return perItem * itemAccess.exchange(emptied, items, transaction);
    }
}
