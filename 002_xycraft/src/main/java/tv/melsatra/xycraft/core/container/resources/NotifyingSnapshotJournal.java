/*
 * Journal that stores no state and only runs hooks. A transaction that records it runs the revert
 * hook when rolled back and the commit hook when the outermost transaction commits. The run
 * methods are public, so callers can also fire either hook outside a transaction.
 */
package tv.melsatra.xycraft.core.container.resources;

import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;

import org.jspecify.annotations.Nullable;

/**
 * A stateless snapshot journal that runs an opt-in runnable on root commit and another on revert.
 */
public final class NotifyingSnapshotJournal extends SnapshotJournal<Void> {
    /**
     * Shared instance with no hooks. It still takes part in transactions but does nothing on
     * commit or revert.
     */
    public static final NotifyingSnapshotJournal EMPTY = new NotifyingSnapshotJournal(null, null);

    private final @Nullable Runnable commitCallback;
    private final @Nullable Runnable revertCallback;

    public static NotifyingSnapshotJournal of(@Nullable Runnable commitCallback, @Nullable Runnable revertCallback) {
        return new NotifyingSnapshotJournal(commitCallback, revertCallback);
    }

    public static NotifyingSnapshotJournal commitWith(@Nullable Runnable commitCallback) {
        return new NotifyingSnapshotJournal(commitCallback, null);
    }

    public static NotifyingSnapshotJournal revertWith(@Nullable Runnable revertCallback) {
        return new NotifyingSnapshotJournal(null, revertCallback);
    }

    private NotifyingSnapshotJournal(@Nullable Runnable commitCallback, @Nullable Runnable revertCallback) {
        this.commitCallback = commitCallback;
        this.revertCallback = revertCallback;
    }

    @Override
    protected Void createSnapshot() {
        // There is nothing to restore, so the snapshot is null. Taking it only marks this journal
        // as part of the transaction so the hooks fire.
        return null;
    }

    @Override
    protected void revertToSnapshot(@Nullable Void snapshot) {
        // Runs the revert hook when a transaction that recorded this journal is aborted.
        runRevertCallback();
    }

    public void runRevertCallback() {
        if (this.revertCallback != null) {
            this.revertCallback.run();
        }
    }

    @Override
    protected void onRootCommit(@Nullable Void original) {
        // Runs only for the outermost commit, so nested commits do not trigger the hook.
        runCommitCallback();
    }

    public void runCommitCallback() {
        if (this.commitCallback != null) {
            commitCallback.run();
        }
    }
}
