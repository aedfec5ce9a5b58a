/*
 * Generic counterpart of the voiding energy wrapper for any resource type: it forwards every query
 * and transfer to a supplied VoidingResourceHandler, exposes it as one slot, and reports fixed
 * large capacities. Each insert result is written to a DeltaJournal, and a positive amount at root
 * commit marks the block entity's Void attachment. Without a block entity, the factory hands back
 * the supplied voiding handler unchanged, and no callback exists.
 */
package tv.melsatra.xycraft.core.utils.handlers;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.VoidingResourceHandler;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.registries.CoreAttachments;

/**
 * The voiding instance does the real work, and snapshot is the journal whose callback holds a
 * reference to the block entity captured in voidContainer.
 */
public record CallbackVoidResourceHandler<T extends Resource>(VoidingResourceHandler<T> instance,
                                                              DeltaJournal snapshot) implements ISingleResourceHandler<T> {
    public static <T extends Resource> ResourceHandler<T> voidContainer(final VoidingResourceHandler<T> instance,
                                                                        final @Nullable BlockEntity voidContainer) {
        if (voidContainer == null) {
            return instance;
        }
        return new CallbackVoidResourceHandler<>(instance,
                new DeltaJournal(() -> voidContainer.setData(CoreAttachments.Void, true)));
    }

    @Override
    public T getResource(final int index) {
        return instance.getResource(index);
    }

    @Override
    public long getAmountAsLong(final int index) {
        return instance.getAmountAsLong(index);
    }

    @Override
    public int getCapacityAsInt(final int index, final T resource) {
        // These are fixed values independent of slot and resource: 2,000,000,000 as an int and
        // 10^18 as a long, matching the energy wrapper.
        return 2_000_000_000;
    }

    @Override
    public long getCapacityAsLong(final int index, final T resource) {
        return 1_000_000_000_000_000_000L;
    }

    @Override
    public boolean isValid(final int index, final T resource) {
        return instance.isValid(index, resource);
    }

    @Override
    public int insert(final T resource, final int amount, final TransactionContext transaction) {
        // The result is recorded even when it is zero. Within one transaction a later insert
        // replaces an earlier value rather than adding to it, so the commit check sees only the
        // last recorded insert.
        final int result = instance.insert(resource, amount, transaction);
        snapshot.updateSnapshots(transaction, result);
        return result;
    }

    @Override
    public int extract(final T resource, final int amount, final TransactionContext transaction) {
        // Extraction is delegated without journaling.
        return instance.extract(resource, amount, transaction);
    }
}
