/*
 * Client screen for a TankMenu: framed windows, a tank gauge, chevron icons and two slot icons,
 * with a local FluidTank that mirrors the menu's tank. The gauge reads from that FluidTank.
 * updateTank refills it from the fluid NBT on the menu's hidden slot item, at the end of m_7856_
 * and on each m_181908_ call. Capacity is copied once, in the constructor, from the menu's tank.
 */
package tv.melsatra.xycraft.machines.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.DyeColor;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.content.CustomColors;
import tv.melsatra.xycraft.core.content.capabilities.player.ColorCapability;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.widget.ImageWidget;
import tv.melsatra.xycraft.core.ui.widget.TankWidget;
import tv.melsatra.xycraft.core.ui.widget.WindowWidget;
import tv.melsatra.xycraft.core.utils.ColorSource;
import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.core.utils.container.FancySlot;

public class TankUI extends BaseMenuUI<TankMenu> {
    /**
     * Starts empty with capacity 0; the constructor sets the real capacity and updateTank replaces
     * the fluid.
     */
    private final FluidTank tank = new FluidTank(0);

    ImageWidget image;

    public TankUI(TankMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, 200, 192);
        tank.setCapacity(menu.tank.getTankCapacity(0));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        var background = new NineSlicedResource(new ResourceLocation("xycraft_core", "textures/gui/sliced/border.png"));
        var thinBorder = new NineSlicedResource(new ResourceLocation("xycraft_core", "textures/gui/sliced/border_thin.png"));
        // This local tank is the gauge's nine-sliced frame and hides the field of the same name.
        // The TankWidget below gets both: the frame as tank and the fluid as this.tank.
        var tank = new NineSlicedResource(new ResourceLocation("xycraft_core", "textures/gui/sliced/tank.png"));

        var cheveron = new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_full.png");
        var cheveronGlow = new ResourceLocation("xycraft_machines", "textures/gui/icons/arrow_glow.png");

        add(new WindowWidget(this, background, 0, 94, this.f_97726_, 104, ColorCapability.colorOf(Utils.getClientPlayer())));
        add(new WindowWidget(this, background, 16, -8, this.f_97726_ - 32, 100, CustomColors.Blue.getColor()));
        add(new WindowWidget(this, thinBorder, 72 - 4, 2, 63, 80, new ColorSource.Dye(DyeColor.LIGHT_GRAY).getColor()));

        // Gauge at x 77, y 11, 45 wide and 62 tall. It is centered in the window above: the window
        // spans 68 to 131 and the gauge 77 to 122, both centered on 99.5.
        add(new TankWidget(this, tank, this.tank, 0, 72 + 5, 11, 45, 62));

        final int inputColor = 0x6688BBFF;
        final int outputColor = 0x66FFAA22;
        final int greyColor = 0x77AAAAAA;

        // Top Chevrons
        var widget = new ImageWidget(this, cheveron, 40 + 16, 18, 12, 12, inputColor);
        // Each chevron is two images at the same spot, the full arrow then its glow, in one color:
        // inputColor at x 56 and outputColor at x 132.
        add(widget);

        widget = new ImageWidget(this, cheveronGlow, 40 + 16, 18, 12, 12, inputColor);
        add(widget);

        widget = new ImageWidget(this, cheveron, 116 + 16, 18, 12, 12, outputColor);
        add(widget);

        widget = new ImageWidget(this, cheveronGlow, 116 + 16, 18, 12, 12, outputColor);
        add(widget);

        // Smaller Rotated Chevrons
        widget = new ImageWidget(this, cheveron, 32 + 8, 36.5f, 12, 12, greyColor);
        // Rotation is set on each widget's data before add, and both the arrow and its glow get 90
        // so the pair stays aligned.
        widget.getData().Rotation = 90;
        add(widget);
        widget = new ImageWidget(this, cheveronGlow, 32 + 8, 36.5f, 12, 12, greyColor);
        widget.getData().Rotation = 90;
        add(widget);

        widget = new ImageWidget(this, cheveron, 140 + 8, 36.5f, 12, 12, greyColor);
        widget.getData().Rotation = 90;
        add(widget);
        widget = new ImageWidget(this, cheveronGlow, 140 + 8, 36.5f, 12, 12, greyColor);
        widget.getData().Rotation = 90;
        add(widget);

        // Collects the FancySlot instances in f_38839_ order. The icons below use entries 0 and 2,
        // so at least three are needed, and changing the slot creation order in TankMenu moves the
        // icons.
        var slotGroup = f_97732_.f_38839_.stream()
                .filter(FancySlot.class::isInstance)
                .toArray(FancySlot[]::new);

        // Placed one pixel inside the slot's f_40220_ and f_40221_ position, 14 by 14.
        add(new ImageWidget(this,
                new ResourceLocation("xycraft_machines", "textures/gui/icons/liquid.png"),
                slotGroup[0].f_40220_ + 1, slotGroup[0].f_40221_ + 1, 14, 14, 0x4488BBFF));
        add(new ImageWidget(this,
                new ResourceLocation("xycraft_machines", "textures/gui/icons/bucket.png"),
                slotGroup[2].f_40220_ + 1, slotGroup[2].f_40221_ + 1, 14, 14, 0x44E78122));

        // Loads the fluid at build time too, so the gauge has it before the first m_181908_ call.
        updateTank();
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        updateTank();
    }

    private void updateTank() {
        // m_41784_ gives the hidden slot item's tag, and loadFluidStackFromNBT reverses
        // TankMenu.makeFluidItem; setFluid leaves the capacity from the constructor as it is.
        tank.setFluid(FluidStack.loadFluidStackFromNBT(f_97732_.tankContainer.get(0).m_41784_()));
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        int left = (this.f_96543_ - this.f_97726_) / 2 - 138;
        int relY = (this.f_96544_ - this.f_97727_) / 2 - 26;
    }
}
