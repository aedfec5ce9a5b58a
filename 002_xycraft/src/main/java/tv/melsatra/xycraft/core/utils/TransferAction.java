package tv.melsatra.xycraft.core.utils;

import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Whether a transfer is only tried or really done. A simulated transfer leaves its transaction
 * uncommitted, so closing it rolls everything back.
 */
public enum TransferAction {
    SIMULATE,
    EXECUTE;

    public void commit(Transaction transaction) {
        if (this == EXECUTE) {
            transaction.commit();
        }
    }
}
