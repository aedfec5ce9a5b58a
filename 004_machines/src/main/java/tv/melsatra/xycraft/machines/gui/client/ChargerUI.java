/*
 * Builds the charger screen: a canvas band 100 high from y -8, stretched to its parent's width,
 * holds two 78 by 78 panels with the thin border, a light blue one at x 16 and an orange one 94 in
 * from the right edge. The default player panel follows the band. init also seeds lerpContext from
 * the block entity's favoured colour.
 */
package tv.melsatra.xycraft.machines.gui.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableCanvas;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFrame;
import tv.melsatra.xycraft.core.utils.DyeColors;
import tv.melsatra.xycraft.machines.gui.ChargerMenu;

public class ChargerUI extends BaseMenuUI<ChargerMenu> {
    public ChargerUI(ChargerMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, 200, 192);
    }

    /**
     * Colour state set up in init, where CurrentColor and TargetColor both start at the block
     * entity's FavoredColor.
     */
    private final LerpContext lerpContext = new LerpContext();

    @Override
    protected void init() {
        super.init();

        // A new border resource is made on each init call and shared by both panels.
        var thinBorder = new NineSlicedResource(XyCore.id("textures/gui/sliced/border_thin.png"));

        lerpContext.CurrentColor = FavoredColor.of(menu.BlockEntity);
        lerpContext.TargetColor = lerpContext.CurrentColor;
        lerpContext.Time = 1;

        // The right panel's x reads frame.Dimensions.width after fillParentHorizontal has run
        // earlier in the same chain. With a width of 200 the panel sits at 106 and ends at 184,
        // leaving the same 16 margin as the left panel.
        rootCanvas
                .addChild(DrawableCanvas::create, frame -> frame
                        .dimensions(0, -8, 1, 100)
                        .fillParentHorizontal()
                        .addChild   (DrawableFrame::create, inventoryPanel -> inventoryPanel
                                .texture    (thinBorder)
                                .dimensions (frame.Dimensions.width - 94,11,78,78)
                                .addChild   (DrawableBackground::create, t -> t
                                        .fillParent()
                                        .color(DyeColors.Orange.getColor())))
                        .addChild   (DrawableFrame::create, inventoryPanel -> inventoryPanel
                                .texture    (thinBorder)
                                .dimensions (16,11,78,78)
                                .addChild   (DrawableBackground::create, t -> t
                                        .fillParent()
                                        .color(DyeColors.LightBlue.getColor()))))
                .addChild(DrawableFrame::create, this::defaultPlayerPanel);
    }
}
