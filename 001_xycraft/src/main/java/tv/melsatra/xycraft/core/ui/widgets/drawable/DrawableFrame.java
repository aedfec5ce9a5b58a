/*
 * Draws a nine-sliced border texture around a padded inner area. The Padding rectangle holds
 * offsets rather than bounds: x and y are the left and top insets, and width and height hold the
 * negated right and bottom insets. contains uses this inner area for hit-testing, and drawPre uses
 * it for a scissor. drawWidget turns the scissor off before drawing the border.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.ui.widgets.MutableRectangle;

public class DrawableFrame extends DrawableWidget<DrawableFrame> {
    /**
     * Starts as a copy of Dimensions at construction; dimensions() replaces it with the slice
     * insets, and paddingOverride replaces it with given values.
     */
    public final MutableRectangle Padding = new MutableRectangle(
            Dimensions.x, Dimensions.y,
            Dimensions.width, Dimensions.height);

    private NineSlicedResource _window;

    protected DrawableFrame() {
        _window = new NineSlicedResource(XyCore.resource("textures/gui/sliced/border.png"));
    }

    public static DrawableFrame create() {
        return new DrawableFrame();
    }

    // Dimensions Override
    @Override
    public DrawableFrame dimensions(float x, float y, float width, float height) {
        super.dimensions(x, y,
                _window.getMinWidth(width),
                _window.getMinHeight(height));

        // For a frame at 0,0 of size 100x50 with 4-pixel insets, drawPre's scissor spans 4..96
        // across and 4..46 down, before the parent origin is added.
        Padding.x = _window.Padding.left();
        Padding.y = _window.Padding.top();
        Padding.width = -_window.Padding.right();
        Padding.height = -_window.Padding.bottom();
        return this;
    }

    /**
     * Takes values in the same offset form: width and height are added to the frame size, so
     * negative values shrink it.
     */
    public DrawableFrame paddingOverride(float x, float y, float width, float height) {
        Padding.x = x;
        Padding.y = y;
        Padding.width = width;
        Padding.height = height;
        return this;
    }

    @Override
    public boolean contains(double mouseX, double mouseY) {
        // The hit area is the padded rectangle, not the whole frame.
        var bounds = new MutableRectangle(
                Dimensions.x + Padding.x, Dimensions.y + Padding.y,
                Dimensions.width + Padding.width,
                Dimensions.height + Padding.height);
        return bounds.contains((float) mouseX, (float) mouseY);
    }

    // Modifications

    public DrawableFrame texture(NineSlicedResource resource) {
        _window = resource;
        return this;
    }

    // Drawing - Override

    @Override
    protected void drawPre(GuiGraphics graphics, float x, float y, double mouseX, double mouseY, int slotIndex) {
        // The corners are absolute screen positions: frame position plus insets plus the x, y
        // origin passed in, truncated to int.
        graphics.enableScissor(
                (int) (Dimensions.x + Padding.x + x),
                (int) (Dimensions.y + Padding.y + y),
                (int) (Dimensions.x + Dimensions.width + Padding.width + x),
                (int) (Dimensions.y + Dimensions.height + Padding.height + y));

        super.drawPre(graphics, x, y, mouseX, mouseY, slotIndex);
    }

    @Override
    public void drawWidget(GuiGraphics graphics, float parentX, float parentY, double mouseX, double mouseY, int slotIndex) {
        // Turned off first so the border itself can draw over the insets that the scissor would
        // cut away.
        graphics.disableScissor();
        RenderSystem.enableBlend();

        _window.render(
                graphics.pose(),
                parentX + this.Dimensions.x,
                parentY + this.Dimensions.y,
                this.Dimensions.width,
                this.Dimensions.height,
                1.0f);
    }
}
