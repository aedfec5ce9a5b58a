/*
 * Builds the engineering table screen around a background band whose colour follows the block
 * entity's favoured colour. The band starts controlPanelSpace (14) above the origin and is 116
 * high, so it spans y -14 to 102. A second frame at y 104, 104 high and as wide as its parent, is
 * filled by backgroundFillWithPlayerColor.
 */
package tv.melsatra.xycraft.machines.gui.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFrame;
import tv.melsatra.xycraft.machines.gui.EngineeringTableMenu;

public class EngineeringTableUI extends BaseMenuUI<EngineeringTableMenu> {
    /**
     * Kept as a field so the colour state carries across ticks: container ticks set its target,
     * and render ticks use it.
     */
    private final LerpContext lerpContext = new LerpContext();

    public EngineeringTableUI(EngineeringTableMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, 200, 192);
    }

    @Override
    protected void init() {
        super.init();

        // Each init resets the state, so the band starts at the block entity's current
        // FavoredColor with CurrentColor and TargetColor equal.
        lerpContext.CurrentColor = FavoredColor.of(menu.BlockEntity);
        lerpContext.TargetColor = lerpContext.CurrentColor;
        lerpContext.Time = 1;

        var controlPanelSpace = 14;

        // getMenu().BlockEntity is fetched on every container tick rather than captured once, and
        // partialTick is passed to the per-frame colour step.
        rootCanvas
                .addChild   (DrawableFrame::create, bg -> bg
                        .dimensions(0,-controlPanelSpace,1,116)
                        .fillParentHorizontal()
                        .addChild   (DrawableBackground::create, bgrnd -> bgrnd
                                .fillParent()
                                .color(FavoredColor.of(menu.BlockEntity))
                                .onContainerTick((widget, time) -> setLerpTargetForBlockEntity(widget, getMenu().BlockEntity, lerpContext))
                                .onRenderTick(((widget, graphics, x, y, mouseX, mouseY, depth, time, partialTick) -> lerpWidgetColorForBlockEntity(widget, partialTick, lerpContext)))))
                .addChild   (DrawableFrame::create, it -> it
                        .dimensions(0, 104, it.Parent.Dimensions.width, 104)
                        .addChild   (DrawableBackground::create, BaseMenuUI::backgroundFillWithPlayerColor));
    }

    @Override
    protected void containerTick() {
        super.containerTick();
    }
}
