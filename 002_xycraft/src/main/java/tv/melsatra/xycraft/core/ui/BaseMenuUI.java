/*
 * Container screen base that layers a tree of drawable widgets over vanilla slot handling and adds
 * client-side editing of ghost slots. Each background pass advances the shared Time counter, draws
 * the widget canvas, a nine-sliced frame behind every slot and tints for colored slots. The render
 * pass then queues the tooltip and extracts the canvas. Mouse input uses coordinates relative to
 * the panel corner: unlocked ghost slots take clicks and scrolls first, then the canvas, then the
 * vanilla handler. Ghost slot edits change the local stack and send a packet carrying the slot
 * index. Static helpers supply widget callbacks for color fades, momentum and dragging.
 */
package tv.melsatra.xycraft.core.ui;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKeyClient;
import tv.melsatra.xycraft.core.network.SBGhostSlotClickPacket;
import tv.melsatra.xycraft.core.network.SBGhostSlotScrollPacket;
import tv.melsatra.xycraft.core.ui.slots.ColoredSlot;
import tv.melsatra.xycraft.core.ui.slots.GhostSlot;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IClickCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IDragCallback;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableCanvas;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFrame;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableImage;

public class BaseMenuUI<T extends BaseMenu> extends AbstractContainerScreen<T> {
    /**
     * Accumulated partial ticks from every background pass, used as the animation clock handed to
     * the canvas on ticks and on extraction.
     */
    public float Time;
    /**
     * Root widget, drawn at the panel's top-left corner; init replaces it, so widgets added before
     * init are lost with the old canvas.
     */
    public DrawableCanvas rootCanvas = DrawableCanvas.create();

    private final Identifier _lockResource = XyCore.id("textures/gui/lock.png");

    public BaseMenuUI(final T menu, final Inventory playerInv, final Component title, final int width, final int height) {
        super(menu, playerInv, title, width, height);
        // Puts the inventory label 94 pixels above imageHeight, e.g. an imageHeight of 166 gives y
        // 72.
        inventoryLabelY = imageHeight - 94;
    }

    /**
     * Starts a fade toward the block entity's favored color only when that color differs from the
     * current target, so calling it every frame does not restart a running fade; the fade starts
     * from the widget's present color with progress reset to 0.
     */
    public static void setLerpTargetForBlockEntity(final DrawableBackground widget, final BlockEntity blockEntity, final LerpContext context) {
        final int targetColor = FavoredColor.of(blockEntity);
        if (context.TargetColor == targetColor) return;
        context.TargetColor = targetColor;
        context.CurrentColor = widget.Color;
        context.Time = 0f;
    }

    /**
     * Advances the fade by partialTick times the configured interpolation speed and applies the
     * blended color; once progress reaches 1 the exact target is applied and later calls return at
     * once. With speed 0.25 and partialTick 1, four calls give 0.25, 0.5, 0.75 and then the target
     * color.
     */
    public static void lerpWidgetColorForBlockEntity(final DrawableBackground widget, final float partialTick, final LerpContext context) {
        if (context.Time >= 1) return;
        context.Time += partialTick * XyCore.ClientConfig.UIInterpolationSpeed.get().floatValue();
        final int result = context.Time >= 1
            ? context.TargetColor
            : ARGB.linearLerp(context.Time, context.CurrentColor, context.TargetColor);
        widget.color(result);
    }

    @Override
    protected void init() {
        super.init();
        // Rebuilt on each init so its size follows imageWidth and imageHeight.
        rootCanvas = DrawableCanvas.create().dimensions(0, 0, imageWidth, imageHeight);
        // Centers the title, e.g. imageWidth 176 and a 50-pixel title give x 63.
        titleLabelX = (imageWidth - font.width(title)) / 2;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        rootCanvas.containerTick(Time);
    }

    final NineSlicedResource slotUi = new NineSlicedResource(XyCore.id("textures/gui/sliced/slot.png"));
    final NineSlicedResource slotHighlight = new NineSlicedResource(XyCore.id("textures/gui/sliced/slot_highlight.png"));

