// Stand-in for the host's SnapshotJournal: keeps one snapshot per transaction depth and reverts on abort.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.Objects;

public abstract class SnapshotJournal<T> {
    private static final Object NONE = new Object();
    // Index = transaction depth; NONE marks "no snapshot at that depth".
    private final ArrayList<Object> snapshots = new ArrayList<>();

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    protected void releaseSnapshot(T snapshot) {
    }

    /** Called once the outermost transaction committed, with the state from before it. */
    protected void onRootCommit(T originalState) {
    }

    /** Records the current state for {@code transaction} unless already recorded there. Call before mutating. */
    public void updateSnapshots(TransactionContext transaction) {
        Objects.requireNonNull(transaction, "transaction");
        Transaction tx = (Transaction) transaction;
        int depth = tx.depth();
        while (snapshots.size() <= depth) snapshots.add(NONE);
        if (snapshots.get(depth) == NONE) {
            snapshots.set(depth, createSnapshot());
            tx.addJournal(this);
        }
    }

    @SuppressWarnings("unchecked")
    final void onClose(Transaction transaction, boolean committed) {
        int depth = transaction.depth();
        T snapshot = (T) snapshots.get(depth);
        snapshots.set(depth, NONE);
        if (!committed) {
            revertToSnapshot(snapshot);
            releaseSnapshot(snapshot);
        } else if (depth > 0) {
            Transaction parent = transaction.parent();
            if (snapshots.get(depth - 1) == NONE) {
                // The parent had no state of its own yet: the child's snapshot becomes the parent's.
                snapshots.set(depth - 1, snapshot);
                parent.addJournal(this);
            } else {
                releaseSnapshot(snapshot);
            }
        } else {
            transaction.addRootCommitCallback(() -> {
                onRootCommit(snapshot);
                releaseSnapshot(snapshot);
            });
        }
    }
}
