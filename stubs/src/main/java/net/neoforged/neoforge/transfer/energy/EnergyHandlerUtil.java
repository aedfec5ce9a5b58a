// Stand-in for the host's EnergyHandlerUtil: moving energy between two handlers.
package net.neoforged.neoforge.transfer.energy;

import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import org.jspecify.annotations.Nullable;

public final class EnergyHandlerUtil {
    private EnergyHandlerUtil() {
    }

    /** Moves up to {@code amount} from {@code from} to {@code to}; returns the amount moved. */
    public static int move(@Nullable EnergyHandler from, @Nullable EnergyHandler to, int amount, @Nullable TransactionContext transaction) {
        if (from == null || to == null) return 0;
        TransferPreconditions.checkNonNegative(amount);
        try (Transaction tx = Transaction.open(transaction)) {
            int extractable;
            try (Transaction simulation = Transaction.open(tx)) {
                extractable = from.extract(amount, simulation);
            }
            int inserted = to.insert(extractable, tx);
            if (from.extract(inserted, tx) == inserted) {
                tx.commit();
                return inserted;
            }
        }
        return 0;
    }

}
