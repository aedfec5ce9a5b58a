/*
 * Holds one transaction-aware int that rolls back with aborted transactions. When the outermost
 * transaction commits, it runs an optional callback if the value ended above its value when first
 * snapshotted, then resets to 0. Callers change the value only through
 * updateSnapshots(transaction, value), so the snapshot is always taken before the change.
 */
package tv.melsatra.xycraft.core.utils.handlers;

import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

public class DeltaJournal extends SnapshotJournal<Integer> {
    private final @Nullable Runnable commitCallback;
    private int value;

    public DeltaJournal(@Nullable final Runnable commitCallback) {
        this.commitCallback = commitCallback;
    }

    @Override
    protected Integer createSnapshot() {
        return value;
    }

    public void updateSnapshots(final TransactionContext transaction, final int value) {
        // The snapshot must come first: it captures the old value, and an aborted transaction
        // restores that value through revertToSnapshot.
        super.updateSnapshots(transaction);
        this.value = value;
    }

    @Override
    protected void revertToSnapshot(final Integer snapshot) {
        value = snapshot;
    }

    @Override
    protected void onRootCommit(final Integer originalState) {
        // With an original of 0 and a final value of 64, the difference is 64 and the callback
        // runs. A final value of 0 does not trigger it, and neither does a null callback.
        if (value - originalState.intValue() > 0 && commitCallback != null) {
            commitCallback.run();
        }

        // Resetting makes the next root transaction start its comparison from 0.
        value = 0;
    }
}
