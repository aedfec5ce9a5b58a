/*
 * Defines a self-typed base for tree-structured GUI widgets. Each widget stores its position
 * relative to its parent in Dimensions, and its behaviour is plugged in through fluent callback
 * setters. Input events (mouse down, up, scroll, drag, tooltip) enter at a root and recurse
 * through Children, with each level subtracting its own x/y so children see coordinates in their
 * parent's space. Rendering and render ticks recurse the same way but add offsets to build an
 * absolute origin. Subclasses supply drawWidget, which draw wraps with pre/post callbacks and a
 * pose push/pop, while mouseDown, drag and mouseUp share two flags that track a press and an
 * accepted drag.
 */
package tv.melsatra.xycraft.core.ui.widgets;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector2f;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IClickCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IContainerTickCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IDragCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IRenderTickCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IScrollCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.ITooltipCallback;

/***
 * Base class for a small reusable widget library for custom UI.
 * @param <T> the class that extends DrawableWidget eg: class ExampleWidget extends DrawableWidget{ExampleWidget}
 */
@SuppressWarnings({"unused", "UnusedReturnValue", "UnusedAssignment"})
public abstract class DrawableWidget<T extends DrawableWidget<T>> {

	// Unchecked cast that holds only when T is the concrete subclass; it lets every builder method
	// return the subclass type for chaining.
	@NotNull private T getThis() {return (T) this;}

	// Position is relative to the parent's origin; the widget starts as a 1x1 box at 0,0.
	public final MutableRectangle Dimensions = new MutableRectangle(0,0,1,1);

	public int Color = 0xFFFFFFFF; //AARRGGBB
	public final Vector2f Velocity = new Vector2f();
	public final Vector2f Acceleration = new Vector2f();
	public DrawableWidget<?> Parent = null; //used for convenience in some functions
	public boolean Visible = true;
	public final ObjectArrayList<DrawableWidget<?>> Children = new ObjectArrayList<>();

	private ITooltipCallback<T> _toolTipCallback = null;
	private IClickCallback<T> _clickCallBack = null;
	private IScrollCallback<T> _scrollCallback = null;
	private IRenderTickCallback<T> _renderTickCallback = null;
	private IContainerTickCallback<T> _containerTickCallback = null;
	private IDragCallback<T> _dragCallback = null;
	private IPreDraw<T> _preDrawCallback = null;
	private IPostDraw<T> _postDrawCallback = null;

	// Set when a press lands inside this widget and cleared when the release is processed; it is
	// forwarded to the drag callback.
	private boolean _isDragStarted = false;
	// Set only when the drag callback accepts a drag, and cleared on every mouseUp.
	private boolean _isDragging = false;

	public T fillParent() {
		if (this.Parent == null) {
			XyCore.Logger.warn(this + "tried to fill to parent, but it was null, this should not happen in production!");
			return getThis();
		}
		// The origin is 0,0 because coordinates are parent-relative, so a 200x80 parent yields a
		// child at 0,0 sized 200x80.
		return dimensions(0, 0, this.Parent.Dimensions.width, this.Parent.Dimensions.height);
	}

	public T fillParentHorizontal() {
		if (this.Parent == null) {
			XyCore.Logger.warn(this + "tried to fill to parent, but it was null, this should not happen in production!");
			return getThis();
		}
		return dimensions(0, Dimensions.y, this.Parent.Dimensions.width, Dimensions.height);
	}

	public T fillParentVertical() {
		if (this.Parent == null) {
			XyCore.Logger.warn(this + "tried to fill to parent, but it was null, this should not happen in production!");
			return getThis();
		}
		return dimensions(Dimensions.x, 0, Dimensions.width, this.Parent.Dimensions.height);
	}

	public T dimensions(float x, float y, float width, float height) {
		Dimensions.x = x;
		Dimensions.y = y;
		Dimensions.width = width;
		Dimensions.height = height;
		return getThis();
	}

	public T move(float x, float y) {
		return dimensions(Dimensions.x + x, Dimensions.y + y, Dimensions.width, Dimensions.height);
	}

	public T offsetSize(float x, float y) {
		return dimensions(Dimensions.x, Dimensions.y, Dimensions.width + x, Dimensions.height + y);
	}

	// Only the top-left corner is clamped; width and height are ignored, so the box can still
	// extend past maxX or maxY.
	public T clamp(float minX, float maxX, float minY, float maxY) {
		return dimensions(
				Mth.clamp(Dimensions.x, minX, maxX),
				Mth.clamp(Dimensions.y, minY, maxY),
				Dimensions.width, Dimensions.height);
	}

