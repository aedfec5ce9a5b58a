/*
 * Base for a tree of GUI widgets whose positions are relative to their parent and whose setters
 * return the concrete subclass for chaining. Input handling and per-frame work walk the Children
 * list first, then run this widget's own callback. Children get the mouse shifted into their space
 * and, for drawing, the parent's accumulated screen offset. A press inside the bounds sets a
 * drag-started flag that drag reads and mouseUp clears, so mouseDown, drag and mouseUp are
 * expected in that order. Subclasses supply drawWidget, and draw wraps it in pre- and post-draw
 * callbacks inside a pushed pose.
 */
package tv.melsatra.xycraft.core.ui.widgets;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.ApiStatus;
import org.joml.Vector2f;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IClickCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IContainerTickCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IDragCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IRenderTickCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IScrollCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.ITooltipCallback;

public abstract class DrawableWidget<T extends DrawableWidget<T>> {
    /**
     * Position is relative to the parent's top-left, in the parent's coordinate space; starts as a
     * 1 by 1 box at 0,0.
     */
    public final MutableRectangle Dimensions = new MutableRectangle(0f, 0f, 1f, 1f);
    /**
     * Starts as 0xFFFFFFFF, every channel full; changed through color().
     */
    public int Color = 0xFFFFFFFF;
    public final Vector2f Velocity = new Vector2f();
    public final Vector2f Acceleration = new Vector2f();
    public boolean Visible = true;

    /**
     * Kept in step with the parent's Children by parent() and addChild(); assigning it directly
     * lets the two disagree.
     */
    @ApiStatus.Internal
    public @Nullable DrawableWidget<?> Parent = null;
    public final ObjectArrayList<DrawableWidget<?>> Children = new ObjectArrayList<>();

    private @Nullable ITooltipCallback<T> _toolTipCallback = null;
    private @Nullable IClickCallback<T> _clickCallBack = null;
    private @Nullable IScrollCallback<T> _scrollCallback = null;

    private @Nullable IRenderTickCallback<T> _renderTickCallback = null;
    private @Nullable IContainerTickCallback<T> _containerTickCallback = null;
    private @Nullable IDragCallback<T> _dragCallback = null;

    private @Nullable IPreDraw<T> _preDrawCallback = null;
    private @Nullable IPostDraw<T> _postDrawCallback = null;

    /**
     * Set when a press lands inside the bounds, cleared by the next mouseUp, and passed to the
     * drag callback.
     */
    private boolean _isDragStarted = false;
    /**
     * Set when the drag callback accepts a drag, cleared on every mouseUp.
     */
    private boolean _isDragging = false;

    /**
     * Unchecked cast that holds only when T is the class of this instance, as in class Foo extends
     * DrawableWidget<Foo>.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * Without a parent it logs a warning and leaves the bounds unchanged; otherwise it takes
     * position 0,0 and the parent's size, since positions are parent-relative.
     */
    public T fillParent() {
        if (Parent == null) {
            logFillWarning();
            return self();
        }
        return dimensions(0, 0, Parent.Dimensions.width, Parent.Dimensions.height);
    }

    /**
     * Keeps y and height, and spans the parent's full width starting at x 0.
     */
    public T fillParentHorizontal() {
        if (Parent == null) {
            logFillWarning();
            return self();
        }
        return dimensions(0, Dimensions.y, Parent.Dimensions.width, Dimensions.height);
    }

    /**
     * Keeps x and width, and spans the parent's full height starting at y 0.
     */
    public T fillParentVertical() {
        if (Parent == null) {
            logFillWarning();
            return self();
        }
        return dimensions(Dimensions.x, 0, Dimensions.width, Parent.Dimensions.height);
    }

    private void logFillWarning() {
        Debug.warn("{} tried to fill to parent, but it was null, this should not happen in production!", this);
    }

    public T dimensions(float x, float y, float w, float h) {
        Dimensions.x = x;
        Dimensions.y = y;
        Dimensions.width = w;
        Dimensions.height = h;
        return self();
    }

    public T move(float x, float y) {
        return dimensions(Dimensions.x + x, Dimensions.y + y, Dimensions.width, Dimensions.height);
    }

    public T offsetSize(float x, float y) {
        return dimensions(Dimensions.x, Dimensions.y, Dimensions.width + x, Dimensions.height + y);
    }

