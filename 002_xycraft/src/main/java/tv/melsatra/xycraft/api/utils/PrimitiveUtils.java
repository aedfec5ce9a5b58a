/*
 * Holds shared constants: a null typed as Void, two numeric caps and ready-made constant
 * suppliers.
 */
package tv.melsatra.xycraft.api.utils;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.jspecify.annotations.Nullable;

public final class PrimitiveUtils {
    /**
     * A null typed as Void, usable where a Void value must be passed or returned.
     */
    public static final @Nullable Void VOID = null;

    /**
     * These caps sit below Integer.MAX_VALUE and Long.MAX_VALUE respectively.
     */
    public static final int IntLimit = 2_000_000_000;
    public static final long LongLimit = 1_000_000_000_000_000_000L;

    /**
     * Each supplier returns the same boxed constant on every call.
     */
    public static final class Suppliers {
        public static final class Int {
            public static final Supplier<Integer> Zero = () -> 0;
            public static final Supplier<Integer> One = () -> 1;
            private Int() {
            }
        }

        public static final class Short {
            public static final Supplier<java.lang.Short> Zero = () -> 0;
        }

        public static final class Long {
            public static final Supplier<java.lang.Long> Zero = () -> 0L;
            public static final Supplier<java.lang.Long> One = () -> 1L;
            private Long() {
            }
        }

        public static final class Bool {
            public static final Supplier<Boolean> False = () -> false;

            public static final Supplier<Boolean> True = () -> true;

            /**
             * The combined supplier re-evaluates on each call, stops at the first false, and
             * returns true for an empty array.
             */
            public static BooleanSupplier aggregate(BooleanSupplier... suppliers) {
                return () -> Arrays.stream(suppliers).allMatch(BooleanSupplier::getAsBoolean);
            }

            private Bool() {
            }
        }

        private Suppliers() {
        }
    }

    private PrimitiveUtils() {
    }
}