	// Scales about the centre: with width 100 and x 0.5, deltaX is 50, so x shifts right by 25 and
	// the width becomes 50. Factors above 1 give negative deltas and grow the box outward.
	public T scale(float x, float y) {
		float deltaX = (Dimensions.width - Dimensions.width * x);
		float deltaY = (Dimensions.height - Dimensions.height * y);
		dimensions(Dimensions.x + deltaX / 2, Dimensions.y + deltaY / 2, Dimensions.width - deltaX, Dimensions.height - deltaY);
		return getThis();
	}

	public T color(int color) {
		this.Color = color;
		return getThis();
	}

	// Detaches from any previous parent's list before attaching; the argument must be non-null,
	// and the contains check prevents a duplicate entry.
	public T parent(DrawableWidget<?> parent) {
		if (this.Parent != null) this.Parent.Children.remove(this);
		this.Parent = parent;
		if (!this.Parent.Children.contains(this)) this.Parent.Children.add(this);
		return getThis();
	}

	// The child is appended before it is removed from its old parent, so re-adding an existing
	// child of this widget moves it to the end of the list instead of duplicating it.
	public T addChild(DrawableWidget<?> child){
		Children.add(child);
		if (child.Parent != null) child.Parent.Children.remove(child);
		child.Parent = this;
		return getThis();
	}

	/**
	 *
	 * @param childSupplier Supplies the child widget to add
	 * @param childHandler Configure the child, do stuff with the values given by the supplier
	 * @return This widget
	 * @param <W> The child's widget type
	 */
	public <W extends DrawableWidget<W>> T addChild(Supplier<W> childSupplier, Consumer<W> childHandler){
		W child = childSupplier.get();
		Children.add(child);
		if (child.Parent != null) child.Parent.Children.remove(child);
		child.Parent = this;
		// Runs after Parent is set, so the handler can already call fillParent on the child.
		childHandler.accept(child);
		return getThis();
	}

	// Each on* setter replaces any earlier callback of the same kind; only one is held at a time.
	public T onToolTip(ITooltipCallback<T> callback) {
		this._toolTipCallback = callback;
		return getThis();
	}

	public T onClick(IClickCallback<T> callback) {
		this._clickCallBack = callback;
		return getThis();
	}

	public T onDrag(IDragCallback<T> callback){
		this._dragCallback = callback;
		return getThis();
	}

	public T onPreDraw(IPreDraw<T> callback){
		this._preDrawCallback = callback;
		return getThis();
	}

	public T onPostDraw(IPostDraw<T> callback){
		this._postDrawCallback = callback;
		return getThis();
	}

	public T onScroll(IScrollCallback<T> callback) {
		this._scrollCallback = callback;
		return getThis();
	}

	public T onRenderTick(IRenderTickCallback<T> callback){
		this._renderTickCallback = callback;
		return getThis();
	}

	public T onContainerTick(IContainerTickCallback<T> callback){
		this._containerTickCallback = callback;
		return getThis();
	}

	// Tests against Dimensions, so callers pass coordinates in the parent's space, as the
	// recursive methods do.
	public boolean contains(double mouseX, double mouseY){
		return Dimensions.contains((float) mouseX, (float) mouseY);
	}

	public void appendToolTips(double mouseX, double mouseY, List<Component> tooltip){
		// Children run first, so their lines come before this widget's; with mouseX 30 and
		// Dimensions.x 10, a child receives 20.
		Children.forEach(drawableWidget -> drawableWidget.appendToolTips(mouseX-Dimensions.x,mouseY-Dimensions.y,tooltip));

		if(_toolTipCallback == null) return;
		if(!contains(mouseX,mouseY)) return;
		_toolTipCallback.onTooltip(getThis(),mouseX,mouseY,tooltip);
	}

	public boolean mouseDown(double mouseX, double mouseY, int button) {
		boolean clickHandled = false;
		// There is no early exit: every child sees the press even after one has handled it.
		for (var drawableWidget : Children)
			if (drawableWidget.mouseDown(mouseX - Dimensions.x, mouseY - Dimensions.y, button))
				clickHandled = true;
		if(!contains(mouseX,mouseY)) return clickHandled;

		// Marks a press inside even when there is no click callback, so a later drag or an
		// out-of-bounds release is still tracked.
		_isDragStarted = true;
		if (_clickCallBack == null) return clickHandled;
		return _clickCallBack.onClick(getThis(), mouseX, mouseY, button, IClickCallback.Action.Down) || clickHandled;
	}