    /**
     * Clamps only the position; width and height stay, so the far edge may still lie past the
     * maximum.
     */
    public T clamp(float minx, float maxx, float miny, float maxy) {
        return dimensions(
                Mth.clamp(Dimensions.x, minx, maxx),
                Mth.clamp(Dimensions.y, miny, maxy),
                Dimensions.width,
                Dimensions.height
        );
    }

    /**
     * Scales about the centre: width 20 with x 0.5 gives lw 10, so x moves right by 5 and width
     * becomes 10; a factor of 2 gives lw -20, moving x left by 10 and width to 40.
     */
    public T scale(float x, float y) {
        float lw  = (Dimensions.width - Dimensions.width * x);
        float lh = (Dimensions.height - Dimensions.height * y);

        return dimensions(Dimensions.x + lw / 2, Dimensions.y + lh / 2, Dimensions.width - lw, Dimensions.height - lh);
    }

    public T color(int color) {
        Color = color;
        return self();
    }

    /**
     * Detaches from the previous parent's list first and adds to the new one only if absent, so
     * calling it twice with the same parent leaves one entry.
     */
    public T parent(DrawableWidget<?> parent) {
        if (Parent != null) {
            Parent.Children.remove(this);
        }

        Parent = parent;
        if (!Parent.Children.contains(this)) {
            Parent.Children.add(this);
        }

        return self();
    }

    public T addChild(DrawableWidget<?> child) {
        // Appended before the old parent's list is pruned: if this widget was already the parent,
        // the first matching entry is removed and the child remains once, at the end of the list.
        Children.add(child);

        if (child.Parent != null) {
            child.Parent.Children.remove(child);
        }
        child.Parent = this;

        return self();
    }

    /**
     * Same re-parenting as the single-argument form; childHandler runs after the child is
     * attached, so it can already use fillParent and similar calls.
     */
    public <W extends DrawableWidget<W>> T addChild(Supplier<W> childSupplier, Consumer<W> childHandler) {
        var child = childSupplier.get();

        Children.add(child);

        if (child.Parent != null) {
            child.Parent.Children.remove(child);
        }
        child.Parent = this;

        childHandler.accept(child);

        return self();
    }

    public T onToolTip(ITooltipCallback<T> callback) {
        this._toolTipCallback = callback;
        return self();
    }

    public T onClick(IClickCallback<T> callback) {
        this._clickCallBack = callback;
        return self();
    }

    public T onDrag(IDragCallback<T> callback) {
        this._dragCallback = callback;
        return self();
    }

    public T onPreDraw(IPreDraw<T> callback) {
        this._preDrawCallback = callback;
        return self();
    }

    public T onPostDraw(IPostDraw<T> callback) {
        this._postDrawCallback = callback;
        return self();
    }

    public T onScroll(IScrollCallback<T> callback) {
        this._scrollCallback = callback;
        return self();
    }

    public T onRenderTick(IRenderTickCallback<T> callback) {
        this._renderTickCallback = callback;
        return self();
    }

    public T onContainerTick(IContainerTickCallback<T> callback) {
        this._containerTickCallback = callback;
        return self();
    }

    /**
     * Expects the point in the parent's space, the same space as Dimensions.
     */
    public boolean contains(double mouseX, double mouseY) {
        return Dimensions.contains((float) mouseX, (float) mouseY);
    }

    public void appendToolTips(double mouseX, double mouseY, List<Component> tipList) {
        // Children receive the point shifted by this widget's position, which puts it in their own
        // parent's space.
        Children.forEach(widget -> widget.appendToolTips(mouseX - Dimensions.x, mouseY - Dimensions.y, tipList));

        // Adds its own tooltip only when a callback is set and the point is inside the bounds,
        // after the children have added theirs.
        if (_toolTipCallback == null)
            return;

        if (!contains(mouseX, mouseY))
            return;

        _toolTipCallback.onTooltip(self(), mouseX, mouseY, tipList);
    }

    public boolean mouseDown(double mouseX, double mouseY, int key) {
        boolean clickHandled = false;

        // Every child gets the press, even after one has handled it, so overlapping children can
        // all react.
        for (var widget : Children) {
            if (widget.mouseDown(mouseX - Dimensions.x, mouseY - Dimensions.y, key)) {
                clickHandled = true;
            }
        }

        if (!contains(mouseX, mouseY))
            return clickHandled;

        // Marked even without a click callback; drag passes the flag on and mouseUp clears it.
        _isDragStarted = true;

        if (_clickCallBack == null)
            return clickHandled;

        // True if the callback or any child handled the press; the callback still runs when a
        // child already did.
        return _clickCallBack.onClick(self(), mouseX, mouseY, key, IClickCallback.Action.Down) || clickHandled;
    }

