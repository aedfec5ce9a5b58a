/*
 * Draws a string word-wrapped to the widget width with the game font, in the widget colour with no
 * shadow, starting at the widget's top-left corner offset by the parent origin.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.FormattedText;

import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

public class DrawableText extends DrawableWidget<DrawableText> {
    private String _text;

    protected DrawableText() {
        _text = "";
    }

    public static DrawableText create() {
        return new DrawableText();
    }

    public DrawableText text(String value) {
        _text = value;
        return this;
    }

    @Override
    protected void drawWidget(GuiGraphics graphics, float parentX, float parentY, double mouseX, double mouseY, int slotIndex) {
        final var font = Minecraft.getInstance().font;
        final var formattedText = FormattedText.of(_text);

        // The cast truncates the width, so a width of 50.7 wraps at 50.
        drawWordWrap(graphics, font, formattedText, parentX + Dimensions.x, parentY + Dimensions.y, (int) Dimensions.width, Color);
    }

    protected void drawWordWrap(GuiGraphics graphics, Font font, FormattedText text, float x, float y, int width, int color) {
        for (var line : font.split(text, width)) {
            graphics.drawString(font, line, x, y, color, false);
            // For example, three wrapped lines are drawn at y, y+9 and y+18.
            y += 9f; // line height
        }
    }
}
