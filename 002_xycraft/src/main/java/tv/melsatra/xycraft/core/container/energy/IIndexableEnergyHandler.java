/*
 * Extends the NeoForge EnergyHandler with per-index access to several energy slots. Implementers
 * supply size plus per-index amount, capacity, support checks, insert and extract. The default
 * aggregate getters sum over all indices with saturation. The aggregate support checks report true
 * when any index allows the operation.
 */
package tv.melsatra.xycraft.core.container.energy;

import com.google.common.primitives.Ints;

import net.neoforged.neoforge.transfer.energy.EnergyHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public interface IIndexableEnergyHandler extends EnergyHandler {
    int size();

    int getAmount(int index);

    default int getAmount() {
        // Sums into a long and stops at Integer.MAX_VALUE. For example, two slots of 2,000,000,000
        // report 2147483647 instead of wrapping negative.
        long sum = 0;
        for (int i = 0, size = size(); i < size; i++) {
            sum += getAmount(i);
            if (sum >= Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
        }
        return Ints.saturatedCast(sum);
    }

    default long getAmountAsLong(int index) {
        return getAmount(index);
    }

    default long getAmountAsLong() {
        // Overflow of the long sum shows up as a negative value, which is reported as
        // Long.MAX_VALUE. This assumes each per-index amount is non-negative.
        long sum = 0L;
        for (int i = 0, size = size(); i < size; i++) {
            sum += getAmountAsLong(i);
            if (sum < 0L) {
                return Long.MAX_VALUE; // Saturate
            }
        }
        return sum;
    }

    int getCapacity(int index);

    default int getCapacity() {
        // Same saturating sum as getAmount, applied to the capacity of each index.
        long sum = 0;
        for (int i = 0, size = size(); i < size; i++) {
            sum += getCapacity(i);
            if (sum >= Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
        }
        return Ints.saturatedCast(sum);
    }

    default long getCapacityAsLong(int index) {
        return getCapacity(index);
    }

    default long getCapacityAsLong() {
        long sum = 0L;
        for (int i = 0, size = size(); i < size; i++) {
            sum += getCapacityAsLong(i);
            if (sum < 0L) {
                return Long.MAX_VALUE; // Saturate
            }
        }
        return sum;
    }

    /**
     * True if at least one index accepts insertion. A handler with size 0 returns false.
     */
    default boolean supportsInsertion() {
        for (int i = 0, size = size(); i < size; i++) {
            if (supportsInsertion(i)) return true;
        }
        return false;
    }

    boolean supportsInsertion(int index);

    default boolean supportsExtraction() {
        for (int i = 0, size = size(); i < size; i++) {
            if (supportsExtraction(i)) return true;
        }
        return false;
    }

    boolean supportsExtraction(int index);

    /**
     * Insert into the given index.
     *
     * @return the amount that was inserted.
     */
    int insert(int index, int amount, TransactionContext transaction);

    /**
     * The unindexed insert stays abstract, so each implementer chooses how an amount is spread
     * across indices.
     */
    @Override
    int insert(int amount, TransactionContext transaction);

    /**
     * Extract from the given index.
     *
     * @return the amount that was extracted.
     */
    int extract(int index, int amount, TransactionContext transaction);

    @Override
    int extract(int amount, TransactionContext transaction);
}
