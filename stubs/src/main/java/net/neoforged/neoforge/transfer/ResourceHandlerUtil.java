// Stand-in for the host's ResourceHandlerUtil: moving resources between handlers, stacking inserts, fill checks.
package net.neoforged.neoforge.transfer;

import java.util.function.Predicate;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;
import org.jspecify.annotations.Nullable;

public final class ResourceHandlerUtil {
    private ResourceHandlerUtil() {
    }

    /** Inserts first into indices already holding {@code resource}, then anywhere; returns the amount inserted. */
    public static <T extends Resource> int insertStacking(@Nullable ResourceHandler<T> handler, T resource, int amount, @Nullable TransactionContext transaction) {
        if (handler == null) return 0;
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        int inserted = 0;
        try (Transaction tx = Transaction.open(transaction)) {
            int size = handler.size();
            for (int i = 0; i < size && inserted < amount; i++) {
                if (resource.equals(handler.getResource(i)) && handler.getAmountAsLong(i) > 0) {
                    inserted += handler.insert(i, resource, amount - inserted, tx);
                }
            }
            for (int i = 0; i < size && inserted < amount; i++) {
                inserted += handler.insert(i, resource, amount - inserted, tx);
            }
            tx.commit();
        }
        return inserted;
    }

    /** Moves up to {@code amount} of resources accepted by {@code filter}; returns the amount moved. */
    public static <T extends Resource> int move(@Nullable ResourceHandler<T> from, @Nullable ResourceHandler<T> to, Predicate<T> filter, int amount, @Nullable TransactionContext transaction) {
        return move(from, to, filter, amount, transaction, false);
    }

    /** Like {@link #move}, but inserting with {@link #insertStacking}. */
    public static <T extends Resource> int moveStacking(@Nullable ResourceHandler<T> from, @Nullable ResourceHandler<T> to, Predicate<T> filter, int amount, @Nullable TransactionContext transaction) {
        return move(from, to, filter, amount, transaction, true);
    }

    private static <T extends Resource> int move(@Nullable ResourceHandler<T> from, @Nullable ResourceHandler<T> to, Predicate<T> filter, int amount, @Nullable TransactionContext transaction, boolean stacking) {
        if (from == null || to == null) return 0;
        TransferPreconditions.checkNonNegative(amount);
        int moved = 0;
        try (Transaction transfer = Transaction.open(transaction)) {
            for (int i = 0, size = from.size(); i < size && moved < amount; i++) {
                T resource = from.getResource(i);
                if (resource.isEmpty() || !filter.test(resource)) continue;
                int extractable;
                try (Transaction simulation = Transaction.open(transfer)) {
                    extractable = from.extract(i, resource, amount - moved, simulation);
                }
                if (extractable <= 0) continue;
                try (Transaction step = Transaction.open(transfer)) {
                    int accepted = stacking ? insertStacking(to, resource, extractable, step) : to.insert(resource, extractable, step);
                    if (accepted > 0 && from.extract(i, resource, accepted, step) == accepted) {
                        moved += accepted;
                        step.commit();
                    }
                }
            }
            transfer.commit();
        }
        return moved;
    }

    /** True when every index holds a non-empty resource filled up to its capacity. */
    public static <T extends Resource> boolean isFull(@Nullable ResourceHandler<T> handler) {
        if (handler == null) return false;
        for (int i = 0, size = handler.size(); i < size; i++) {
            T resource = handler.getResource(i);
            if (resource.isEmpty()) return false;
            if (handler.getAmountAsLong(i) < handler.getCapacityAsLong(i, resource)) return false;
        }
        return true;
    }

    /** Comparator level (0-15): average fill ratio over all indices, 1 or more when anything is stored. */
    public static <T extends Resource> int getRedstoneSignalFromResourceHandler(@Nullable ResourceHandler<T> handler) {
        if (handler == null) return 0;
        int size = handler.size();
        if (size == 0) return 0;
        double fill = 0;
        boolean any = false;
        for (int i = 0; i < size; i++) {
            T resource = handler.getResource(i);
            long amount = handler.getAmountAsLong(i);
            if (resource.isEmpty() || amount <= 0) continue;
            any = true;
            long capacity = handler.getCapacityAsLong(i, resource);
            if (capacity > 0) fill += Math.min(1.0, (double) amount / capacity);
        }
        if (!any) return 0;
        return (int) Math.min(15, Math.floor(fill / size * 14) + 1);
    }
}
