// Stand-in for the host's Transaction: nested, thread-confined transactions with commit/abort
// and journal callbacks (abort reverts, commit hands snapshots to the parent or to the root commit).
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;
import org.jspecify.annotations.Nullable;

public final class Transaction implements TransactionContext, AutoCloseable {
    private static final ThreadLocal<List<Transaction>> STACK = ThreadLocal.withInitial(ArrayList::new);

    private final List<Transaction> stack;
    private final int depth;
    private boolean isOpen = true;
    private final List<SnapshotJournal<?>> journals = new ArrayList<>();
    private final List<Runnable> rootCommitCallbacks;

    private Transaction(List<Transaction> stack, int depth, List<Runnable> rootCommitCallbacks) {
        this.stack = stack;
        this.depth = depth;
        this.rootCommitCallbacks = rootCommitCallbacks;
    }

    /** Opens a root transaction when {@code parent} is null, else a nested one; the parent must be the innermost open transaction. */
    public static Transaction open(@Nullable TransactionContext parent) {
        List<Transaction> stack = STACK.get();
        if (parent == null) {
            if (!stack.isEmpty()) {
                throw new IllegalStateException("A root transaction cannot be opened while another transaction is open on this thread");
            }
            Transaction root = new Transaction(stack, 0, new ArrayList<>());
            stack.add(root);
            return root;
        }
        if (!(parent instanceof Transaction p) || stack.isEmpty() || stack.get(stack.size() - 1) != p) {
            throw new IllegalStateException("The parent transaction must be the innermost open transaction of this thread");
        }
        Transaction child = new Transaction(stack, p.depth + 1, p.rootCommitCallbacks);
        stack.add(child);
        return child;
    }

    public static Transaction openRoot() {
        return open(null);
    }

    /** The innermost open transaction of the current thread, or null. */
    public static @Nullable TransactionContext getCurrentOpenedTransaction() {
        List<Transaction> stack = STACK.get();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    @Override
    public int depth() {
        return depth;
    }

    @Override
    public TransactionContext getOpenedTransaction(int depth) {
        if (depth < 0 || depth > this.depth) throw new IndexOutOfBoundsException("No open transaction at depth " + depth);
        return stack.get(depth);
    }

    void addJournal(SnapshotJournal<?> journal) {
        checkOpen();
        journals.add(journal);
    }

    void addRootCommitCallback(Runnable callback) {
        rootCommitCallbacks.add(callback);
    }

    @Nullable
    Transaction parent() {
        return depth == 0 ? null : stack.get(depth - 1);
    }

    private void checkOpen() {
        if (!isOpen) throw new IllegalStateException("Transaction is already closed");
    }

    private void close(boolean commit) {
        checkOpen();
        if (stack.isEmpty() || stack.get(stack.size() - 1) != this) {
            throw new IllegalStateException("Only the innermost open transaction can be closed");
        }
        // Journals are closed in reverse order of registration.
        RuntimeException failure = null;
        for (int i = journals.size() - 1; i >= 0; i--) {
            try {
                journals.get(i).onClose(this, commit);
            } catch (RuntimeException e) {
                if (failure == null) failure = e;
            }
        }
        journals.clear();
        isOpen = false;
        stack.remove(stack.size() - 1);
        if (depth == 0) {
            List<Runnable> callbacks = new ArrayList<>(rootCommitCallbacks);
            rootCommitCallbacks.clear();
            if (commit) {
                for (Runnable callback : callbacks) {
                    try {
                        callback.run();
                    } catch (RuntimeException e) {
                        if (failure == null) failure = e;
                    }
                }
            }
        }
        if (failure != null) throw failure;
    }

    public void commit() {
        close(true);
    }

    public void abort() {
        close(false);
    }

    /** Aborts the transaction if it was neither committed nor aborted. */
    @Override
    public void close() {
        if (isOpen) abort();
    }

    @Override
    public String toString() {
        return "Transaction[depth=" + depth + ", open=" + isOpen + "]";
    }
}
