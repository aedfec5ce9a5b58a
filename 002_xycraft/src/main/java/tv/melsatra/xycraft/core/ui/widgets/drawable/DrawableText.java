/*
 * Draws a text component inside the widget's rectangle, word-wrapped to the widget width and
 * placed by one of nine alignments. The base widget calls drawWidget with an origin; it offsets
 * that origin by Dimensions and hands the text to drawWordWrap. drawWordWrap splits the text into
 * lines, measures the block's height and its widest line, then computes one start position for the
 * whole block. It draws each line one font line height below the previous one.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

@SuppressWarnings("unused")
public class DrawableText extends DrawableWidget<DrawableText> {
    /**
     * Stays null until a text setter is called, and while it is null nothing is drawn.
     */
    private @Nullable Component _text;

    public enum Alignment {
        TOP_LEFT, TOP_MIDDLE, TOP_RIGHT,
        MIDDLE_LEFT, MIDDLE, MIDDLE_RIGHT,
        BOTTOM_LEFT, BOTTOM_MIDDLE, BOTTOM_RIGHT
    }

    /**
     * Sets both the vertical and the horizontal placement of the wrapped block. It defaults to the
     * top-left corner.
     */
    private Alignment _alignment = Alignment.TOP_LEFT;

    protected DrawableText() {
        super();
    }

    public static DrawableText create() {
        return new DrawableText();
    }

    /**
     * The string is used as a translation key, not as literal text.
     */
    public DrawableText text(String value) { _text = Component.translatable(value); return this; }
    public DrawableText text(Component value) { _text = value; return this; }
    public DrawableText alignment(Alignment alignment) { _alignment = alignment; return this; }

    @Override
    protected void drawWidget(GuiGraphicsExtractor graphics, float x, float y, double mouseX, double mouseY, int depth) {
        if (_text == null) return;
        var font = Minecraft.getInstance().font;
        drawWordWrap(graphics, font, _text, x + Dimensions.x, y + Dimensions.y, Dimensions.width, Dimensions.height, Color);
    }


    protected void drawWordWrap(GuiGraphicsExtractor gfx, Font font, FormattedText text, float x, float y, float width, float height, int color) {
        // The width is truncated to an int before wrapping, so a width of 99.9 wraps at 99 pixels.
        var lines = font.split(text, (int) width);
        int textHeight = lines.size() * font.lineHeight;
        int maxWidth = 0;

        for (var span : lines) {
            int w = font.width(span);
            if (w > maxWidth) maxWidth = w;
        }

        // Example: a height of 40 with two lines at a line height of 9 gives a block of 18. A
        // middle alignment then starts at y + 11, and a bottom alignment starts at y + 22.
        float startY = switch (_alignment) {
            case TOP_LEFT, TOP_MIDDLE, TOP_RIGHT -> y;
            case MIDDLE_LEFT, MIDDLE, MIDDLE_RIGHT -> y + (height - textHeight) / 2f;
            case BOTTOM_LEFT, BOTTOM_MIDDLE, BOTTOM_RIGHT -> y + height - textHeight;
        };

        // The offset is computed from the widest line, so centred and right alignments move the
        // whole block and shorter lines stay flush with its left edge.
        float startX = switch (_alignment) {
            case TOP_LEFT, MIDDLE_LEFT, BOTTOM_LEFT -> x;
            case TOP_MIDDLE, MIDDLE, BOTTOM_MIDDLE -> x + (width - maxWidth) / 2f;
            case TOP_RIGHT, MIDDLE_RIGHT, BOTTOM_RIGHT -> x + width - maxWidth;
        };

        for (var sequence : lines) {
            // Both coordinates are truncated to whole pixels when each line is drawn.
            gfx.text(font, sequence, (int) startX, (int) startY, color, false);
            startY += font.lineHeight;
        }
    }
}
