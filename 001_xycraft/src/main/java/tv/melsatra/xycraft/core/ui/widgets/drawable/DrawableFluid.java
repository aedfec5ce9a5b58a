/*
 * Shows the contents of one tank of a fluid handler as a tinted, tiled fluid sprite whose height
 * follows the fill ratio, optionally overlaid with a marker texture. On hover it adds tooltip
 * lines with the fluid name and amount, plus the capacity. The handler comes either from tank(),
 * which keeps a live handler and index that are read every frame, or from fluid(), which wraps one
 * stack in a tank exactly as large as that stack. Until one of these is called, nothing is drawn
 * and no tooltip lines are added.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import com.mojang.blaze3d.systems.RenderSystem;

import java.text.DecimalFormat;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.inventory.InventoryMenu;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.ui.TiledIcon;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.FluidUtils;
import tv.melsatra.xycraft.core.utils.Utils;

public class DrawableFluid extends DrawableWidget<DrawableFluid> {
    private final TextureAtlas _textureAtlas;
    /**
     * Null until tank() or fluid() runs; both drawWidget and appendToolTips skip their work while
     * it is null.
     */
    private IFluidHandler _fluidHandler;
    private int _tankIndex;
    private boolean _showCapacity = true;
    private boolean _showMarkers = true;

    private DrawableFluid() {
        _textureAtlas = (TextureAtlas) Minecraft.getInstance().getTextureManager().getTexture(InventoryMenu.BLOCK_ATLAS);
    }

    public static DrawableFluid create() {
        return new DrawableFluid();
    }

    public DrawableFluid tank(IFluidHandler handler, int index) {
        _fluidHandler = handler;
        _tankIndex = index;
        return this;
    }

    public DrawableFluid fluid(FluidStack fluid) {
        // The capacity equals the stack amount, so a non-empty stack always draws at a ratio of 1
        // and shows as a full tank.
        var tank = new FluidTank(fluid.getAmount());
        tank.setFluid(fluid);
        _fluidHandler = tank;
        return this;
    }

    public DrawableFluid showCapacity(boolean value) {
        this._showCapacity = value;
        return this;
    }

    public DrawableFluid showMarkers(boolean value) {
        this._showMarkers = value;
        return this;
    }

    /**
     * Uses grouping separators and at most three decimals. For example, 1500 mB becomes "1.5" and
     * 1234567 becomes "1,234,567".
     */
    private final static DecimalFormat _format = new DecimalFormat(",##0.###");

    @Override
    public void appendToolTips(double mouseX, double mouseY, List<Component> tooltip) {
        if (Visible && _fluidHandler != null && this.contains(mouseX, mouseY)) {
            FluidStack fluid = _fluidHandler.getFluidInTank(_tankIndex);

            // Holding shift or the modifier key switches both the amount line and the capacity
            // line to exact millibucket values.
            boolean showAdded = Screen.hasShiftDown() || ModifierKey.of(Utils.getClientPlayer());
            var component = Component.empty();

            // An empty tank shows a translated empty label instead of a name and amount.
            if (!fluid.isEmpty()) {
                component.append(fluid.getHoverName().plainCopy().append(": ").withStyle(Style.EMPTY.withColor(0xFFCC66)));
                formatFluidAmount(_format, showAdded, component, fluid.getAmount());
            } else {
                component.append(Component.translatable("gui.xycraft_machines.tank.empty"));
            }

            tooltip.add(component);

            int capacity = _fluidHandler.getTankCapacity(_tankIndex);
            // The capacity line is only added when capacity is shown.
            if (_showCapacity) {
                MutableComponent capacityComponent =
                        Component.translatable("gui.xycraft_machines.tank.capacity")
                                .append(": ")
                                .withStyle(Style.EMPTY.withColor(0x77BBFF));

                formatFluidAmount(_format, showAdded, capacityComponent, capacity);

                tooltip.add(capacityComponent);
            }
        }

        super.appendToolTips(mouseX, mouseY, tooltip);
    }

    /**
     * Used for amounts and capacities alike. Values of 1000 or more are shown in buckets unless
     * exact mode is on: 2500 gives "2.5 B", 999 gives "999 mB", and 2500 in exact mode gives
     * "2,500 mB".
     */
    private void formatFluidAmount(DecimalFormat format, boolean showAdded, MutableComponent component, int capacity) {
        component.append((capacity >= 1000) && !showAdded
                ? Component.literal(String.format("%s B", format.format(capacity / 1000d))).withStyle(ChatFormatting.GRAY)
                : Component.literal(String.format("%s mB", format.format(capacity))).withStyle(ChatFormatting.GRAY));
    }

    @Override
    protected void drawWidget(GuiGraphics graphics, float parentX, float parentY, double mouseX, double mouseY, int slotIndex) {
        if (_fluidHandler == null) return;

        var fluid = _fluidHandler.getFluidInTank(_tankIndex);
        var capacity = _fluidHandler.getTankCapacity(_tankIndex);

        // The tint colour and the still texture both come from the fluid type's client extension.
        var fluidInfo = IClientFluidTypeExtensions.of(fluid.getFluid());
        var color = fluidInfo.getTintColor(fluid);
        var rgb = ColorUtils.convertToRGBAVec(color);

        // Null for an empty tank; the draw below checks for it.
        var sprite = fluid.isEmpty() ? null : _textureAtlas.getSprite(fluidInfo.getStillTexture(fluid));

        RenderSystem.enableBlend();
        RenderSystem._setShaderTexture(0, _textureAtlas.location());

        var poseStack = graphics.pose();
        poseStack.pushPose();
        if (!fluid.isEmpty()) {
            // Fill fraction of the widget height; for example, 250 of 1000 gives 0.25.
            float ratio = (float) fluid.getAmount() / capacity;

            //Gases
            if (FluidUtils.isGas(fluid)) {
                rgb.w = Math.max((float) fluid.getAmount() / capacity, 0.05f);
                if (rgb.w < 0.999f) RenderSystem.enableBlend();
                ratio = 1f;
            }

            // Any non-empty tank is drawn at least 5% tall, so trace amounts stay visible: 10 of
            // 1000 gives 0.01, which is raised to 0.05.
            ratio = Math.max(ratio, 0.05f);
            graphics.setColor(rgb.x(), rgb.y(), rgb.z(), rgb.w());

            if (sprite != null) {
                // Only the sprite height is scaled by the ratio; the width and the tile
                // configuration use the full widget size.
                TiledIcon.render(
                        poseStack,
                        parentX + Dimensions.x,
                        parentY + Dimensions.y,
                        Dimensions.width,
                        ratio * Dimensions.height,
                        1.25f,
                        sprite,
                        new TiledIcon.TileConfiguration(false, Dimensions.width, Dimensions.height));
            }
        }

        // Reset before the markers so they are not tinted with the fluid colour.
        graphics.setColor(1f, 1f, 1f, 1f);

        if (_showMarkers) {
            RenderSystem.setShaderTexture(0, XyCore.resource("textures/gui/tank_markers.png"));

            // The V range grows with the widget height as height/16: a 48-tall widget maps V from
            // 0 to 3, while U stays 0..1.
            TiledIcon.innerBlit(
                    poseStack.last().pose(),
                    parentX + Dimensions.x,
                    parentX + Dimensions.x + Dimensions.width,
                    parentY + Dimensions.y,
                    parentY + Dimensions.y + Dimensions.height,
                    0,
                    0,
                    1f,
                    0f,
                    (float) Dimensions.height / 16f);
        }

        poseStack.popPose();
    }
}