    public boolean mouseUp(double mouseX, double mouseY, int key) {
        boolean clickHandled = false;

        for (var widget : Children) {
            if (widget.mouseUp(mouseX - Dimensions.x, mouseY - Dimensions.y, key)) {
                clickHandled = true;
            }
        }

        // Every release ends a drag, whether or not it was over this widget.
        _isDragging = false;
        // A press that started inside still gets its Up when released outside the bounds.
        if (!_isDragStarted && !contains(mouseX, mouseY))
            return clickHandled;

        _isDragStarted = false;

        if (_clickCallBack == null)
            return clickHandled;

        return _clickCallBack.onClick(self(), mouseX, mouseY, key, IClickCallback.Action.Up) || clickHandled;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double dx, double dy) {
        boolean scrollHandled = false;
        for (var widget : Children) {
            if (widget.mouseScrolled(mouseX - Dimensions.x, mouseY - Dimensions.y, dx, dy)) {
                scrollHandled = true;
            }
        }

        // The own callback runs only when the pointer is inside, and its result is ORed with the
        // children's.
        if (_scrollCallback == null || !contains(mouseX, mouseY))
            return scrollHandled;

        return _scrollCallback.onScroll(self(), mouseX, mouseY, dx, dy) || scrollHandled;
    }

    public void extract(GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int depth, float tickPercent, float frameTime) {
        // Children get the accumulated screen offset, this position plus parentX and parentY, and
        // the mouse shifted into their space, one level deeper.
        Children.forEach(widget -> widget.extract(graphics, Dimensions.x + parentX, Dimensions.y + parentY, mouseX - Dimensions.x, mouseY - Dimensions.y, depth + 1, tickPercent, frameTime));


        if (_renderTickCallback == null) return;

        // The callback gets this widget's own parentX and parentY, not the offset passed to the
        // children.
        _renderTickCallback.process(self(), graphics, parentX, parentY, mouseX, mouseY, depth, tickPercent, frameTime);
    }

    public void containerTick(float frameTime) {
        // Children tick before their parent.
        Children.forEach(widget -> widget.containerTick(frameTime));

        if (_containerTickCallback == null) return;

        _containerTickCallback.process(self(), frameTime);
    }

    public boolean drag(double mouseX, double mouseY, int key, double dx, double dy) {
        // Unlike the click walk, the first child that accepts the drag stops the walk and this
        // widget's callback is skipped.
        for (var child : Children) {
            if (child.drag(mouseX - Dimensions.x, mouseY - Dimensions.y, key, dx, dy)) {
                return true;
            }
        }

        if (_dragCallback == null) return false;

        // No bounds check here; the callback decides, given the drag-started flag set by
        // mouseDown.
        if (_dragCallback.onDrag(self(), mouseX, mouseY, key, dx, dy, _isDragStarted)) {
            _isDragging = true;
            return true;
        }

        return false;
    }

    protected void drawPre(GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int depth) {
        if (_preDrawCallback != null) {
            _preDrawCallback.draw(self(), graphics, parentX, parentY, mouseX, mouseY, depth);
        }
    }

    protected void drawPost(GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int depth) {
        if (_postDrawCallback != null) {
            _postDrawCallback.draw(self(), graphics, parentX, parentY, mouseX, mouseY, depth);
        }
    }

    protected abstract void drawWidget(GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int depth);

    public void draw(GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int depth) {
        // Deeper nesting is only logged; drawing still goes ahead.
        if (depth >= 16) {
            Debug.error("Depth should be less than 16! " + this + " : " + depth);
        }

        // A hidden widget skips its whole subtree along with itself.
        if (!Visible) return;

        // The push here and the pop at the end keep any transform set by the pre-draw callback,
        // such as a rotation, limited to this widget and its children.
        graphics.pose().pushMatrix();

        drawPre(graphics, parentX, parentY, mouseX, mouseY, depth);

        // Children are submitted before this widget's own drawWidget.
        Children.forEach(widget -> widget.draw(graphics, parentX + Dimensions.x, parentY + Dimensions.y, mouseX - Dimensions.x, mouseY - Dimensions.y, depth + 1));
        drawWidget(graphics, parentX, parentY, mouseX, mouseY, depth);

        drawPost(graphics, parentX, parentY, mouseX, mouseY, depth);

        graphics.pose().popMatrix();
    }

    public boolean isDragging() {
        return _isDragging;
    }
}