    @Override
    public void extractBackground(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        this.Time += partialTick;
        // The canvas gets the panel origin plus mouse coordinates relative to it, starting at
        // depth 0.
        this.rootCanvas.draw(graphics, leftPos, topPos, mouseX - leftPos, mouseY - topPos, 0);

        final int left = (this.width - this.imageWidth) / 2;
        final int top = (this.height - this.imageHeight) / 2;
        for (final Slot slot : this.menu.slots) {
            // The 18 by 18 frame sits one pixel outside each 16 by 16 slot, tinted a translucent
            // grey.
            slotUi.render(graphics, left + slot.x - 1, top + slot.y - 1, 18, 18, 1.0F, 0xE5999999);
        }

        for (final Slot slot : menu.slots) {
            if (slot instanceof final ColoredSlot s) {
                final int color = s.getColor();
                // A color of 0 means no tint and the slot is skipped; any other value fills the 16
                // by 16 slot area.
                if (color == 0) continue;
                graphics.fill(leftPos + slot.x, topPos + slot.y, leftPos + slot.x + 16, topPos + slot.y + 16, color);
            }
        }
    }

    @Override
    protected void renderSlotContents(final GuiGraphicsExtractor guiGraphics, final ItemStack itemstack, final Slot slot, @Nullable final String countString) {
        // Only ghost slots in ghosted mode get the custom drawing; all other slots use vanilla
        // item and count rendering.
        if (slot instanceof final GhostSlot s && s.isGhostedRender()) renderGhostSlot(guiGraphics, itemstack, s, countString);
        else super.renderSlotContents(guiGraphics, itemstack, slot, countString);
    }

    /**
     * Draws the slot's own stack as a fake item with decorations and greys it with a
     * half-transparent overlay. It then writes the count of the passed stack when that stack is
     * not empty and its count is not 1 or an explicit count string is given. The text's right edge
     * is at slot.x + 17 and its top at slot.y + 9. Strict slots also get a tinted nine-sliced
     * highlight over the 18 by 18 frame.
     */
    private void renderGhostSlot(final GuiGraphicsExtractor graphics, final ItemStack itemstack, final GhostSlot slot, @Nullable final String countString) {
        final ItemStack itemStack = slot.getItem();
        graphics.fakeItem(itemStack, slot.x, slot.y);
        graphics.itemDecorations(minecraft.font, itemStack, slot.x, slot.y);
        graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80555555);
        if (itemstack.isEmpty()) {
            // Doesnt exist, do not render count
        } else if (itemstack.count() != 1 || countString != null) {
            final String s = countString == null ? String.valueOf(itemstack.count()) : countString;
            graphics.pose().translate(0.0F, 0.0F);
            graphics.text(font, s, slot.x + 19 - 2 - font.width(s), slot.y + 6 + 3, 0xCCFFFFFF, false);
        }

