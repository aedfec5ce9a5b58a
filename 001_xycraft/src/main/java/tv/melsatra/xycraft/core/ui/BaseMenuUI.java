/*
 * Container screen that layers a widget canvas over vanilla slot rendering and adds client-side
 * handling for ghost slots. Each frame, renderBg advances Time and draws rootCanvas. It then draws
 * nine-sliced slot frames, colored-slot fills and strict-slot highlights; render adds lock icons
 * on strict ghost slots, then the tooltip and the canvas render tick. Mouse input goes first to
 * unlocked ghost slots, which change the local item and send a click or scroll packet, then to
 * rootCanvas in leftPos/topPos-relative coordinates, and last to the vanilla handler. Static
 * helpers supply color fading, panel backgrounds and drag-with-momentum for canvas widgets.
 */
package tv.melsatra.xycraft.core.ui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.network.packets.SBGhostSlotClickPacket;
import tv.melsatra.xycraft.core.network.packets.SBGhostSlotScrollPacket;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IClickCallback;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IDragCallback;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableCanvas;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFrame;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableImage;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.core.utils.container.ColoredSlot;
import tv.melsatra.xycraft.core.utils.container.GhostSlot;

/**
 * Generic screen for any BaseMenu; the size passed to the constructor becomes
 * imageWidth/imageHeight and also sizes rootCanvas in init.
 */
@SuppressWarnings("UnstableApiUsage")
public class BaseMenuUI<T extends BaseMenu> extends AbstractContainerScreen<T> {

    /**
     * Running clock made of summed partial ticks, advanced once per frame in renderBg and handed
     * to the canvas tick and render tick.
     */
    public float                                Time;
    /**
     * init replaces this with a fresh canvas sized to the image, so widgets have to be attached
     * after super.init() has run.
     */
    public DrawableCanvas                       rootCanvas = DrawableCanvas.create();
    /**
     * Icon drawn in the top-right corner of each strict ghost slot by render.
     */
    private final ResourceLocation              _lockResource = XyCore.resource("textures/gui/lock.png");

    /**
     * Size is set before super.init runs; inventoryLabelY lands 94 pixels above the bottom edge,
     * e.g. H = 198 gives 104.
     */
    public BaseMenuUI(T pMenu, Inventory pPlayerInventory, Component pTitle, int W, int H) {
        super(pMenu, pPlayerInventory, pTitle);
        imageWidth  = W;
        imageHeight = H;

        inventoryLabelY = imageHeight - 96 + 2;
    }

    /**
     * Starts a fade only when the entity's favored color differs from the current target: the
     * widget's present color becomes the start and Time restarts at 0, so repeated calls with the
     * same target do not restart it.
     */
    public static void setLerpTargetForBlockEntity(DrawableBackground W, BlockEntity E, LerpContext L) {
        var targetColor = FavoredColor.of(E);
        if (L.TargetColor == targetColor) return;
        L.TargetColor = targetColor;
        L.CurrentColor = W.Color;
        L.Time = 0f;
    }

    /**
     * Advances the fade by partialTick times the UIInterpolationSpeed setting and applies the
     * blended color; once Time reaches 1 the exact target is set and later calls return at once.
     * Example: speed 0.25 with partialTick 1 reaches the target on the fourth call.
     */
    public static void lerpWidgetColorForBlockEntity(DrawableBackground W, float partialTick, LerpContext lerpCtx) {
        if (lerpCtx.Time >= 1f) return;

        lerpCtx.Time += partialTick * (float) XyCore.ClientConfig.UIInterpolationSpeed.get().doubleValue();
        var color = (lerpCtx.Time >= 1f)
                        ? lerpCtx.TargetColor // Just to save a switch
                        : FastColor.ARGB32.lerp(lerpCtx.Time, lerpCtx.CurrentColor, lerpCtx.TargetColor);
        W.color(color);
    }


    @Override
    protected void init() {
        // super.init computes leftPos and topPos from imageWidth/imageHeight.
        super.init();
        // Canvas origin is the image's top-left corner, which is why every mouse handler below
        // subtracts leftPos/topPos.
        rootCanvas = DrawableCanvas.create()
                                   .dimensions(0, 0, imageWidth, imageHeight);

        // Specific for our title - if changed, this throws the title off
        titleLabelX = (imageWidth - font.width(title)) / 2;
    }

