/*
 * Exposes an IEnergyContainer as a NeoForge EnergyHandler. Insert and extract first cap the
 * request at the container's rate limit, then ask the behavior whether index 0 allows the
 * operation. Before writing the new amount through set, they record the container's journal
 * snapshot for the transaction, so an aborted transaction restores the old value.
 */
package tv.melsatra.xycraft.core.container.energy.adapters;

import net.neoforged.neoforge.transfer.TransferPreconditions;
import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import tv.melsatra.xycraft.core.container.IHandleIOBehaviour;
import tv.melsatra.xycraft.core.container.energy.IEnergyContainer;

public record EnergyContainerToHandlerAdapter(IEnergyContainer container, IHandleIOBehaviour behavior) implements EnergyHandler {
    public long getAmountAsLong() {
        return this.container.get();
    }

    public long getCapacityAsLong() {
        return this.container.getCapacity();
    }

    @Override
    public int insert(int amount, TransactionContext transaction) {
        // Example: with rate 10, a request of 25 inserts at most 10. A negative request stays
        // negative after min, so checkNonNegative rejects it.
        amount = Math.min(this.container.getMaxInsertRate(), amount);
        TransferPreconditions.checkNonNegative(amount);
        return insertCommon(amount, transaction);
    }

    private int insertCommon(int amount, TransactionContext transaction) {
        if (!this.behavior.canInsert(0)) return 0;

        int currentAmount = this.container.get();
        int capacity = getCapacityAsInt();
        // Free space bounds the insert: a request of 50 into capacity 100 holding 80 inserts 20.
        int inserted = Math.min(capacity - currentAmount, amount);
        int newAmount = currentAmount + inserted;
        // Journals and writes only when the resulting amount is positive. A zero result leaves
        // both the container and its snapshots untouched.
        if (newAmount > 0) {
            container.getSnapshotJournal().updateSnapshots(transaction);
            set(newAmount);
        }
        return inserted;
    }

    @Override
    public int extract(int amount, TransactionContext transaction) {
        amount = Math.min(this.container.getMaxExtractRate(), amount);
        TransferPreconditions.checkNonNegative(amount);
        if (!this.behavior.canExtract(0)) {
            return 0;
        }

        int currentAmount = this.container.get();
        // Cannot take more than is stored: holding 5 with a request of 8 under the rate extracts 5
        // and leaves 0.
        int handledAmount = Math.min(amount, currentAmount);

        // The journal is updated before set, so a revert restores the amount held before the
        // extraction.
        container.getSnapshotJournal().updateSnapshots(transaction);
        set(currentAmount - handledAmount);
        return handledAmount;
    }

    public void set(int amount) {
        this.container.set(amount);
    }
}
