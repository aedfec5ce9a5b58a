// Stand-in for the host's EmptyResourceHandler: a handler with no indices.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class EmptyResourceHandler implements ResourceHandler<Resource> {
    private static final EmptyResourceHandler INSTANCE = new EmptyResourceHandler();

    private EmptyResourceHandler() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Resource> ResourceHandler<T> instance() {
        return (ResourceHandler<T>) (ResourceHandler<?>) INSTANCE;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public Resource getResource(int index) {
        throw new IndexOutOfBoundsException(index);
    }

    @Override
    public long getAmountAsLong(int index) {
        throw new IndexOutOfBoundsException(index);
    }

    @Override
    public long getCapacityAsLong(int index, Resource resource) {
        throw new IndexOutOfBoundsException(index);
    }

    @Override
    public boolean isValid(int index, Resource resource) {
        throw new IndexOutOfBoundsException(index);
    }

    @Override
    public int insert(int index, Resource resource, int amount, TransactionContext transaction) {
        throw new IndexOutOfBoundsException(index);
    }

    @Override
    public int extract(int index, Resource resource, int amount, TransactionContext transaction) {
        throw new IndexOutOfBoundsException(index);
    }

    @Override
    public int insert(Resource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        return 0;
    }

    @Override
    public int extract(Resource resource, int amount, TransactionContext transaction) {
        TransferPreconditions.checkNonEmptyNonNegative(resource, amount);
        return 0;
    }
}
