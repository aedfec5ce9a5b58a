package tv.melsatra.xycraft.core.container.resources.adapters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.container.resources.IOCallback;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.NotifyingSnapshotJournal;
import tv.melsatra.xycraft.core.utils.resources.Quantified;

/**
 * Presents a ResourceHandler as an IResourceContainer. Reads come straight from the handler.
 * set is done as extraction and insertion on the handler, inside a transaction nested in the
 * currently open one, so the handler's own journals take care of rollback and the index
 * journals here do nothing. A set that the handler does not fully accept changes nothing.
 */
public class ResourceHandlerToContainerAdapter<T extends Resource> implements IResourceContainer<T> {
    private final ResourceHandler<T> handler;
    private final Quantified<T> emptyResource;

    public ResourceHandlerToContainerAdapter(ResourceHandler<T> handler, Quantified<T> emptyResource) {
        this.handler = handler;
        this.emptyResource = emptyResource;
    }

    public ResourceHandler<T> handler() {
        return handler;
    }

    @Override
    public int size() {
        return handler.size();
    }

    @Override
    public SnapshotJournal<?> getIndexJournal(int index) {
        return NotifyingSnapshotJournal.EMPTY;
    }

    @Override
    public Quantified<T> emptyResource() {
        return emptyResource;
    }

    /**
     * A snapshot of the handler's contents at the time of the call.
     */
    @Override
    public List<Quantified<T>> readOnlyStacks() {
        var size = size();
        var list = new ArrayList<Quantified<T>>(size);
        for (int i = 0; i < size; i++) {
            list.add(get(i));
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public @Nullable IOCallback<T> onInsertedTo() {
        return null;
    }

    @Override
    public @Nullable IOCallback<T> onExtractedFrom() {
        return null;
    }

    @Override
    public Quantified<T> get(int index) {
        var resource = handler.getResource(index);
        var amount = handler.getAmountAsInt(index);
        if (resource.isEmpty() || amount <= 0) return emptyResource;
        return Quantified.of(resource, amount);
    }

    /**
     * Only the difference is moved: a smaller amount of the same resource is extracted, a larger
     * one inserted, and a different resource replaces the old one completely.
     */
    @Override
    public void set(int index, Quantified<T> value) {
        var current = get(index);
        if (current.equals(value) || (current.isEmpty() && value.isEmpty())) return;

        try (var transaction = Transaction.open(Transaction.getCurrentOpenedTransaction())) {
            boolean sameResource = !current.isEmpty() && !value.isEmpty() && current.resource().equals(value.resource());
            if (sameResource) {
                int difference = value.amount() - current.amount();
                int moved = difference < 0
                        ? handler.extract(index, current.resource(), -difference, transaction)
                        : handler.insert(index, value.resource(), difference, transaction);
                if (moved != Math.abs(difference)) return;
            } else {
                if (!current.isEmpty() && handler.extract(index, current.resource(), current.amount(), transaction) != current.amount()) return;
                if (!value.isEmpty() && handler.insert(index, value.resource(), value.amount(), transaction) != value.amount()) return;
            }
            transaction.commit();
        }
    }

    @Override
    public boolean isValid(int index, T resource) {
        return handler.isValid(index, resource);
    }

    @Override
    public int getCapacity(int index, T resource) {
        return handler.getCapacityAsInt(index, resource);
    }
}
