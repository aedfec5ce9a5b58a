/*
 * Nine-sliced frame widget whose padding defines an inner region, used for hit testing and for
 * clipping. dimensions() sizes the frame through the texture's minimums and resets Padding from
 * the texture's insets; paddingOverride replaces Padding afterwards. drawPre pushes a scissor over
 * the padded region and drawWidget pops it before drawing the border, so this pair of calls must
 * stay balanced.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Vector2f;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.ui.widgets.MutableRectangle;

@SuppressWarnings("unused")
public class DrawableFrame extends DrawableWidget<DrawableFrame>
{
    /**
     * x and y are offsets from the top-left corner; width and height are added to the size, so
     * negative values shrink the region.
     */
    public final MutableRectangle Padding = new MutableRectangle(Dimensions.x, Dimensions.y, Dimensions.width, Dimensions.height);
    private      NineSlicedResource  _window;

    protected DrawableFrame()
    {
        _window = new NineSlicedResource(XyCore.id("textures/gui/sliced/border.png"));
    }

    public static DrawableFrame create() { return new DrawableFrame(); }

    @Override
    public DrawableFrame dimensions(float x, float y, float width, float height)
    {
        // Width and height pass through the texture's getMinWidth and getMinHeight before being
        // stored.
        super.dimensions(x, y,
                         _window.getMinWidth(width),
                         _window.getMinHeight(height));

        // Overwrites any earlier paddingOverride, so overrides must be applied after dimensions().
        Padding.x      = _window.Padding.left();
        Padding.y      = _window.Padding.top();
        Padding.width  = -_window.Padding.right();
        Padding.height = -_window.Padding.bottom();

        return this;
    }

    public DrawableFrame paddingOverride(float x, float y, float width, float height)
    {
        Padding.x      = x;
        Padding.y      = y;
        Padding.width  = width;
        Padding.height = height;

        return this;
    }

    @Override
    public boolean contains(double mouseX, double mouseY)
    {
        // Hit testing uses the padded region rather than the full frame rectangle.
        var bounds = new MutableRectangle(Dimensions.x + Padding.x,
                                          Dimensions.y + Padding.y,
                                          Dimensions.width + Padding.width,
                                          Dimensions.height + Padding.height);
        return bounds.contains((float) mouseX, (float) mouseY);
    }

    public DrawableFrame texture(NineSlicedResource resource)
    {
        _window = resource;
        return this;
    }

    @Override
    protected void drawPre(GuiGraphicsExtractor graphics, float x, float y, double mouseX, double mouseY, int depth)
    {
        // Transforming the origin yields the pose's current translation, so the screen-space
        // scissor follows a translated pose.
        var vec = new Vector2f();
        graphics.pose().transformPosition(vec);

        // Example: a frame at 10,10 sized 100x60 with 4-pixel insets, drawn at 0,0 with no
        // translation, clips to (14,14)-(106,66).
        graphics.enableScissor((int) (Dimensions.x + Padding.x + x + vec.x),
                               (int) (Dimensions.y + Padding.y + y + vec.y),
                               (int) (Dimensions.x + Dimensions.width + Padding.width + x + vec.x),
                               (int) (Dimensions.y + Dimensions.height + Padding.height + y + vec.y));

        super.drawPre(graphics, x, y, mouseX, mouseY, depth);
    }

    @Override
    public void drawWidget(GuiGraphicsExtractor graphics, float x, float y, double mouseX, double mouseY, int depth)
    {
        // Pops the scissor pushed in drawPre so the border itself is not clipped by it.
        graphics.disableScissor();
        _window.render(graphics, x + Dimensions.x, y + Dimensions.y, Dimensions.width, Dimensions.height, 1f, Color);
    }
}