	public boolean mouseUp(double mouseX, double mouseY, int button) {
		boolean releaseHandled = false;
		for (var drawableWidget : Children)
			if (drawableWidget.mouseUp(mouseX - Dimensions.x, mouseY - Dimensions.y, button))
				releaseHandled = true;
		_isDragging = false;

		// An Up event fires when the press started here or the release lands inside, so dragging
		// out and releasing still reaches the callback.
		if (!_isDragStarted && !contains(mouseX,mouseY)) return releaseHandled;

		_isDragStarted = false;
		if(_clickCallBack == null) return releaseHandled;
		return _clickCallBack.onClick(getThis(), mouseX, mouseY, button, IClickCallback.Action.Up) || releaseHandled;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
		boolean scrollHandled = false;
		for (var drawableWidget : Children)
			if (drawableWidget.mouseScrolled(mouseX - Dimensions.x, mouseY - Dimensions.y, deltaX, deltaY))
				scrollHandled = true;
		if (_scrollCallback == null || !contains(mouseX,mouseY)) return scrollHandled;
		return _scrollCallback.onScroll(getThis(), mouseX, mouseY, deltaX, deltaY) || scrollHandled;
	}

	public void renderTick(@NotNull GuiGraphics graphics, float x, float y, double mouseX, double mouseY, int depth, float time, float partialTick){
		// Children get an absolute origin built by adding this widget's offset, while this
		// widget's own callback receives the unshifted x,y.
		Children.forEach(widget -> widget.renderTick(graphics,Dimensions.x + x,Dimensions.y + y,mouseX - Dimensions.x, mouseY - Dimensions.y, depth + 1, time, partialTick));

		if(_renderTickCallback == null) return;
		_renderTickCallback.process(getThis(), graphics, x, y,mouseX,mouseY,depth,time,partialTick);
	}

	public void containerTick(float time){
		Children.forEach(widget -> widget.containerTick(time));

		if(_containerTickCallback == null) return;
		_containerTickCallback.process(getThis(), time);
	}

	public boolean drag(double mouseX, double mouseY, int button, double deltaX, double deltaY){
		// Unlike the other events, the first child that handles a drag stops the search and skips
		// this widget's callback.
		for(var drawableWidget : Children)
			if(drawableWidget.drag(mouseX - Dimensions.x, mouseY - Dimensions.y, button, deltaX, deltaY))
				return true;

		if(_dragCallback == null) return false;
		// The callback gets coordinates relative to this widget and is called even when no press
		// started here; the flag tells it which case applies.
		if(_dragCallback.onDrag(getThis(), mouseX - Dimensions.x, mouseY - Dimensions.y, button, deltaX, deltaY, _isDragStarted)){
			_isDragging = true;
			return true;
		}else return false;
	}

	protected void drawPre(GuiGraphics graphics, float x, float y, double mouseX, double mouseY, int depth){
		if(_preDrawCallback != null) _preDrawCallback.draw(getThis(), graphics, x, y, mouseX, mouseY, depth);
	}

	protected void drawPost(GuiGraphics graphics, float x, float y, double mouseX, double mouseY, int depth){
		if(_postDrawCallback != null) _postDrawCallback.draw(getThis(), graphics, x, y, mouseX, mouseY, depth);
	}

	// x,y are the parent's absolute origin; this widget's own offset has to be taken from
	// Dimensions.
	protected abstract void drawWidget(GuiGraphics graphics, float x, float y, double mouseX, double mouseY, int depth);

	public void draw(GuiGraphics graphics, float x, float y, double mouseX, double mouseY, int depth) {
		// A hidden widget hides its whole subtree; the input methods do not check Visible.
		if (!Visible) return;
		// The push/pop pair brackets the whole subtree, so pose transforms applied by callbacks or
		// drawWidget do not leak to siblings.
		graphics.pose().pushPose();

		drawPre(graphics, x,y,mouseX,mouseY,depth);
		Children.forEach(drawableWidget -> drawableWidget.draw(graphics,Dimensions.x + x,Dimensions.y + y,mouseX - Dimensions.x,mouseY - Dimensions.y,depth + 1));

		// Children are drawn before drawWidget, so this widget's own content is layered on top of
		// them.
		drawWidget(graphics,x,y,mouseX,mouseY,depth);
		drawPost(graphics,x,y,mouseX,mouseY,depth);

		graphics.pose().popPose();
	}

	public boolean isDragging() {
		return _isDragging;
	}
}
