/*
 * Draws the engineering table screen as two windows. The upper window starts in the table's stored
 * colour and, on each tick, eases toward the colour held in the table's menu data. The lower
 * window uses the client player's colour.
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

public class EngineeringTableUI extends BaseMenuUI<EngineeringTableMenu> {
    WindowWidget _colorableWindow;

    public EngineeringTableUI(EngineeringTableMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, 200, 192);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        var simple = new NineSlicedResource(new ResourceLocation("xycraft_core", "textures/gui/sliced/border.png"));
        // Kept in a field because the tick updates its colour. It spans y 0 to 84, above the lower
        // window at y 86.
        _colorableWindow = new WindowWidget(this, simple, 0, 0, f_97726_, 84, m_6262_().BlockEntity.getData().getColor().getColor());
        add(new WindowWidget(this, simple, 0, 86, f_97726_, 104, ColorCapability.colorOf(Utils.getClientPlayer())));

        add(_colorableWindow);
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Moves the colour toward data value 0 at the configured interpolation speed instead of
        // jumping to it.
        _colorableWindow.lerpColor(m_6262_().BlockEntity.getData().MenuData.m_6413_(0), CoreConfig.UIInterpolationSpeed.get().floatValue());
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics poseStack, int mouseX, int mouseY) { }
}
