/*
 * Builds the buffer screen as a widget tree under rootCanvas: a canvas 90 high and as wide as its
 * parent holds five bordered colour columns, and the default player panel is added after it.
 * createColumn fills in each column, and every column shares the one thinBorder nine-slice. The
 * column x offsets step by 36, which is also the column width, so neighbouring columns touch:
 * offsets 0 to 144 plus 10 give left edges from 10 to 154 and a last right edge of 190.
 */
package tv.melsatra.xycraft.machines.gui.client;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableCanvas;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFrame;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableImage;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.gui.BufferMenu;

public class BufferUI extends BaseMenuUI<BufferMenu> {

    public BufferUI(BufferMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, 200, 192);
    }

    /**
     * One nine-slice border resource, created with the screen and reused by every column that
     * createColumn builds.
     */
    private final NineSlicedResource thinBorder = new NineSlicedResource(XyCore.id("textures/gui/sliced/border_thin.png"));

    @Override
    protected void init() {
        super.init();
        // Each column call passes its x offset, an opaque tint (alpha byte FF) and an icon
        // texture; the same tint colours both the column fill and its icon.
        rootCanvas
                .addChild(DrawableCanvas::create, canvas -> canvas
                        .dimensions(0, 0, canvas.Parent.Dimensions.width, 90)
                        .addChild   (DrawableFrame::create,it -> createColumn(it,  0     ,0xFF4466FF, XyMachines.id("textures/gui/icons/buffer_parallel_near.png")))
                        .addChild   (DrawableFrame::create,it -> createColumn(it, 36     ,0xFFFF4444, XyMachines.id("textures/gui/icons/buffer_flat.png")))
                        .addChild   (DrawableFrame::create,it -> createColumn(it, 72     ,0xFFCCCCCC, XyMachines.id("textures/gui/icons/buffer_square.png")))
                        .addChild   (DrawableFrame::create,it -> createColumn(it,108     ,0xFF33FF44, XyMachines.id("textures/gui/icons/buffer_flat_single.png")))
                        .addChild   (DrawableFrame::create,it -> createColumn(it,144     ,0xFFFF44FF, XyMachines.id("textures/gui/icons/buffer_parallel_far.png"))));
        rootCanvas.addChild(DrawableFrame::create, this::defaultPlayerPanel);
    }

    /**
     * Layers for one column inside a 36 by 92 bordered frame at y -4. First comes a full fill in
     * the column colour, then a band 30 high across the top tinted 0x88232323, whose zero width is
     * left to fillParentHorizontal. Last, the icon at (10, 8) is added twice on the same 16 by 16
     * rectangle, first in the column colour and then with a 0x88FFFFFF tint.
     */
    private void createColumn(DrawableFrame frame, int xPos, int color, Identifier icon) {
        frame
                .texture(thinBorder)
                .dimensions(xPos + 10, -4, 36, 92)
                .addChild   (DrawableBackground::create, it -> it
                        .fillParent()
                        .color(color))
                .addChild   (DrawableBackground::create, it -> it
                        .dimensions(0, 0, 0, 30)
                        .color(0x88232323)
                        .fillParentHorizontal())
                .addChild   (DrawableImage::create, it -> it
                        .dimensions(10, 8, 16, 16)
                        .texture(icon)
                        .color(color))
                .addChild   (DrawableImage::create, it -> it
                        .dimensions(10, 8, 16, 16)
                        .texture(icon)
                        .color(0x88FFFFFF));
    }

}
