package tv.melsatra.xycraft.core.container.resources;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.utils.resources.Quantified;

/**
 * List-backed container. The given list is used as the storage itself, not copied, so it must
 * allow set. Each index has its own snapshot journal, updated before every write made inside a
 * transaction, so an aborted transaction puts the old stack back.
 */
public class ResourceContainer<T extends Resource> implements IResourceContainer<T> {
    protected final List<Quantified<T>> stacks;
    protected final Quantified<T> emptyStack;
    protected final IValidResourceCondition<T> validCondition;
    protected final ICapacityCondition<T> capacityCondition;
    protected final @Nullable Runnable updateCallback;
    protected final @Nullable IOCallback<T> onInsertedTo;
    protected final @Nullable IOCallback<T> onExtractedFrom;

    private final List<Quantified<T>> readOnlyView;
    private final SnapshotJournal<?>[] journals;

    public ResourceContainer(List<Quantified<T>> stacks,
                             Quantified<T> emptyStack,
                             IValidResourceCondition<T> validCondition,
                             ICapacityCondition<T> capacityCondition,
                             @Nullable Runnable updateCallback,
                             @Nullable IOCallback<T> onInsertedTo,
                             @Nullable IOCallback<T> onExtractedFrom) {
        this.stacks = stacks;
        this.emptyStack = emptyStack;
        this.validCondition = validCondition;
        this.capacityCondition = capacityCondition;
        this.updateCallback = updateCallback;
        this.onInsertedTo = onInsertedTo;
        this.onExtractedFrom = onExtractedFrom;
        this.readOnlyView = Collections.unmodifiableList(stacks);
        this.journals = new SnapshotJournal<?>[stacks.size()];
    }

    @Override
    public int size() {
        return stacks.size();
    }

    @Override
    public SnapshotJournal<?> getIndexJournal(int index) {
        Objects.checkIndex(index, journals.length);
        var journal = journals[index];
        if (journal == null) {
            journal = journals[index] = new IndexJournal(index);
        }
        return journal;
    }

    @Override
    public Quantified<T> emptyResource() {
        return emptyStack;
    }

    /**
     * A live, unmodifiable view of the storage list.
     */
    @Override
    public List<Quantified<T>> readOnlyStacks() {
        return readOnlyView;
    }

    @Override
    public Quantified<T> get(int index) {
        return stacks.get(index);
    }

    /**
     * Writes the stack. An empty stack is stored as the container's own empty stack.
     * <p>
     * Outside a transaction the change callback runs at once. Inside one, the index is journaled
     * in the innermost open transaction, so an abort undoes the write, and the callback runs once
     * the outermost transaction commits.
     */
    @Override
    public void set(int index, Quantified<T> value) {
        final var transaction = Transaction.getCurrentOpenedTransaction();
        if (transaction != null) {
            getIndexJournal(index).updateSnapshots(transaction);
        }
        stacks.set(index, value.isEmpty() ? emptyStack : value);
        if (transaction == null) {
            onChanged();
        }
    }

    @Override
    public boolean isValid(int index, T resource) {
        return validCondition.isValid(index, resource);
    }

    @Override
    public int getCapacity(int index, T resource) {
        return capacityCondition.getCapacity(index, resource);
    }

    @Override
    public @Nullable IOCallback<T> onInsertedTo() {
        return onInsertedTo;
    }

    @Override
    public @Nullable IOCallback<T> onExtractedFrom() {
        return onExtractedFrom;
    }

    protected void onChanged() {
        if (updateCallback != null) {
            updateCallback.run();
        }
    }

    @Override
    public String toString() {
        return "ResourceContainer" + stacks;
    }

    /**
     * Keeps the stack of one index. Reverting writes it back straight into the list. The change
     * callback runs on the outermost commit, and only if the stack really changed.
     */
    private final class IndexJournal extends SnapshotJournal<Quantified<T>> {
        private final int index;

        private IndexJournal(int index) {
            this.index = index;
        }

        @Override
        protected Quantified<T> createSnapshot() {
            return stacks.get(index);
        }

        @Override
        protected void revertToSnapshot(Quantified<T> snapshot) {
            stacks.set(index, snapshot);
        }

        @Override
        protected void onRootCommit(Quantified<T> originalState) {
            if (!originalState.equals(stacks.get(index))) {
                onChanged();
            }
        }
    }
}
