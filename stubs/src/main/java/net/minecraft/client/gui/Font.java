// Stand-in for the host's Font: text metrics (no glyph data here, so widths are 0 and nothing is split).
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return 0;
    }

    public int width(FormattedText text) {
        return 0;
    }

    public int width(FormattedCharSequence text) {
        return 0;
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        return List.of();
    }
}
