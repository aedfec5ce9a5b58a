/*
 * Builds and runs the client screen for a FabricatorMenu. m_7856_ clears and refills the widgets:
 * framed windows, arrow icons and three mode buttons. m_181908_ eases the main window's color
 * toward a value from the block entity's data, and m_6375_ takes over clicks on one slot. The mode
 * buttons read their state from index 1 of f_97732_.menuData, and clicking one only sends a
 * request through onModeClicked. _colorableWindow is assigned in m_7856_, so m_181908_ needs
 * m_7856_ to have run first.
 */
package tv.melsatra.xycraft.machines.gui;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.config.CoreConfig;
import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.capabilities.player.ColorCapability;
import tv.melsatra.xycraft.core.content.capabilities.player.ModifierKeyCapability;
import tv.melsatra.xycraft.core.network.packets.SBGhostSlotClickPacket;
import tv.melsatra.xycraft.core.network.packets.SBMenuComponentMessagePacket;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widget.ButtonWidget;
import tv.melsatra.xycraft.core.ui.widget.ImageWidget;
import tv.melsatra.xycraft.core.ui.widget.WidgetState;
import tv.melsatra.xycraft.core.ui.widget.WindowWidget;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.core.utils.Utils;

public class FabricatorUI extends BaseMenuUI<FabricatorMenu> {
    /**
     * Holds the mode buttons in mode order, so each button's list index equals its mode byte (0,
     * 1, 2); m_7856_ clears it first so a rebuild does not add duplicates.
     */
    private final ArrayList<ButtonWidget> _buttons = new ArrayList<>();
    /**
     * Kept as a field, unlike the other windows, so m_181908_ can keep changing its color after
     * the widgets are built.
     */
    WindowWidget _colorableWindow;

    public FabricatorUI(FabricatorMenu container, Inventory inv, Component name) {
        super(container, inv, name, 200, 192);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        _buttons.clear();

        var background = new NineSlicedResource(new ResourceLocation("xycraft_core", "textures/gui/sliced/border.png"));
        var thinBorder = new NineSlicedResource(new ResourceLocation("xycraft_core", "textures/gui/sliced/border_thin.png"));

        // Reaches 8 pixels past every side of the base area (x and y at -8, width f_97726_ + 16)
        // and starts from the color stored in the block entity's data.
        _colorableWindow = new WindowWidget(this, background, -8, -8, this.f_97726_ + 16, 100, m_6262_().BlockEntity.getData().getColor().getColor());
        add(new WindowWidget(this, background, 0, 94, this.f_97726_, 104, ColorCapability.colorOf(Utils.getClientPlayer())));
        // Side panel left of the main area; the mode buttons at x -34 sit inside it.
        add(new WindowWidget(this, thinBorder, -42, -6, 42, 100 - 4, CustomColors.Red.getColor()));
        add(_colorableWindow);
        add(new WindowWidget(this, thinBorder, this.f_97726_ - 82, 3, 78, 78, new ColorSource.Dye(DyeColor.ORANGE).getColor()));

        int builtInActiveColor = 0x88AA7744;
        int builtInGlowColor = 0xAACC8855;

        // Each arrow is two images at the same spot, the full arrow and its glow: the first pair
        // in fixed colors, the second in builtInActiveColor and builtInGlowColor.
        var image = new ImageWidget(this, new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_full.png")
                , 16 + 51, 34, 16, 16, 0xAA777777);
        add(image);

        var imageGlow = new ImageWidget(this, new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_glow.png")
                , 16 + 51, 34, 16, 16, 0xBBAAAAAA);
        add(imageGlow);


        var image2 = new ImageWidget(this, new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_full.png")
                , 16 + 87, 34, 16, 16, builtInActiveColor);
        add(image2);

        var image2Glow = new ImageWidget(this, new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_glow.png")
                , 16 + 87, 34, 16, 16, builtInGlowColor);
        add(image2Glow);

        // setStateSource ties each button to menuData index 1 and its own mode value, the same
        // value its click handler sends.
        _buttons.add((ButtonWidget) new ButtonWidget(this, thinBorder, -34, 2, 24, 24, CustomColors.Blue)
                .setStateSource(f_97732_.menuData, 1, 0)
                .setOnClick((w) -> onModeClicked((byte) 0))
                .setToolTip(Component.m_237115_("gui.xycraft_machines.fabricator.always_on")));

        _buttons.add((ButtonWidget) new ButtonWidget(this, thinBorder, -34, 30, 24, 24, CustomColors.Blue)
                .setStateSource(f_97732_.menuData, 1, 1)
                .setOnClick((w) -> onModeClicked((byte) 1))
                .setToolTip(Component.m_237115_("gui.xycraft_machines.fabricator.high_signal")));

        _buttons.add((ButtonWidget) new ButtonWidget(this, thinBorder, -34, 58, 24, 24, CustomColors.Blue)
                .setStateSource(f_97732_.menuData, 1, 2)
                .setOnClick((w) -> onModeClicked((byte) 2))
                .setToolTip(Component.m_237115_("gui.xycraft_machines.fabricator.pulse")));

        // Marks the button for the current mode as active; menuData index 1 must hold 0, 1 or 2
        // here, since ArrayList.get throws for any other index.
        var active = _buttons.get(f_97732_.menuData.m_6413_(1));
        if (active != null) active.setState(WidgetState.Active);

        for (var b : _buttons) add(b);

        int imageSize = 12;
        // Centers each 12-pixel icon on its 24-pixel button: x = -30 + (16 - 12) / 2 = -28, so the
        // icon spans -28 to -16 with center -22, as the button spans -34 to -10; y works the same,
        // 6 + 2 = 8 against a button top of 2.
        add(new ImageWidget(this, new ResourceLocation("xycraft_core", "textures/gui/always_on.png")
                , -30 + ((16 - imageSize) / 2f), 6 + ((16 - imageSize) / 2f), imageSize, imageSize, 0xFFFFFFFF));
        add(new ImageWidget(this, new ResourceLocation("xycraft_core", "textures/gui/high_signal.png")
                , -30 + ((16 - imageSize) / 2f), 34 + ((16 - imageSize) / 2f), imageSize, imageSize, 0xFFFFFFFF));
        add(new ImageWidget(this, new ResourceLocation("xycraft_core", "textures/gui/pulse.png")
                , -30 + ((16 - imageSize) / 2f), 62 + ((16 - imageSize) / 2f), imageSize, imageSize, 0xFFFFFFFF));
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Moves the window color toward MenuData index 2 of the block entity's data, with the step
        // set by the UIInterpolationSpeed config value.
        _colorableWindow.lerpColor(m_6262_().BlockEntity.getData().MenuData.m_6413_(2), CoreConfig.UIInterpolationSpeed.get().floatValue());
    }