    @Override
    protected void containerTick() {
        super.containerTick();

        // Passes the frame-accumulated Time to the widget tree on each container tick.
        rootCanvas.containerTick(Time);
    }

    /**
     * Nine-sliced frame drawn behind every slot.
     */
    final NineSlicedResource slotUi        = new NineSlicedResource(XyCore.resource("textures/gui/sliced/slot.png"));
    /**
     * Nine-sliced overlay drawn on strict ghost slots.
     */
    final NineSlicedResource slotHighlight = new NineSlicedResource(XyCore.resource("textures/gui/sliced/slot_highlight.png"));

    @Override
    protected void renderBg(@NotNull GuiGraphics gui, float pPartialTick, int mouseX, int mouseY) {
        Time += pPartialTick;

        // The canvas is drawn first, so slot frames and fills land on top of it.
        rootCanvas.draw(gui, leftPos, topPos, mouseX - leftPos, mouseY - topPos, 0);

        // Render slots with bg

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        var p = gui.pose();
        p.pushPose();

        // Grey, slightly transparent tint for the slot frames; it is reset to white before the
        // colored fills.
        gui.setColor(.6f, .6f, .6f, .9f);
        // Same centered origin that leftPos/topPos hold after init.
        int X = (width - imageWidth) / 2;
        int Y = (height - imageHeight) / 2;
        for (var slot : menu.slots) {
            // The 18x18 frame starts one pixel up and left of the 16x16 item area so that it
            // borders it.
            slotUi.render(p,
                          X + slot.x - 1, Y + slot.y - 1,
                          18, 18,
                          1);
        }

        p.popPose();

        gui.setColor(1, 1, 1, 1);
        // Colored slots will override the color simply. So only non-empty ones should override.
        // Default shouldn't, as to not overlap others
        for (var s : menu.slots) {
            if (!(s instanceof ColoredSlot C)) continue;
            var col = C.getColor();
            // A color of 0 means no fill, so such slots leave neighbouring visuals uncovered.
            if (col == 0) continue;
            gui.fill(leftPos + s.x, topPos + s.y, leftPos + s.x + 16, topPos + s.y + 16, col);
        }

        // Render Strict slots to show they're locked

        var col      = 0xCC44FFAA;
        // ARGB constant split into float components for setColor, which tints the highlight slices
        // below.
        var vec4fCol = ColorUtils.convertToRGBAVec(col);
        p.pushPose();
        RenderSystem.enableBlend();
        gui.setColor(vec4fCol.x(), vec4fCol.y(), vec4fCol.z(), vec4fCol.w());

        for (var slot : menu.slots) {
            if (!(slot instanceof GhostSlot gS)) continue;
            // Only strict ghost slots get the highlight.
            if (!gS.isStrict()) continue;
            slotHighlight.render(p,
                                 X + slot.x - 1, Y + slot.y - 1,
                                 18, 18,
                                 1);
        }

        // Reset so later vanilla rendering is not tinted.
        gui.setColor(1, 1, 1, 1);
        p.popPose();
    }
    
    @Override
    protected void renderSlotContents(@NotNull GuiGraphics guiGraphics, @NotNull ItemStack itemstack, @NotNull Slot slot, @Nullable String countString) {
        // Only ghost slots flagged for ghosted rendering take the custom path; all other slots,
        // including unflagged ghost slots, use vanilla drawing.
        if ((slot instanceof GhostSlot gs) && gs.isGhostedRender()) {
            renderGhostSlot(guiGraphics, itemstack, gs, countString);
        } else {
            super.renderSlotContents(guiGraphics, itemstack, slot, countString);
        }

    }

    private void renderGhostSlot(@NotNull GuiGraphics guiGraphics, @NotNull ItemStack itemstack, @NotNull GhostSlot slot, @Nullable String countString) {
        // Draws the slot's own item rather than the passed stack, then a translucent overlay
        // across the 16x16 area to mark it as a placeholder.
        guiGraphics.renderItem(slot.getItem(), slot.x, slot.y);
        guiGraphics.fill(RenderType.guiGhostRecipeOverlay(), slot.x, slot.y, slot.x + 16, slot.y + 16, 0x70_888888);

        if (!itemstack.isEmpty()) {
            // Count text appears only when the stack holds other than one item, or when a caller
            // supplied text.
            if (itemstack.getCount() != 1 || countString != null) {
                var pose = guiGraphics.pose();
                pose.pushPose();
                String countText = countString == null ? String.valueOf(itemstack.getCount()) : countString;
                // Lifts the text along z so it draws over the item model.
                pose.translate(0.0F, 0.0F, 200.0F);
                // Right-aligns the text so it ends at x + 17, placed in the lower part of the
                // slot.
                guiGraphics.drawString(font, countText, slot.x + 19 - 2 - this.font.width(countText), slot.y + 6 + 3, 0xCC_FFFFFF, false);
                pose.popPose();
            }
        }

    }

