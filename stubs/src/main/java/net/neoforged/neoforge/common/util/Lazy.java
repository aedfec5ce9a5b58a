// Stand-in for the host's Lazy: a supplier that computes its value once, on first get().
package net.neoforged.neoforge.common.util;

import java.util.Objects;
import java.util.function.Supplier;
import org.jspecify.annotations.Nullable;

public final class Lazy<T> implements Supplier<T> {
    private @Nullable Supplier<T> supplier;
    private @Nullable T value;
    private boolean computed;

    private Lazy(Supplier<T> supplier) {
        this.supplier = Objects.requireNonNull(supplier);
    }

    public static <T> Lazy<T> of(Supplier<T> supplier) {
        return new Lazy<>(supplier);
    }

    @Override
    public synchronized T get() {
        if (!computed) {
            value = supplier.get();
            computed = true;
            supplier = null;
        }
        return value;
    }
}
