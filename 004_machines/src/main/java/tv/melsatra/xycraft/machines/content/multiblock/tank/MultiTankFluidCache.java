/*
 * Stages fluid amounts per IOGroup during one fill or drain, so that repeated reads see pending
 * values; groups are matched by identity, and apply writes every staged amount with the cache's
 * operation.
 */
package tv.melsatra.xycraft.machines.content.multiblock.tank;

import it.unimi.dsi.fastutil.objects.Reference2LongMap;
import it.unimi.dsi.fastutil.objects.Reference2LongMaps;
import it.unimi.dsi.fastutil.objects.Reference2LongOpenHashMap;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class MultiTankFluidCache {
    private final Reference2LongMap<IOGroup> cache = new Reference2LongOpenHashMap<>();
    private final TankOperation operation;

    public MultiTankFluidCache(TankOperation operation) {
        this.operation = operation;
    }

    public long get(IOGroup group) {
        // The first read loads the group's real amount; later reads return the staged value.
        return cache.computeIfAbsent(group, IOGroup::getFluidAmount);
    }

    public void set(IOGroup group, long amount, TransactionContext transaction) {
        cache.put(group, amount);
    }

    public void apply(TransactionContext transaction) {
        // Only the groups that were read or set get written, in hash map order rather than in the
        // order they were touched.
        for (Reference2LongMap.Entry<IOGroup> entry : Reference2LongMaps.fastIterable(cache)) {
            IOGroup group = entry.getKey();
            long amount = entry.getLongValue();
            group.setFluidAmount(amount, operation, transaction);
        }
    }
}