    @Override
    public void render(@NotNull GuiGraphics gui, int pMouseX, int pMouseY, float pPartialTick) {
        // Clears any tint left from an earlier pass before vanilla rendering.
        gui.setColor(1, 1, 1, 1);
        super.render(gui, pMouseX, pMouseY, pPartialTick);

        gui.setColor(1, 1, 1, 1);
        // Render Strict slots to show they're locked

        var col      = 0xCC44FFAA;
        var vec4fCol = ColorUtils.convertToRGBAVec(col);
        RenderSystem.enableBlend();
        // The lock icon is tinted through the shader color directly, with the same color as the
        // strict highlight.
        RenderSystem.setShaderColor(vec4fCol.x(), vec4fCol.y(), vec4fCol.z(), vec4fCol.w());
        RenderSystem._setShaderTexture(0, _lockResource);
        var p    = gui.pose().last().pose();
        var minU = 0f;
        var maxU = 1f;
        var minV = 0f;
        var maxV = 1f;
        // Depth just above 300 so the lock draws over the slot contents.
        int Z    = 300 + 1;
        for (var slot : menu.slots) {
            if (!(slot instanceof GhostSlot gS)) continue;
            if (!gS.isStrict()) continue;
            int X   = leftPos + slot.x;
            int Y   = topPos + slot.y;
            // A 6x6 icon in the slot's top-right corner, from x+10 to x+16 and y to y+6, mapped to
            // the whole texture.
            TiledIcon.innerBlit(p, X + 10, X + 16, Y, Y + 6, Z, minU, maxU, minV, maxV);
        }

        gui.setColor(1, 1, 1, 1);

        // Tooltip is drawn after the lock icons so it covers them; the canvas render tick runs
        // last, on top of everything.
        renderTooltip(gui, pMouseX, pMouseY);
        gui.setColor(1, 1, 1, 1);

        rootCanvas.renderTick(gui, leftPos, topPos, pMouseX - leftPos, pMouseY - topPos, 0, Time, pPartialTick);
    }

    /**
     * Left empty, so this screen draws neither the title nor the inventory label.
     */
    @Override
    protected void renderLabels(@NotNull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) { }

    @Override
    protected void renderTooltip(@NotNull GuiGraphics pGuiGraphics, int pX, int pY) {
        // No tooltip is shown while an item is on the cursor.
        if (!menu.getCarried().isEmpty()) return;

        pGuiGraphics.setColor(1, 1, 1, 1);

        var toolTipList                = new ArrayList<Component>();
        var tooltipImage               = Optional.<TooltipComponent>empty();
        // Stays EMPTY when no hovered slot holds an item, so the tooltip then carries no item.
        var itemStack0                 = ItemStack.EMPTY;

        // Slot render
        if (menu.getCarried().isEmpty() && hoveredSlot != null) {
            if (hoveredSlot.hasItem()) {
                var itemstack = hoveredSlot.getItem();
                itemStack0 = itemstack;
                toolTipList.addAll(getTooltipFromContainerItem(itemstack));
                tooltipImage = itemstack.getTooltipImage();
            }
        }


        // Widgets under the cursor may append lines after the item's own lines.
        rootCanvas.appendToolTips(pX - leftPos, pY - topPos, toolTipList);

        // Strict ghost slots get a colored marker line at the end, even when the slot is empty.
        if ((hoveredSlot instanceof GhostSlot gS) && gS.isStrict()) {
            var strictComp = Component.translatable("gui.xycraft.slot.strict");
            var col        = 0xCC44FFAA;
            toolTipList.add(strictComp.withStyle(s -> s.withColor(col)));
        }

        pGuiGraphics.renderTooltip(this.font, toolTipList, tooltipImage, itemStack0, pX, pY);
    }

