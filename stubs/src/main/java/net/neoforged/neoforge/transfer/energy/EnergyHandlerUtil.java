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

    /** Redstone comparator level (0-15) for the fill ratio of the handler. */
    public static int getRedstoneSignalFromEnergyHandler(@Nullable EnergyHandler handler) {
        if (handler == null) return 0;
        long amount = handler.getAmountAsLong();
        long capacity = handler.getCapacityAsLong();
        if (amount <= 0 || capacity <= 0) return 0;
        return (int) Math.min(15, Math.floor((double) amount / capacity * 14) + 1);
    }
}
