package tv.melsatra.xycraft.core.utils;

import java.util.Objects;

public final class Utils {
    private Utils() {
    }

    /**
     * Does nothing with the values. Reading a static field to pass it here is what makes the
     * class holding it (e.g. a content interface) initialise at this point.
     */
    public static void classLoad(Object... instances) {
        for (var instance : instances) {
            Objects.requireNonNull(instance);
        }
    }
}
