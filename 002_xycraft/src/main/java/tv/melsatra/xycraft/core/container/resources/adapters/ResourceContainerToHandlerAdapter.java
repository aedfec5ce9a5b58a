/*
 * Each insert or extract validates its arguments and applies the behaviour and validity rules. It
 * then works out how much fits or is held at the index, journals that index in the given
 * transaction, writes the new stack with container.set and notifies the matching container
 * callback. The long getters return the container's int values widened.
 */
package tv.melsatra.xycraft.core.container.resources.adapters;

import java.util.Objects;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

/**
 * Presents an IResourceContainer as a ResourceHandler. Writes go through the container's index
 * journal first, so they roll back with the transaction. The behaviour limits insertion and
 * extraction per index. An unsafe adapter skips the container's validity check, for a machine's
 * own access to slots that automation may not fill.
 * <p>
 * The container's IO callbacks get this adapter as the handler, so their owners can tell which
 * view was used.
 */
public class ResourceContainerToHandlerAdapter<T extends Resource> implements ResourceHandler<T> {
    private final IResourceContainer<T> container;
    private final IHandleIOBehaviour behavior;
    private final boolean unsafe;

    public ResourceContainerToHandlerAdapter(IResourceContainer<T> container, IHandleIOBehaviour behavior, boolean unsafe) {
        this.container = container;
        this.behavior = behavior;
        this.unsafe = unsafe;
    }

    public IResourceContainer<T> container() {
        return container;
    }

    @Override
    public int size() {
        return container.size();
    }

    @Override
    public T getResource(int index) {
        return container.get(index).resource();
    }

    @Override
    public long getAmountAsLong(int index) {
        return container.get(index).amount();
    }

    @Override
    public int getAmountAsInt(int index) {
        return container.get(index).amount();
    }

    @Override
    public long getCapacityAsLong(int index, T resource) {
        return container.getCapacity(index, resource);
    }

    @Override
    public int getCapacityAsInt(int index, T resource) {
        return container.getCapacity(index, resource);
    }

    @Override
    public boolean isValid(int index, T resource) {
        // Unsafe adapters report every resource as valid, which matches insert skipping the
        // container check for them.
        return unsafe || container.isValid(index, resource);
    }

    @Override
    public int insert(int index, T resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        Objects.checkIndex(index, size());
        // A zero amount passes the precondition check but returns before any journal or callback
        // is touched.
        if (amount == 0 || !behavior.canInsert(index)) return 0;
        // Only the validity check depends on unsafe; the behaviour check above applies to both
        // kinds of adapter.
        if (!unsafe && !container.isValid(index, resource)) return 0;

        var current = container.get(index);
        // An index holds one resource at a time.
        if (!current.isEmpty() && !current.resource().equals(resource)) return 0;

        // Space is worked out in long so the subtraction cannot wrap, and a negative space is
        // clamped to zero. With capacity 64, 50 held and 20 asked, space is 14 and 14 is inserted.
        long space = (long) container.getCapacity(index, resource) - current.amount();
        int inserted = (int) Math.min(amount, Math.max(0L, space));
        if (inserted == 0) return 0;

        // The index is journaled in the caller's transaction before the write, so aborting that
        // transaction restores the previous stack.
        container.getIndexJournal(index).updateSnapshots(transaction);
        container.set(index, Quantified.of(resource, current.amount() + inserted));

        var callback = container.onInsertedTo();
        // The callback gets the amount actually moved, not the amount asked for, together with the
        // same transaction.
        if (callback != null) callback.onHandled(this, index, resource, inserted, transaction);
        return inserted;
    }

    @Override
    public int extract(int index, T resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        Objects.checkIndex(index, size());
        if (amount == 0 || !behavior.canExtract(index)) return 0;

        var current = container.get(index);
        // Extraction needs the exact resource held; an empty index or a different resource gives
        // 0.
        if (current.isEmpty() || !current.resource().equals(resource)) return 0;

        // At most the held amount is taken: with 10 held and 32 asked, 10 is extracted.
        int extracted = Math.min(amount, current.amount());
        container.getIndexJournal(index).updateSnapshots(transaction);
        container.set(index, current.shrink(extracted));

        var callback = container.onExtractedFrom();
        if (callback != null) callback.onHandled(this, index, resource, extracted, transaction);
        return extracted;
    }

    @Override
    public String toString() {
        return "ResourceContainerToHandlerAdapter[" + container + (unsafe ? ", unsafe]" : "]");
    }
}
