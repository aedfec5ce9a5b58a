/*
 * Shared constant suppliers of int zero, long zero and false, each a single lambda reused by all
 * callers.
 */
package tv.melsatra.xycraft.core.utils;

import java.util.function.Supplier;

public interface Suppliers {
    public interface Int {
        Supplier<Integer> Zero = () -> 0;
    }

    public interface Long {
        Supplier<java.lang.Long> Zero = () -> 0L;
    }

    public interface Bool {
        Supplier<Boolean> False = () -> false;
    }
}