    /**
     * Returns false with no sound or packet when the clicked mode is already current; otherwise
     * plays the click sound and sends component 1 the new mode byte. It never writes menuData
     * itself, so the buttons change only when index 1 changes.
     */
    private boolean onModeClicked(byte mode) {
        int currentMode = f_97732_.menuData.m_6413_(1);
        if (mode == currentMode) return false;

        Minecraft.m_91087_()
                .m_91106_()
                .m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));

        XyCore.Network.send(new SBMenuComponentMessagePacket(1, new byte[]{mode}));
        return true;
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {

    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        // Only the slot whose f_40219_ is 27 + 9 + 9 = 45 is handled here, and for it the base
        // handler is skipped even when nothing is done; any other click goes to super.
        if (f_97734_ != null && f_97734_.f_40219_ == 27 + 9 + 9) {
            if (f_97732_.m_142621_().m_41619_()) {
                // With the modifier held, walks the nine slots before it, 36 to 44. For each one
                // whose m_6657_ is true, it sends a ghost-slot packet with (i, false, true) and
                // calls m_6654_ on it locally.
                if (ModifierKeyCapability.of(Utils.getClientPlayer())) {
                    for (int i = f_97734_.f_40219_ - 9; i < f_97734_.f_40219_; i++) {
                        if (f_97732_.m_38853_(i).m_6657_()) {
                            XyCore.Network.send(new SBGhostSlotClickPacket(i, false, true));
                            f_97732_.m_38853_(i).m_6654_();
                        }
                    }
                } else {
                    // Without the modifier, empties this slot, then sends an (i, true, false)
                    // packet for every slot from 36 to 45, this one included. All packets go out
                    // before any local m_6654_ call.
                    f_97734_.m_5852_(ItemStack.f_41583_);
                    for (int i = f_97734_.f_40219_ - 9; i <= f_97734_.f_40219_; i++) {
                        XyCore.Network.send(new SBGhostSlotClickPacket(i, true, false));
                    }
                    for (int i = f_97734_.f_40219_ - 9; i <= f_97734_.f_40219_; i++) {
                        f_97732_.m_38853_(i).m_6654_();
                    }
                }
                return true;
            }
            return false;
        }
        return super.m_6375_(x, y, button);
    }
}
