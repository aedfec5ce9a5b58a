// Stand-in for the host's TransferPreconditions: argument checks shared by handlers.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.resource.Resource;

public final class TransferPreconditions {
    private TransferPreconditions() {
    }

    public static void checkNonNegative(long amount) {
        if (amount < 0) throw new IllegalArgumentException("Expected amount to be non-negative, got " + amount);
    }

    public static void checkNonEmpty(Resource resource) {
        if (resource.isEmpty()) throw new IllegalArgumentException("Expected resource to be non-empty: " + resource);
    }

    public static void checkNonEmptyNonNegative(Resource resource, long amount) {
        checkNonEmpty(resource);
        checkNonNegative(amount);
    }
}
