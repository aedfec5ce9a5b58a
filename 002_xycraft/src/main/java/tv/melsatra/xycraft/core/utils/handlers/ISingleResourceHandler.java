/*
 * Narrows ResourceHandler to a single slot. size is fixed at 1, and the index-taking insert and
 * extract check the index before forwarding to the index-free versions that implementers supply.
 * The NonExtendable defaults keep slot handling in one place, so implementers write only
 * resource-level logic.
 */
package tv.melsatra.xycraft.core.utils.handlers;

import java.util.Objects;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jetbrains.annotations.ApiStatus;

public interface ISingleResourceHandler<T extends Resource> extends ResourceHandler<T> {
    @Override
    T getResource(int index);

    @Override
    boolean isValid(int index, T resource);

    @Override
    @ApiStatus.NonExtendable
    default int size() {
        return 1;
    }

    int insert(T resource, int amount, TransactionContext transaction);

    int extract(T resource, int amount, TransactionContext transaction);

    @Override
    @ApiStatus.NonExtendable
    default int insert(final int index, final T resource, final int amount, final TransactionContext context) {
        // Objects.checkIndex throws IndexOutOfBoundsException for any index other than 0, so the
        // slot-free insert only ever runs for slot 0.
        Objects.checkIndex(index, size());
        return insert(resource, amount, context);
    }

    @Override
    @ApiStatus.NonExtendable
    default int extract(final int index, final T resource, final int amount, final TransactionContext context) {
        Objects.checkIndex(index, size());
        return extract(resource, amount, context);
    }
}