    @Override
    public boolean mouseClicked(double pMouseX, double pMouseY, int pButton) {
        // Unlocked ghost slots never take real items: clicks copy or clear the displayed stack and
        // report it with a packet, and the vanilla slot click is skipped.
        if (hoveredSlot != null && hoveredSlot instanceof GhostSlot gS && !gS.isLocked()) {
            // Fake inventory. We get the item we're trying to place down, and set it inside in the ghost slot.
            // The modifier key decides whether the slot becomes strict.

            var itemCursor = menu.getCarried();
            // The carried stack is copied, so the cursor keeps its items; split trims the copy to
            // the slot limit, e.g. 64 carried into a limit of 16 gives 16.
            var itemToSet  = itemCursor.copy()
                                       .split(gS.getMaxStackSize(itemCursor));

            // Middle click goes to vanilla handling without touching the ghost slot.
            if (pButton == 2) {
                return super.mouseClicked(pMouseX, pMouseY, pButton);
            }

            if (itemToSet.isEmpty()) {
                // Nothing is carried. We now have two operations - if the modifier is pressed,
                // we toggle strict mode on the slot's item.
                // If the modifier is NOT pressed, we clear the slot.
                if (ModifierKey.of(Utils.getClientPlayer())) {
                    // Toggle strict mode.
                    if (!hoveredSlot.hasItem()) return false;

                    // The second argument is false here and true where an item is set below; the
                    // third carries the new strict state.
                    XyCore.Network.send(new SBGhostSlotClickPacket(hoveredSlot.index, false, !gS.isStrict()));

                    // Locally only marks the slot changed; the strict value is sent to the server
                    // rather than set on gS here.
                    hoveredSlot.setChanged();
                } else {
                    // itemToSet is empty on this path, so this clears the slot.
                    hoveredSlot.set(itemToSet);
                    XyCore.Network.send(new SBGhostSlotClickPacket(hoveredSlot.index, true, false));
                }
            } else {
                // Holding the modifier while placing makes the slot strict at once.
                var required = ModifierKey.of(Utils.getClientPlayer());
                hoveredSlot.set(itemToSet);
                XyCore.Network.send(new SBGhostSlotClickPacket(hoveredSlot.index, true, required));
            }

            // Consumed so vanilla never moves the carried stack into the ghost slot.
            return true;
        }

        // The canvas gets the click in its own coordinates before vanilla does.
        if (rootCanvas.mouseDown(pMouseX - leftPos, pMouseY - topPos, pButton)) {
            return true;
        }
        return super.mouseClicked(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean mouseDragged(double pMouseX, double pMouseY, int pButton, double pDragX, double pDragY) {
        // A widget gets first claim on the drag; the vanilla drag runs only when no widget handled
        // it.
        return rootCanvas.drag(pMouseX - leftPos, pMouseY - topPos, pButton, pDragX, pDragY) || super.mouseDragged(pMouseX, pMouseY, pButton, pDragX, pDragY);
    }

    @Override
    public boolean mouseReleased(double pMouseX, double pMouseY, int pButton) {
        // Same order as dragging: canvas first, vanilla only if unhandled.
        return rootCanvas.mouseUp(pMouseX - leftPos, pMouseY - topPos, pButton) || super.mouseReleased(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean mouseScrolled(double pMouseX, double pMouseY, double pDeltaX, double pDeltaY) {
        // Unlocked ghost slots use the wheel to change their count; the scroll is consumed even
        // for an empty slot.
        if (hoveredSlot != null && hoveredSlot instanceof GhostSlot gS && !gS.isLocked()) {
            var item = gS.getItem();

            if (!item.isEmpty()) {
                // Step is the wheel direction times 1, or times 8 with Shift; a zero delta gives
                // 0.
                int count = Mth.sign(pDeltaY) * (hasShiftDown() ? 8 : 1);
                // Local count is clamped to 1 through the slot maximum, e.g. 5 minus 8 gives 1;
                // the packet carries the raw step, not the clamped result.
                item.setCount(Math.max(1, Math.min(item.getCount() + count, gS.getMaxStackSize())));
                XyCore.Network.send(new SBGhostSlotScrollPacket(hoveredSlot.index, count));
            }

            return true;
        }

        // The canvas gets the scroll before vanilla.
        return rootCanvas.mouseScrolled(pMouseX - leftPos, pMouseY - topPos, pDeltaX, pDeltaY) || super.mouseScrolled(pMouseX, pMouseY, pDeltaX, pDeltaY);
    }

    //region Canvas Helpers

    public static void backgroundFillWithPlayerColor(DrawableWidget<DrawableBackground> bgrnd) {
        // Background fills its parent and takes the client player's favored color.
        bgrnd.fillParent()
             .color(FavoredColor.of(Utils.getClientPlayer()));
    }

    public void defaultPlayerPanel(DrawableFrame playerPanel) {
        // Player-inventory panel placed 94 pixels from the top, as wide as its parent and 104
        // tall, with a player-colored background child.
        playerPanel.dimensions(0, 94, playerPanel.Parent.Dimensions.width, 104)
                   .addChild(DrawableBackground::create, BaseMenuUI::backgroundFillWithPlayerColor);
    }
    //endregion

    public static void processVelocity(DrawableCanvas W, GuiGraphics gui, double pMX, double pMY, double lMX, double lMY, int button, float Time, float partialTick) {
        // While dragged, the drag callback sets position and velocity itself, so momentum is
        // skipped.
        if (W.isDragging()) return;
        // Moves by velocity, then keeps at least 14 pixels of the widget inside its parent on
        // every side; e.g. width 100 in a 176-wide parent allows x from -86 to 162. A root widget
        // is unbounded.
        W.move(W.Velocity.x, W.Velocity.y);
        W.clamp(W.Parent == null ? -Integer.MAX_VALUE : (14 - W.Dimensions.width),
                W.Parent == null ? Integer.MAX_VALUE : W.Parent.Dimensions.width - 14,
                W.Parent == null ? -Integer.MAX_VALUE : (14 - W.Dimensions.height),
                W.Parent == null ? Integer.MAX_VALUE : W.Parent.Dimensions.height - 14);

        // Acceleration is added once and cleared, acting as a one-shot impulse; velocity then
        // loses 2% per call.
        W.Velocity.add(W.Acceleration);
        W.Acceleration.mul(0);
        W.Velocity.mul(.98f); // Just so it feels nice and doesn't fly forever.
    }

    /**
     * Logs the widget's dimensions on a left-button press; it returns true for every button and
     * action, so any click on the image counts as handled.
     */
    public static boolean debugDimensions(DrawableImage W, double pMX, double pMY, int button, IClickCallback.Action action) {
        if (button != 0) return true;
        if (action != IClickCallback.Action.Down) return true;

        XyCore.Logger.debug(W.getClass().getSimpleName() + " : " + W.Dimensions);

        return true;
    }

    /**
     * For drags that began inside the widget, stores the delta as velocity so processVelocity can
     * carry the motion on after release. It also moves the widget by the delta within the same
     * 14-pixel bounds.
     */
    public static boolean unboundedDrag(IDragCallback.DragContext dragContext) {
        if (!dragContext.startedInWidget()) return false;
        // Left-button drags return false and are left to other handlers.
        if (dragContext.button() == 0) return false;

        dragContext.widget()
                   .Velocity
                   .set((float) dragContext.deltaX(),
                        (float) dragContext.deltaY());

        var min_x = dragContext.widget().Parent == null ? -Integer.MAX_VALUE : (14 - dragContext.widget().Dimensions.width);
        var min_y = dragContext.widget().Parent == null ? -Integer.MAX_VALUE : (14 - dragContext.widget().Dimensions.height);
        var max_x = dragContext.widget().Parent == null ? Integer.MAX_VALUE : dragContext.widget().Parent.Dimensions.width - 14;
        var max_y = dragContext.widget().Parent == null ? Integer.MAX_VALUE : dragContext.widget().Parent.Dimensions.height - 14;

        dragContext.widget()
                   .dimensions(Mth.clamp(dragContext.widget().Dimensions.x + (float) dragContext.deltaX(), min_x, max_x),
                               Mth.clamp(dragContext.widget().Dimensions.y + (float) dragContext.deltaY(), min_y, max_y),
                               dragContext.widget().Dimensions.width,
                               dragContext.widget().Dimensions.height);

        return true;
    }

    /**
     * Per-widget fade state shared by setLerpTargetForBlockEntity and
     * lerpWidgetColorForBlockEntity; Time runs from 0 to 1, and a new instance starts with both
     * colors and Time at 0.
     */
    public static class LerpContext {
        public int   CurrentColor;
        public int   TargetColor;
        public float Time;
    }
}
