/*
 * Builds the client screen for the box menu: a full-width frame with a colored background, above
 * the standard player inventory panel. The background's color state lives in one lerp context that
 * both the container-tick callback and the render-tick callback receive, so values set on one tick
 * are seen by the other.
 */
package tv.melsatra.xycraft.machines.gui.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFrame;
import tv.melsatra.xycraft.machines.gui.MelsatraBoxMenu;

public class MelsatraBoxUI extends BaseMenuUI<MelsatraBoxMenu> {
    /**
     * One context per screen instance, kept in a field so its values persist between ticks instead
     * of being rebuilt by each callback.
     */
    private final LerpContext lerpContext = new LerpContext();

    public MelsatraBoxUI(MelsatraBoxMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, 200, 192);
    }

    @Override
    protected void init() {
        super.init();

        // Seeded before any widget is created, so the first tick callback finds current and target
        // both equal to the block entity's favored color.
        lerpContext.CurrentColor = FavoredColor.of(menu.BlockEntity);
        lerpContext.TargetColor = lerpContext.CurrentColor;
        lerpContext.Time = 1;

        // The top frame sits at y 2 with height 84 and spans the parent's width. Its background
        // starts out with the favored color through color(...) before any tick has run.
        rootCanvas
            .addChild(DrawableFrame::create, frame -> frame
                .dimensions(0, 2, 1, 84)
                .fillParentHorizontal()
                .addChild(DrawableBackground::create, drawableBackground -> drawableBackground
                    .fillParent()
                    .color(FavoredColor.of(getMenu().BlockEntity))
                    .onContainerTick((widget, time) -> setLerpTargetForBlockEntity(widget, getMenu().BlockEntity, lerpContext))
                    .onRenderTick((widget, graphics, x, y, mouseX, mouseY, depth, time, partialTick) -> lerpWidgetColorForBlockEntity(widget, partialTick, lerpContext))
                )
            )
            .addChild(DrawableFrame::create, this::defaultPlayerPanel)
        ;
    }
}
