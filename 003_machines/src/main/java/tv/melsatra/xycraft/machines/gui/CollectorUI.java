/*
 * Builds the collector screen from widgets. A lower window tinted with the client player's colour
 * sits behind the player inventory, an upper window uses a fixed colour, and two arrow icons sit
 * between them, each made of a fill layer and a glow layer stacked at the same spot.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.capabilities.player.ColorCapability;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widget.ImageWidget;
import tv.melsatra.xycraft.core.ui.widget.WindowWidget;
import tv.melsatra.xycraft.core.utils.Utils;

public class CollectorUI extends BaseMenuUI<CollectorMenu> {
    WindowWidget _colorableWindow;

    public CollectorUI(CollectorMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, 200, 192);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        var simple = new NineSlicedResource(new ResourceLocation("xycraft_core", "textures/gui/sliced/border.png"));

        // The lower window starts at y 86 and is 104 tall, ending at 190 of the 192-pixel height.
        // The upper one spans y 2 to 84, leaving a 2-pixel gap.
        add(new WindowWidget(this, simple, 0, 86, f_97726_, 104, ColorCapability.colorOf(Utils.getClientPlayer())));
        add(new WindowWidget(this, simple, 0, 2, f_97726_, 82, 0xFF20AA70));

        // Both arrow pairs use these two ARGB colours: the fill colour for arrow_full and the glow
        // colour for arrow_glow.
        var transferColor   = 0xAAAA7744;
        var transferGlow    = 0xCCCC8855;

        /* Left Part of UI */
        var greenArrow = new ImageWidget(this, new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_full.png"), 47, 35, 16, 16, transferColor);
        // The glow widget gets the same position and 90-degree rotation as its fill, so the two
        // layers line up.
        greenArrow.getData().Rotation = 90;
        add(greenArrow);

        var greenArrowGlow = new ImageWidget(this, new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_glow.png"), 47, 35, 16, 16, transferGlow);
        greenArrowGlow.getData().Rotation = 90;
        add(greenArrowGlow);

        /* Right Part of UI */
        var blueArrow = new ImageWidget(this, new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_full.png"), 137, 35, 16, 16, transferColor);
        blueArrow.getData().Rotation = 90;
        add(blueArrow);

        var blueArrowGlow = new ImageWidget(this, new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_glow.png"), 137, 35, 16, 16, transferGlow);
        blueArrowGlow.getData().Rotation = 90;
        add(blueArrowGlow);
    }

    /**
     * Overridden with an empty body, so this screen draws no labels in this pass.
     */
    @Override
    protected void m_280003_(@NotNull GuiGraphics poseStack, int mouseX, int mouseY) { }
}
