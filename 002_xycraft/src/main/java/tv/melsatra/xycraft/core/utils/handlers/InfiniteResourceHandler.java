/*
 * A single-slot source that yields any requested amount of one selected resource and accepts
 * nothing. It reports a fixed huge amount and capacity for its slot, and setSelected switches
 * which resource it serves.
 */
package tv.melsatra.xycraft.core.utils.handlers;

import java.util.Objects;

import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class InfiniteResourceHandler<T extends Resource> implements ISingleResourceHandler<T> {
    /**
     * The field is public and mutable, and whatever it holds decides what extract and isValid
     * match against.
     */
    public T infinite;

    public InfiniteResourceHandler(T infinite) {
        this.infinite = infinite;
    }

    /**
     * Returns false when the resource is already selected and nothing changes, and true when it is
     * replaced. equals is called on the current value, so that value must not be null.
     */
    public boolean setSelected(T resource) {
        if (infinite.equals(resource)) {
            return false;
        }
        infinite = resource;
        return true;
    }

    @Override
    public int insert(final T resource, final int amount, final TransactionContext context) {
        // An empty resource or a negative amount throws; otherwise nothing is ever inserted.
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        return 0;
    }

    @Override
    public int extract(final T resource, final int amount, final TransactionContext context) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);

        // A zero request returns early, after validation.
        if (amount == 0)
            return 0;

        // Requesting 1000 of the selected resource yields 1000, and any other resource yields 0.
        // Nothing is deducted, so repeated extraction never depletes the handler.
        return resource.equals(infinite) ? amount : 0;
    }

    @Override
    public T getResource(final int index) {
        Objects.checkIndex(index, size());
        return infinite;
    }

    @Override
    public int getAmountAsInt(final int index) {
        Objects.checkIndex(index, size());
        // The amount equals the capacity, so the slot always reads as full.
        return 2_000_000_000;
    }

    @Override
    public int getCapacityAsInt(final int index, final T resource) {
        Objects.checkIndex(index, size());
        return 2_000_000_000;
    }

    @Override
    public long getAmountAsLong(final int index) {
        Objects.checkIndex(index, size());
        return 1_000_000_000_000_000_000L;
    }

    @Override
    public long getCapacityAsLong(final int index, final T resource) {
        Objects.checkIndex(index, size());
        return 1_000_000_000_000_000_000L;
    }

    @Override
    public boolean isValid(final int index, final T resource) {
        // An empty resource throws before the index is checked.
        TransferPreconditions.checkNonEmpty(resource);
        Objects.checkIndex(index, size());
        return resource.equals(infinite);
    }
}