        if (!slot.isStrict()) return;
        slotHighlight.render(graphics, slot.x - 1, slot.y - 1, 18, 18, 1.0F, 0xCC44FFAA);
    }

    @Override
    public void extractRenderState(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        for (final Slot slot : this.menu.slots) {
            if (!(slot instanceof GhostSlot s) || s.isStrict()) continue;
        }

        extractTooltip(graphics, mouseX, mouseY);
        // Canvas extraction receives the same panel-relative mouse coordinates as drawing, plus
        // Time and partialTick.
        rootCanvas.extract(graphics, leftPos, topPos, mouseX - leftPos, mouseY - topPos, 0, Time, partialTick);
    }

    protected void extractLabels(final GuiGraphicsExtractor graphics, final int xm, final int ym) {
    }

    /**
     * Builds the tooltip only while the cursor holds nothing. It takes the item lines and tooltip
     * image of the hovered slot's stack, then lines that canvas widgets add for the mouse
     * position, then a note for strict ghost slots. The list is passed on even when empty, with
     * the stack's tooltip style.
     */
    protected void extractTooltip(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY) {
        if (!this.menu.getCarried().isEmpty()) return;

        final ArrayList<Component> toolTipList = new ArrayList<>();
        Optional<TooltipComponent> optional = Optional.empty();
        ItemStack stack = ItemStack.EMPTY;

        renderTooltip:
        {
            if (!this.menu.getCarried().isEmpty()) break renderTooltip;
            if (this.hoveredSlot == null || !this.hoveredSlot.hasItem()) break renderTooltip;

            stack = this.hoveredSlot.getItem();
            toolTipList.addAll(getTooltipFromContainerItem(stack));
            optional = stack.getTooltipImage();
        }

        rootCanvas.appendToolTips(mouseX - leftPos, mouseY - topPos, toolTipList);
        if (this.hoveredSlot instanceof final GhostSlot ghostSlot && ghostSlot.isStrict())
            toolTipList.add(Component.translatable("gui.xycraft.slot.strict").withStyle(s -> s.withColor(0xCC44FFAA)));
        graphics.setTooltipForNextFrame(font, toolTipList, optional, stack, mouseX, mouseY, stack.get(DataComponents.TOOLTIP_STYLE));
    }

    /**
     * carried is true when the ghost contents are set or cleared from the cursor, and false when
     * only the strict flag is toggled.
     */
    public void sendGhostChangePacket(final int index, final boolean carried, final boolean strict) {
        XyCore.Network.send(new SBGhostSlotClickPacket(index, carried, strict));
    }

    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
        final int button = event.button();
        final double x = event.x();
        final double y = event.y();

        // A click on an unlocked ghost slot is handled here and reaches the vanilla slot handling
        // only for the middle button.
        if (this.hoveredSlot != null && this.hoveredSlot instanceof final GhostSlot ghostSlot && !ghostSlot.isLocked()) {
            final ItemStack carried = this.menu.getCarried();
            // Works on a copy so the cursor stack keeps its count; split keeps at most the slot's
            // limit, e.g. 64 carried over a slot limited to 16 places 16.
            final ItemStack placed = carried.copy().split(this.hoveredSlot.getMaxStackSize(carried));

            if (button == 2) return super.mouseClicked(event, doubleClick);
            if (placed.isEmpty()) {
                // Cursor empty: the modifier key toggles strict, otherwise the ghost item is cleared
                if (ModifierKeyClient.of()) {
                    // A modifier click on an empty ghost slot stays unhandled and sends no packet.
                    if (!this.hoveredSlot.hasItem()) return false;
                    sendGhostChangePacket(hoveredSlot.index, false, !ghostSlot.isStrict());
                    this.hoveredSlot.setChanged();
                } else {
                    // placed is empty here, so this clears the ghost item.
                    this.hoveredSlot.set(placed);
                    sendGhostChangePacket(hoveredSlot.index, true, false);
                }
            } else {
                // Holding the modifier while placing marks the slot strict in the same packet.
                final boolean restrict = ModifierKeyClient.of();
                this.hoveredSlot.set(placed);
                sendGhostChangePacket(hoveredSlot.index, true, restrict);
            }
            return true;
        }
        // Canvas coordinates are relative to the panel's top-left corner.
        if (rootCanvas.mouseDown(x - leftPos, y - topPos, button)) return true;
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(final MouseButtonEvent event, final double deltaX, final double deltaY) {
        final int button = event.button();
        final double mouseX = event.x();
        final double mouseY = event.y();
        // Widgets get the drag first; vanilla handles it only when no widget does.
        return rootCanvas.drag(mouseX - leftPos, mouseY - topPos, button, deltaX, deltaY) || super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(final MouseButtonEvent event) {
        final int button = event.button();
        final double mouseX = event.x();
        final double mouseY = event.y();
        // Same order as dragging: widgets first, then vanilla.
        return rootCanvas.mouseUp(mouseX - leftPos, mouseY - topPos, button) || super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(final double x, final double y, final double deltaX, final double deltaY) {
        // Scrolling over an unlocked ghost slot steps its count by the sign of deltaY, eight per
        // step with shift, clamped between 1 and the slot limit. Count 60 with limit 64 and shift
        // scrolled up gives 64; count 3 scrolled down with shift gives 1.
        if (this.hoveredSlot != null && this.hoveredSlot instanceof final GhostSlot slot && !slot.isLocked()) {
            final ItemStack stack = slot.getItem();
            // An empty ghost slot still consumes the scroll, so the canvas and vanilla do not
            // receive it.
            if (stack.isEmpty()) return true;
            final boolean hasShiftDown = Minecraft.getInstance().hasShiftDown();
            final int delta = Mth.sign(deltaY) * (hasShiftDown ? 8 : 1);
            stack.setCount(Math.max(1, Math.min(stack.count() + delta, slot.getMaxStackSize())));

            // The packet carries the raw step, not the clamped count.
            XyCore.Network.send(new SBGhostSlotScrollPacket(this.hoveredSlot.index, delta));
            return true;
        }
        return rootCanvas.mouseScrolled(x - leftPos, y - topPos, deltaX, deltaY) || super.mouseScrolled(x, y, deltaX, deltaY);
    }

    /**
     * Stretches the background over its parent and tints it with the local player's favored color.
     */
    public static void backgroundFillWithPlayerColor(final DrawableWidget<DrawableBackground> bgrnd) {
        bgrnd.fillParent().color(FavoredColor.of(Minecraft.getInstance().player));
    }

    /**
     * Places the panel 94 pixels down at full parent width and 104 tall, then adds a
     * player-colored background; requireNonNull throws when the panel has no parent yet.
     */
    public void defaultPlayerPanel(final DrawableFrame playerPanel) {
        playerPanel
            .dimensions(0, 94, Objects.requireNonNull(playerPanel.Parent).Dimensions.width, 104)
            .addChild(DrawableBackground::create, BaseMenuUI::backgroundFillWithPlayerColor);
    }

    /**
     * Momentum step, skipped while the widget is dragged. It moves the widget by its velocity and
     * clamps the position, then adds acceleration, clears it and damps velocity by 2 percent, so
     * new acceleration shows on the next call. With a parent, at least 14 pixels stay inside it:
     * width 50 in a parent 176 wide keeps x between -36 and 162. Without a parent the bounds are
     * the int range as floats.
     */
    public static <T extends DrawableWidget<T>> void processVelocity(final DrawableWidget<T> widget, final GuiGraphicsExtractor graphics, final double x, final double y, final double mouseX, final double mouseY, final int depth, final float time, final float partialTick) {
        if (widget.isDragging()) return;
        widget.move(widget.Velocity.x, widget.Velocity.y);
        widget.clamp(
            widget.Parent == null ? -Integer.MAX_VALUE * 1f : 14 - widget.Dimensions.width,
            widget.Parent == null ? Integer.MAX_VALUE * 1f : widget.Parent.Dimensions.width - 14,
            widget.Parent == null ? -Integer.MAX_VALUE * 1f : 14 - widget.Dimensions.height,
            widget.Parent == null ? Integer.MAX_VALUE * 1f : widget.Parent.Dimensions.height - 14
        );
        widget.Velocity.add(widget.Acceleration);
        widget.Acceleration.mul(0);
        widget.Velocity.mul(0.98f);
    }

    /**
     * Logs the widget's class and dimensions on a left-button press and returns true for every
     * button and action.
     */
    public static boolean debugDimensions(final DrawableImage widget, final double x, final double y, final int button, final IClickCallback.Action action) {
        if (button == 0 && action == IClickCallback.Action.Down)
            Debug.log(widget.getClass().getSimpleName() + " : " + widget.Dimensions);
        return true;
    }

    /**
     * Handles only drags that began on the widget with a button other than the left one. The drag
     * delta becomes the widget's velocity, which processVelocity applies when no drag is active.
     * The position moves by the delta within the same 14-pixel bounds.
     */
    public static boolean unboundedDrag(final IDragCallback.DragContext ctx) {
        if (!ctx.startedInWidget()) return false;
        if (ctx.button() == 0) return false;
        ctx.widget().Velocity.set((float) ctx.deltaX(), (float) ctx.deltaY());

        final float minXBound = ctx.widget().Parent == null ? -Integer.MAX_VALUE * 1f : 14 - ctx.widget().Dimensions.width;
        final float minYBound = ctx.widget().Parent == null ? -Integer.MAX_VALUE * 1f : 14 - ctx.widget().Dimensions.height;
        final float maxWidth = ctx.widget().Parent == null ? Integer.MAX_VALUE * 1f : ctx.widget().Parent.Dimensions.width - 14;
        final float maxHeight = ctx.widget().Parent == null ? Integer.MAX_VALUE * 1f : ctx.widget().Parent.Dimensions.height - 14;

        ctx.widget().dimensions(
            Mth.clamp(ctx.widget().Dimensions.x + (float) ctx.deltaX(), minXBound, maxWidth),
            Mth.clamp(ctx.widget().Dimensions.y + (float) ctx.deltaY(), minYBound, maxHeight),
            ctx.widget().Dimensions.width,
            ctx.widget().Dimensions.height
        );
        return true;
    }

    /**
     * Fade state shared by the two lerp helpers: start color, target color and progress from 0 to
     * 1.
     */
    public static class LerpContext {
        public int CurrentColor;
        public int TargetColor;
        public float Time;
    }
}
