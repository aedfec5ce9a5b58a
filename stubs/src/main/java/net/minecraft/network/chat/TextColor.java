// Stand-in for the host's TextColor: an RGB text color, optionally named after a ChatFormatting.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jspecify.annotations.Nullable;

public final class TextColor {
    private final int value;
    private final @Nullable String name;

    private TextColor(int value, @Nullable String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromRgb(int rgb) { return new TextColor(rgb, null); }

    public static @Nullable TextColor fromLegacyFormat(ChatFormatting format) {
        Integer color = format.getColor();
        return color == null ? null : new TextColor(color, format.getName());
    }

    public int getValue() { return value; }

    public String serialize() { return name != null ? name : String.format(java.util.Locale.ROOT, "#%06X", value); }

    @Override public boolean equals(Object o) { return o instanceof TextColor c && c.value == value; }
    @Override public int hashCode() { return Integer.hashCode(value); }
    @Override public String toString() { return serialize(); }
}
