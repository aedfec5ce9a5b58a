/*
 * Derives a fixed UUID from a string or class name by folding its characters into 16 bytes laid
 * out as UUID text.
 */
package tv.melsatra.xycraft.core.utils;

import java.util.UUID;

public class StringUtils {
    public static UUID createUuid(String name) {
        char[] chars = name.toCharArray();
        byte[] values = new byte[16];

        for (int i = 0; i < chars.length; i++)
            values[i % values.length] += (byte) chars[i];

        StringBuilder builder = new StringBuilder();
        for (int value : values)
            builder.append(String.format("%02x", 0xFF & value));

        // Each insert shifts later text by one, giving the 8-4-4-4-12 layout UUID.fromString
        // expects.
        builder.insert(8, '-');
        builder.insert(13, '-');
        builder.insert(18, '-');
        builder.insert(23, '-');

        return UUID.fromString(builder.toString());
    }

    public static UUID createUuid(Class<?> c) {
        return createUuid(c.getName());
    }
}
