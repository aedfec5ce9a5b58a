/*
 * Builds the client screen for a one-slot fluid tank. A tank window is flanked by four arrows, and
 * the standard player inventory panel sits below. The fluid widget does not read the menu
 * directly. It draws from a private client-side container, _tank, which updateTank refills from
 * the menu's item slot once after the layout is built and again on every container tick. Every x
 * coordinate is shifted left by the same offset, so the tank and arrows move together.
 */
package tv.melsatra.xycraft.machines.gui.client;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.container.resources.IResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.FluidResourceContainerBuilder;
import tv.melsatra.xycraft.core.content.registries.CoreItemDataComponents;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.slots.FancySlot;
import tv.melsatra.xycraft.core.ui.widgets.DrawableUtils;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableBackground;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFluid;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableFrame;
import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableImage;
import tv.melsatra.xycraft.core.utils.resources.Quantified;
import tv.melsatra.xycraft.machines.XyMachines;
import tv.melsatra.xycraft.machines.gui.TankMenu;

public class TankUI extends BaseMenuUI<TankMenu> {

    /**
     * Holds one slot, with capacity taken from the menu's tank when the screen is constructed.
     * Later capacity changes on the menu are not reflected here.
     */
    private final IResourceContainer<FluidResource> _tank;

