/*
 * Builds the collector screen and reports ghost-slot filter edits through a network packet. init
 * adds a green band 82 high across the parent's width with two arrow icons at x 71 and 137, then
 * the default player panel. Each arrow comes from handleArrow, which stacks a full-arrow image on
 * top of a glow image. sendGhostChangePacket sends an SBCollectorFilterUpdate after whatever the
 * base class sends.
 */
package tv.melsatra.xycraft.machines.gui.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.slots.GhostSlot;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFrame;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableImage;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.gui.CollectorMenu;
import tv.melsatra.xycraft.machines.network.SBCollectorFilterUpdate;

public class CollectorUI extends BaseMenuUI<CollectorMenu> {

    public CollectorUI(CollectorMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title,220, 192);
    }

    @Override
    protected void init() {
        super.init();

        var glowArrowLoc    = XyMachines.id("textures/gui/icons/arrow_glow.png");
        var arrowFullLoc    = XyMachines.id("textures/gui/icons/arrow_full.png");

        // Tints for the second arrow; the first arrow passes its own grey pair directly.
        var baseColor       = 0xAAAA7744;
        var glowColor       = 0xCCCC8855;
        rootCanvas
                .addChild(DrawableFrame::create, frame -> frame
                                .dimensions(0,2,1,82)
                                .fillParentHorizontal()
                                .addChild   (DrawableBackground::create, bg -> bg
                                        .fillParent()
                                        .color(0xFF20AA70))
                                .addChild   (DrawableImage::create, arrow -> handleArrow(arrow, 71, 35, glowArrowLoc, arrowFullLoc,  0xCC888888,  0xAA555555, false))
                                .addChild   (DrawableImage::create, arrow -> handleArrow(arrow,137, 35, glowArrowLoc, arrowFullLoc,  glowColor,  baseColor, false)));
        rootCanvas.addChild(DrawableFrame::create, this::defaultPlayerPanel);
    }

    /**
     * Runs the base behaviour first. Then, only when the slot under the mouse is a GhostSlot, it
     * sends the block position with that slot's own getIndex() value rather than the index
     * argument.
     */
    @Override
    public void sendGhostChangePacket(int index, boolean carried, boolean strict) {
        super.sendGhostChangePacket(index, carried, strict);
        if (hoveredSlot instanceof GhostSlot ghostSlot)
            SBCollectorFilterUpdate.send(menu.BlockEntity.getBlockPos(), ghostSlot.getIndex());
    }

    private static void rotate90(DrawableImage widget, GuiGraphicsExtractor graphics, double x, double y, double mouseX, double mouseY, int depth) {
        graphics.pose();

        var xOffset = widget.Dimensions.x + widget.Dimensions.width / 2.0F + x;
        var yOffset = widget.Dimensions.y + widget.Dimensions.height  / 2.0F + y;
    }

    /**
     * Sets up a 12 by 12 image at (x, y) showing glowArrowLoc in the glow tint, with a child that
     * fills it and shows arrowFullLoc in the base tint. When isRotated is true, rotate90 is hooked
     * in through onPreDraw.
     */
    private static void handleArrow(
            DrawableImage arrow,
            int x, int y,
            Identifier glowArrowLoc, Identifier arrowFullLoc,
            int inputColorGlow,
            int inputColorBase,
            boolean isRotated) {
        arrow
                .dimensions(x,y,12,12)
                .color(inputColorGlow)
                .texture(glowArrowLoc)
                .addChild   (DrawableImage::create, subArrow -> subArrow
                        .fillParent()
                        .color(inputColorBase)
                        .texture(arrowFullLoc));
        if (isRotated)
            arrow.onPreDraw(CollectorUI::rotate90);
    }

}
