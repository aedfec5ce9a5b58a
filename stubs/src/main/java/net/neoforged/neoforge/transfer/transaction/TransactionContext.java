// Stand-in for the host's TransactionContext: an open transaction that journals can attach to.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
    /** Nesting depth: 0 for a root transaction. */
    int depth();

    /** The open transaction at the given depth (0 = root, depth() = this one). */
    TransactionContext getOpenedTransaction(int depth);
}