    public TankUI(TankMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, 200, 192);
        // Capacity is read for slot 0 with FluidResource.EMPTY as the resource, and it is fixed
        // once build() returns.
        _tank = FluidResourceContainerBuilder.ofSize(1)
            .capacity(menu.tank.getCapacityAsInt(0, FluidResource.EMPTY))
            .build();
    }

    @Override
    protected void init() {
        super.init();

        var glowArrowLoc = XyMachines.id("textures/gui/icons/arrow_glow.png");
        var arrowFullLoc = XyMachines.id("textures/gui/icons/arrow_full.png");
        var fluidSymLoc = XyMachines.id("textures/gui/icons/liquid.png");
        var bucketSymLoc = XyMachines.id("textures/gui/icons/bucket.png");
        var tankLoc = new NineSlicedResource(XyCore.id("textures/gui/sliced/tank_new.png"));
        var thinBorder = new NineSlicedResource(XyCore.id("textures/gui/sliced/border_thin.png"));

        // Colors are ARGB. The glow tints use alpha 0x66 (about 40% opacity) and the base tints
        // use 0xCC (about 80%), so the glow image shows faintly around the stronger inner arrow.
        var inputColorGlow = 0x6688BBFF;
        var inputColorBase = 0xCC3366BB;

        var outputColorGlow = 0x66FFAA22;
        var outputColorBase = 0xCCAA6622;

        var genericColorGlow = 0x999D9D97;
        var genericColorBase = 0xDD474F52;

        var slotGroup = menu
            .slots.stream()
            .filter(FancySlot.class::isInstance)
            .toArray(FancySlot[]::new);

        // Subtracted from each x position below. For example, the tank window at 70 lands at 55
        // and the first arrow at 57 lands at 42.
        var offset = 15;

        // The top frame starts 8 pixels above the origin, is 100 high and is squashed to 85%
        // horizontally. Inside the tank window, the tank frame first paints an opaque dark gray
        // (0xFF434343) rectangle, then its sliced texture. It is inset by the window padding plus
        // 3 and shrunk by padding minus 10. The fluid widget fills it and shows slot 0 of _tank.
        // The arrows sit at x 42 and 116 (input and output, y 26), and at 25 and 133 (rotated, y
        // 44).
        rootCanvas.addChild(DrawableFrame::create, frame -> frame
                .dimensions(0, -8, 1, 100)
                .fillParentHorizontal()
                .scale(0.85f, 1f)
                .addChild(DrawableBackground::create, BaseMenuUI::backgroundFillWithPlayerColor)
                .addChild(DrawableFrame::create, tankWindow -> tankWindow
                    .texture(thinBorder)
                    .dimensions(70 - offset, 10, 60, 80)
                    .addChild(DrawableBackground::create, bgrnd -> bgrnd
                        .fillParent()
                        .color(genericColorGlow)
                    )
                    .addChild(DrawableFrame::create, tankFrame -> tankFrame
                        .texture(tankLoc)
                        .fillParent()
                        .onPreDraw((widget, graphics, x, y, mouseX, mouseY, depth) -> graphics.fill(
                            (int) x,
                            (int) y,
                            (int) (x + widget.Dimensions.x + widget.Dimensions.width),
                            (int) (y + widget.Dimensions.y + widget.Dimensions.height),
                            0xFF434343
                        ))
                        .move(
                            tankWindow.Padding.x + 3f,
                            tankWindow.Padding.y + 3f
                        )
                        .offsetSize(
                            tankWindow.Padding.width - 10f,
                            tankWindow.Padding.height - 10f
                        )
                        .paddingOverride(1, 1, -1, -1)
                        .addChild(DrawableFluid::create, fluid -> fluid
                            .fillParent()
                            .offsetSize(tankFrame.Padding.width, tankFrame.Padding.height)
                            .tank(_tank.asHandler(), 0)
                        )
                    )
                )
                .addChild(DrawableImage::create, arrow -> handleArrow(arrow, 57 - offset, 26, glowArrowLoc, arrowFullLoc, inputColorGlow, inputColorBase, false))
                .addChild(DrawableImage::create, arrow -> handleArrow(arrow, 131 - offset, 26, glowArrowLoc, arrowFullLoc, outputColorGlow, outputColorBase, false))
                .addChild(DrawableImage::create, arrow -> handleArrow(arrow, 40 - offset, 44, glowArrowLoc, arrowFullLoc, genericColorGlow, genericColorBase, true))
                .addChild(DrawableImage::create, arrow -> handleArrow(arrow, 148 - offset, 44, glowArrowLoc, arrowFullLoc, genericColorGlow, genericColorBase, true))
            )
            .addChild(DrawableFrame::create, this::defaultPlayerPanel);

        // Runs once here so the fluid appears on the first frame, not only after the first
        // container tick.
        updateTank();
    }

    /**
     * Creates a 12 by 12 arrow as two stacked images: the glow texture with the glow tint, and a
     * child full arrow that fills it with the base tint. When isRotated is true, a pre-draw hook
     * has DrawableUtils.rotate90 turn the arrow before drawing.
     */
    private static void handleArrow(DrawableImage arrow, int x, int y, Identifier glowArrowLoc, Identifier arrowFullLoc, int inputColorGlow, int inputColorBase, boolean isRotated) {
        arrow
            .dimensions(x, y, 12, 12)
            .color(inputColorGlow)
            .texture(glowArrowLoc)
            .addChild(DrawableImage::create, subArrow -> subArrow
                .fillParent()
                .color(inputColorBase)
                .texture(arrowFullLoc)
            );
        if (isRotated) arrow.onPreDraw((widget, graphics, posX, posY, mouseX, mouseY, depth) -> DrawableUtils.rotate90(widget, graphics, posX, posY, mouseX, mouseY, depth));
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Refreshing here keeps _tank in step with the menu's slot between frames.
        updateTank();
    }

    /**
     * Reads the item in slot 0 of the menu's tank container and takes its single-fluid-content
     * component. If the component is absent it falls back to SimpleFluidContent.EMPTY, so an empty
     * or plain item shows an empty tank. The content is turned into a separate stack with copy(),
     * wrapped by Quantified.of, and stored in slot 0 of _tank.
     */
    private void updateTank() {
        final var fluidStack = menu.tankContainer
            .get(0)
            .resource()
            .getOrDefault(CoreItemDataComponents.SINGLE_FLUID_CONTENT, SimpleFluidContent.EMPTY)
            .copy();

        _tank.set(0, Quantified.of(fluidStack));
    }
}
