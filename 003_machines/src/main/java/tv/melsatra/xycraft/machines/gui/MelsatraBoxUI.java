/*
 * Client screen for a MelsatraBoxMenu with two framed windows: a top one tinted from the block
 * entity's stored color and a lower one in the player's color. m_181908_ eases the top window
 * toward MenuData index 0 of the block entity's data through _colorableWindow, which m_7856_
 * assigns, so m_7856_ must run first.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.config.CoreConfig;
import tv.melsatra.xycraft.core.content.capabilities.player.ColorCapability;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widget.WindowWidget;
import tv.melsatra.xycraft.core.utils.Utils;

public class MelsatraBoxUI extends BaseMenuUI<MelsatraBoxMenu> {
    /**
     * Kept as a field so m_181908_ can change its color after the widgets are built.
     */
    WindowWidget _colorableWindow;

    public MelsatraBoxUI(MelsatraBoxMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, 200, 192);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        var background = new NineSlicedResource(new ResourceLocation("xycraft_core", "textures/gui/sliced/border.png"));

        // 84 tall at y 0, while the player window starts at y 86, leaving a 2-pixel gap.
        _colorableWindow = new WindowWidget(this, background, 0, 0, this.f_97726_, 84, m_6262_().BlockEntity.getData().getColor().getColor());
        add(new WindowWidget(this, background, 0, 86, this.f_97726_, 104, ColorCapability.colorOf(Utils.getClientPlayer())));
        add(_colorableWindow);
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        _colorableWindow.lerpColor(m_6262_().BlockEntity.getData().MenuData.m_6413_(0), CoreConfig.UIInterpolationSpeed.get().floatValue());
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {

    }
}
