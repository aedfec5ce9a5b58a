// Stand-in for the host's ItemAccessEnergyHandler: energy stored as an Integer component of the item(s) of an ItemAccess.
package net.neoforged.neoforge.transfer.energy;

import net.minecraft.core.component.DataComponentType;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.access.ItemAccess;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class ItemAccessEnergyHandler implements EnergyHandler {
    protected final ItemAccess itemAccess;
    protected final DataComponentType<Integer> energyComponent;
    protected final int capacity;
    protected final int maxInsert;
    protected final int maxExtract;

    public ItemAccessEnergyHandler(ItemAccess itemAccess, DataComponentType<Integer> energyComponent, int capacity, int maxInsert, int maxExtract) {
        this.itemAccess = itemAccess;
        this.energyComponent = energyComponent;
        this.capacity = capacity;
        this.maxInsert = maxInsert;
        this.maxExtract = maxExtract;
    }

    /** Energy of one item, clamped to [0, capacity]. */
    protected int getAmount(ItemResource accessResource) {
        int stored = accessResource.getOrDefault(energyComponent, 0);
        return Math.max(0, Math.min(capacity, stored));
    }

    /** The item holding {@code newAmount} energy, or EMPTY if not allowed. */
    protected ItemResource update(ItemResource accessResource, int newAmount) {
        return accessResource.with(energyComponent, newAmount);
    }

    @Override
    public long getAmountAsLong() {
        return (long) getAmount(itemAccess.getResource()) * itemAccess.getAmount();
    }

    @Override
    public long getCapacityAsLong() {
        return (long) capacity * itemAccess.getAmount();
    }

    @Override
    public int insert(int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonNegative(amount);
        int accessAmount = itemAccess.getAmount();
        if (accessAmount == 0 || amount == 0) return 0;
        ItemResource accessResource = itemAccess.getResource();
        int current = getAmount(accessResource);
        int perItem = Math.min(Math.min(maxInsert, capacity - current), amount);
        if (perItem <= 0) return 0;
        int items = Math.min(accessAmount, amount / perItem);
        ItemResource filled = update(accessResource, current + perItem);
        if (filled.isEmpty()) return 0;
        return perItem * itemAccess.exchange(filled, items, transaction);
    }

    @Override
    public int extract(int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonNegative(amount);
        int accessAmount = itemAccess.getAmount();
        if (accessAmount == 0 || amount == 0) return 0;
        ItemResource accessResource = itemAccess.getResource();
        int current = getAmount(accessResource);
        int perItem = Math.min(Math.min(maxExtract, current), amount);
        if (perItem <= 0) return 0;
        int items = Math.min(accessAmount, amount / perItem);
        ItemResource emptied = update(accessResource, current - perItem);
        if (emptied.isEmpty()) return 0;
        return perItem * itemAccess.exchange(emptied, items, transaction);
    }
}
