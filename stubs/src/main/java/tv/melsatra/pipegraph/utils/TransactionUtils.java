// Small replacement for the maker's pipegraph library: names for transaction roots.
package tv.melsatra.pipegraph.utils;

import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import org.jetbrains.annotations.Nullable;

public final class TransactionUtils {
    /** Passed to Transaction.open to open an outermost transaction. */
    public static final @Nullable TransactionContext ROOT = null;

    private TransactionUtils() {}

    public static @Nullable TransactionContext currentTransaction() {
        return Transaction.getCurrentOpenedTransaction();
    }
}
