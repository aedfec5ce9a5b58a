/*
 * Client screen for the fabricator menu, built once as a widget tree in init on top of the base
 * menu UI. A side panel of three mode buttons sends the chosen index to the server. Each frame the
 * panel reads the active mode from menu data slot 1, so the highlight follows synced state rather
 * than the click itself. The main window background eases toward the block entity's favored color
 * through one shared lerp context: container ticks set the target and render ticks blend toward
 * it. A mouseClicked override handles slot 45 and the ghost slots before it.
 */
package tv.melsatra.xycraft.machines.gui.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKeyClient;
import tv.melsatra.xycraft.core.network.SBGhostSlotClickPacket;
import tv.melsatra.xycraft.core.network.SBMenuComponentMessagePacket;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widgets.callbacks.IClickCallback;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableButton;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableCanvas;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFrame;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableImage;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.gui.FabricatorMenu;

public class FabricatorUI extends BaseMenuUI<FabricatorMenu> {

    /**
     * Button icons by mode index. The order must match buttonDescriptions and the index byte each
     * button sends, because all three are looked up with the same index.
     */
    private static final Identifier[] locs = new Identifier[]{
            XyCore.id("textures/gui/always_on.png"),
            XyCore.id("textures/gui/high_signal.png"),
            XyCore.id("textures/gui/pulse.png")
    };

    /**
     * Tooltip translation keys, indexed the same way as locs.
     */
    private static final String[] buttonDescriptions = new String[]{
            "gui.xycraft_machines.fabricator.always_on",
            "gui.xycraft_machines.fabricator.high_signal",
            "gui.xycraft_machines.fabricator.pulse"
    };

    /**
     * Shared by the background's container-tick and render-tick callbacks: the tick sets a new
     * target color and each frame blends toward it, so one instance per screen keeps both in step.
     */
    private final BaseMenuUI.LerpContext lerpContext = new BaseMenuUI.LerpContext();

    /**
     * Opaque red (alpha FF), used for the button's active and hovered layers and for the
     * background of the selected mode.
     */
    private static final int buttonHighlightColor = 0xFFFF4444;

    /**
     * Buttons are 22 pixels square and spaced 24 apart in addButton, which leaves a 2-pixel gap
     * between them.
     */
    private static final int buttonSize = 22;

    private final Identifier
            glowArrowLoc = XyMachines.id("textures/gui/icons/arrow_glow.png"),
            arrowFullLoc = XyMachines.id("textures/gui/icons/arrow_full.png")
            ;

    public FabricatorUI(final FabricatorMenu menu, final Inventory playerInv, final Component title) {
        super(menu, playerInv, title, 200, 192);
    }

    private final NineSlicedResource thinBorder = new NineSlicedResource(XyCore.id("textures/gui/sliced/border_thin.png"));

    @Override
    protected void init() {
        super.init();
        // Current and target start as the same color, so the first frames draw the block's color
        // with nothing to blend toward.
        lerpContext.CurrentColor = FavoredColor.of(menu.BlockEntity);
        lerpContext.TargetColor = lerpContext.CurrentColor;
        lerpContext.Time = 1.0f;
        rootCanvas.addChild(DrawableCanvas::create, canvas -> {
            // The canvas reaches 8 pixels past the root on the left, top and right (width plus 16)
            // and is 100 pixels tall.
            canvas.dimensions(-8, -8, canvas.Parent.Dimensions.width + 16, 100);
            canvas.addChild(DrawableFrame::create, panel -> {
                // The button panel is 60 wide and starts 30 pixels left of the canvas, so half of
                // it sits outside; its height follows the canvas, scaled to 90 percent.
                panel
                        .texture(thinBorder)
                        .dimensions(-30, 0, 60, 0).fillParentVertical()
                        .scale(1.0f, 0.9f)
                        .addChild(DrawableBackground::create, drawableBackground -> drawableBackground
                                .fillParent()
                                .color(0xFF343434));
                // The loop bound must stay equal to the lengths of locs and buttonDescriptions,
                // which addButton indexes directly.
                for (int i = 0; i < 3; i++) {
                    addButton(panel, i);
                }
            });
            // The window fills the canvas, and its background callbacks share the one lerp
            // context. The two arrows sit on the same row at x 75 and 111, 36 apart. The orange
            // input frame is 78 square and placed at width minus 90, so it ends 12 pixels short of
            // the right edge.
            canvas.addChild(DrawableFrame::create, window -> window
                    .fillParent()
                    .addChild(DrawableBackground::create, bgrnd -> bgrnd
                            .fillParent()
                            .color(FavoredColor.of(menu.BlockEntity))
                            .onContainerTick((widget, time) -> setLerpTargetForBlockEntity(widget, menu.BlockEntity, lerpContext))
                            .onRenderTick((widget, graphics, x, y, mouseX, mouseY, depth, time, partialTick) -> lerpWidgetColorForBlockEntity(widget, partialTick, lerpContext))
                    )
                    .addChild(DrawableImage::create, arrow -> handleArrow(arrow, 75, 0xBBAAAAAA, 0xCC777777))
                    .addChild(DrawableImage::create, arrow -> handleArrow(arrow, 111, 0xAACC8855,0xDD885522))
                    .addChild(DrawableFrame::create, Input -> Input
                            .texture(thinBorder)
                            .dimensions(window.Dimensions.width - 90, 11, 78, 78)
                            .addChild(DrawableBackground::create, t -> t
                                    .fillParent()
                                    .color(DyeColors.Orange.getColor())))
            );
        }).addChild(DrawableFrame::create, this::defaultPlayerPanel);

    }

