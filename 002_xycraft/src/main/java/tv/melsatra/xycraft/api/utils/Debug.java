/*
 * Sends messages to one shared SLF4J logger at debug, warn or error level, using the logger's {}
 * placeholder formatting.
 */
package tv.melsatra.xycraft.api.utils;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public final class Debug {
    private static final Logger _logger = LogUtils.getLogger();

    public static void log(Object o) {
        // Passing o as an argument to "{}" prints its toString and keeps any braces in that text
        // from being read as placeholders.
        log("{}", o);
    }
    public static void log(String message, Object... args) {
        _logger.debug(message, args);
    }

    public static void warn(Object o) {
        warn("{}", o);
    }
    public static void warn(String message, Object... args) {
        _logger.warn(message, args);
    }

    public static void error(Object o) {
        error("{}", o);
    }

    public static void error(String message, Object... args) {
        _logger.error(message, args);
    }

    public static Logger getLogger() { return _logger; }

    private Debug() {
    }
}
