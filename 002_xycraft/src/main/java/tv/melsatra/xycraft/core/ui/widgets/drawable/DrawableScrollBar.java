/*
 * Vertical scrollbar whose draggable scroller reports its position as a fraction of the bar
 * height. scrollHeight sizes the scroller from the viewport-to-content ratio and hides the bar
 * when the content fits. Wheel input through onScroll and drags through onScrollerDrag both move
 * the scroller and set its velocity. On each render tick, updateScroller reports the position and,
 * unless a drag is in progress, applies the remaining velocity with damping.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.util.Mth;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IDragCallback;

public class DrawableScrollBar extends DrawableWidget<DrawableScrollBar> {
    private final DrawableWidget<?> scroller = DrawableCanvas.create()
        .onRenderTick(this::updateScroller)
        .onDrag(this::onScrollerDrag);

    /**
     * Starts at 0; with a positive viewport that gives an infinite ratio, so the scroller fills
     * the bar and the bar stays hidden.
     */
    private float scrollHeight = 0;

    private DrawableScrollBar() {
        addChild(scroller);
    }

    public static DrawableScrollBar create() {
        return new DrawableScrollBar();
    }

    public DrawableScrollBar scrollHeight(float viewportHeight, float scrollHeight) {
        this.scrollHeight = scrollHeight;
        Visible = scrollHeight > viewportHeight;
        float scrollRatio = viewportHeight / scrollHeight;
        // The scroller is proportional to the viewport-to-content ratio but at least 32 high: a
        // 180 bar over 360 of content gives 90, while 180 over 2000 gives 16.2, which is raised to
        // 32.
        float scrollerHeight = Mth.clamp(scrollRatio * Dimensions.height, 32, Dimensions.height);

        scroller.dimensions(0, 0, Dimensions.width, scrollerHeight);
        return this;
    }

    private IViewportScrollCallback scrollCallback = ratio -> {

    };

    public DrawableScrollBar onScroll(IViewportScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
        return this;
    }

    @Override
    public DrawableScrollBar dimensions(float x, float y, float width, float height) {
        // Re-runs scrollHeight with the bar's own height as the viewport, so the scroller is
        // resized to fit the new bar.
        return super.dimensions(x, y, width, height)
            .scrollHeight(Dimensions.height, scrollHeight);
    }

    public boolean onScroll(DrawableWidget<?> widget, double mouseX, double mouseY, double scrollX, double scrollY) {
        // One wheel notch of -1 sets velocity to 1 and moves 1 at once; updateScroller then adds
        // 1, 0.8, 0.64 and so on, about 5 more, for roughly 6 in total.
        scroller.Velocity.set(0, (float) -scrollY);
        scroller.dimensions(scroller.Dimensions.x, Mth.clamp(
            scroller.Dimensions.y - (float) scrollY,
            0,
            Math.max(0, Dimensions.height - scroller.Dimensions.height)
        ), scroller.Dimensions.width, scroller.Dimensions.height);
        return true;
    }

    private boolean onScrollerDrag(IDragCallback.DragContext callback) {
        if (!callback.startedInWidget()) {
            return false;
        }

        // Setting velocity from the last delta carries the drag's momentum on after release, since
        // updateScroller skips movement only while dragging.
        scroller.Velocity.set(0, (float) callback.deltaY());
        scroller.dimensions(scroller.Dimensions.x, Mth.clamp(
            scroller.Dimensions.y + (float) callback.deltaY(),
            0,
            Math.max(0, Dimensions.height - scroller.Dimensions.height)
        ), scroller.Dimensions.width, scroller.Dimensions.height);

        return true;
    }

    private void updateScroller(DrawableWidget<?> drawable, GuiGraphicsExtractor graphics, double parentX, double parentY, double mouseX, double mouseY, int alpha, float time, float partialTick) {
        // Reported before this tick's move, so the callback sees the previous tick's position; the
        // value goes from 0 up to (bar height - scroller height) / bar height, never 1.
        this.scrollCallback.scroll(scroller.Dimensions.y / Dimensions.height);
        if (scroller.isDragging()) {
            return;
        }

        scroller.move(0, scroller.Velocity.y);
        scroller.clamp(0, 0, 0, Math.max(0, Dimensions.height - scroller.Dimensions.height));
        scroller.Velocity.add(scroller.Acceleration);
        scroller.Acceleration.mul(0);
        scroller.Velocity.mul(0.8f);

    }

    @Override
    protected void drawWidget(GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int alpha) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, XyCore.id("scroller"),
            (int) (parentX + Dimensions.x + scroller.Dimensions.x), (int) (parentY + Dimensions.y + scroller.Dimensions.y),
            (int) scroller.Dimensions.width, (int) scroller.Dimensions.height,
            Color
        );
    }

    public interface IViewportScrollCallback {
        void scroll(float percentage);
    }
}