    /**
     * Draws a 16-pixel-square arrow at the given x and at y 42 in two layers: the glow texture
     * tinted with color, and on top the full arrow filling it, tinted with color1.
     */
    private void handleArrow(DrawableImage arrow, int x, int color, int color1) {
        arrow
                .dimensions(x, 42, 16, 16)
                .color(color)
                .texture(glowArrowLoc)
                .addChild(DrawableImage::create, subArrow -> subArrow
                        .fillParent()
                        .color(color1)
                        .texture(arrowFullLoc)
                );
    }

    /**
     * Each button stacks an icon image, a clickable button filling it, and a background whose
     * color is recomputed every frame. The index picks the icon, the tooltip key, the row (y = 10
     * + 24 * index, so 10, 34 and 58) and the byte sent.
     */
    private void addButton(final DrawableFrame panel, final int index) {
        panel.addChild(DrawableImage::create, image -> image
                .texture(locs[index])
                .dimensions(8, 10 + 24 * index, buttonSize, buttonSize)
                .padding(11, 11, -11, -11)
                .addChild(DrawableButton::create, button -> button
                        .fillParent()
                        .setColor(DrawableButton.ButtonLayer.Active, buttonHighlightColor)
                        .setColor(DrawableButton.ButtonLayer.Hovered, buttonHighlightColor)
                        .onClick((widget, x, y, input, action) -> {
                            // Only a left-button press acts; releases and other buttons return
                            // false and fall through.
                            if (input == InputConstants.MOUSE_BUTTON_LEFT && action == IClickCallback.Action.Down) {
                                // Clicking the mode that menu data slot 1 already holds sends
                                // nothing and plays no sound.
                                if (menu.menuData.get(1) == index) return false;
                                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                                // Sends component id 1 with the index as its single byte. The
                                // highlight does not change here; it changes on a later frame,
                                // once menu data slot 1 reads this index.
                                XyCore.Network.send(new SBMenuComponentMessagePacket(1, new byte[]{(byte) index}));
                                return true;
                            }
                            return false;
                        })
                        .onRenderTick((widget, graphics, x, y, mouseX, mouseY, depth, time, partialTick) -> widget.setLayer(DrawableButton.ButtonLayer.Active, (menu.menuData.get(1) == index)))
                        .onToolTip((widget, mouseX, mouseY, tooltip) -> tooltip.add(Component.translatable(buttonDescriptions[index])))
                        .addChild(DrawableBackground::create, bgrnd -> bgrnd
                                .fillParent()
                                .texture(null)
                                .color(0xFF454545)
                                .onRenderTick((widget, graphics, x, y, mouseX, mouseY, depth, time, partialTick) -> {
                                    // Uses the same comparison as the Active layer above, so the
                                    // selected button's background turns red and every other
                                    // button returns to the grey it was created with.
                                    if (menu.menuData.get(1) == index) {
                                        widget.color(buttonHighlightColor);
                                    } else {
                                        widget.color(0xFF454545);
                                    }
                                })
                        )
                )
        );

    }

    @Override
    public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
        // Middle clicks skip the slot 45 handling and go straight to the base behavior.
        if (InputConstants.MOUSE_BUTTON_MIDDLE == event.button()) {
            return super.mouseClicked(event, doubleClick);
        } else if (hoveredSlot != null && hoveredSlot.index == 45) {
            // Clicking slot 45 with an empty cursor acts on the nine ghost slots before it
            if (menu.getCarried().isEmpty()) {
                // With the modifier held, only slots 36 to 44 that hold an item get a packet; slot
                // 45 itself is left alone.
                if (ModifierKeyClient.of()) {
                    for (int i = hoveredSlot.index - 9; i < hoveredSlot.index; i++) {
                        if (menu.getSlot(i).hasItem()) {
                            XyCore.Network.send(new SBGhostSlotClickPacket(i, false, true));
                            menu.getSlot(i).setChanged();
                        }
                    }
                } else {
                    // Slot 45 is emptied locally before the packets go out, so the screen shows it
                    // cleared without waiting for the server.
                    hoveredSlot.set(ItemStack.EMPTY);
                    // This loop is inclusive, so ten packets go out, covering slots 36 to 45.
                    for (int i = hoveredSlot.index - 9; i <= hoveredSlot.index; i++) {
                        XyCore.Network.send(new SBGhostSlotClickPacket(i, true, false));
                    }
                    // Every one of the ten slots is marked changed, matching the range the packets
                    // covered.
                    for (int i = hoveredSlot.index - 9; i <= hoveredSlot.index; i++) {
                        menu.getSlot(i).setChanged();
                    }
                }
                return true;
            } else {
                // With an item on the cursor, the click is reported unhandled and the base handler
                // is not called, so nothing is placed in slot 45.
                return false;
            }
        }
        // Clicks on any other slot, or on no slot, use the base handling.
        return super.mouseClicked(event, doubleClick);
    }

}
