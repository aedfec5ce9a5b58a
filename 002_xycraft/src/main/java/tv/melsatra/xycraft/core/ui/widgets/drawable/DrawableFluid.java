/*
 * Tank gauge widget that shows the fluid in one slot of a fluid resource handler, with optional
 * level markers and a hover tooltip. The handler comes from one of two calls. tank() keeps the
 * given handler, and amount and capacity are read from it again on every draw and tooltip. fluid()
 * wraps a single stack instead. drawWidget tints the fluid's still sprite and fills it to the
 * ratio of amount to capacity, then overlays the marker texture. appendToolTips adds the name and
 * amount, then the capacity, each printed in whole or milli units taken from the client config.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import java.text.DecimalFormat;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.client.fluid.FluidTintSource;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;

import org.joml.Vector4f;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.config.CoreClientConfig;
import tv.melsatra.xycraft.core.container.resources.ResourceContainer;
import tv.melsatra.xycraft.core.container.resources.builders.FluidResourceContainerBuilder;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKeyClient;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.utils.ClientFluidUtils;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.resources.FluidUtils;

@SuppressWarnings("unused")
public class DrawableFluid extends DrawableWidget<DrawableFluid>
{
    private final    TextureAtlas                            _textureAtlas;
    /**
     * Null until tank() or fluid() runs; while it is null, drawWidget draws nothing, markers
     * included, and no fluid lines are added to tooltips.
     */
    private @Nullable ResourceHandler<FluidResource> _fluidHandler;
    /**
     * Slot index used by every amount, capacity and resource lookup on the handler.
     */
    private          int                                     _tankIndex;
    private          boolean                                 _showCapacity = true;
    private          boolean                                 _showMarkers  = true;
    private final    Identifier                              markerResource;

    private DrawableFluid()
    {
        markerResource = XyCore.id("textures/gui/tank_markers.png");
        _textureAtlas = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS);
    }

    public static DrawableFluid create() { return new DrawableFluid(); }

    /**
     * Keeps the handler itself, so the gauge follows later changes to that slot.
     */
    public DrawableFluid tank(ResourceHandler<FluidResource> handler, int index)
    {
        _fluidHandler = handler;
        _tankIndex = index;
        return this;
    }

    /**
     * The container's capacity equals the stack's amount, so the gauge draws full and the tooltip
     * shows a capacity equal to the amount.
     */
    public DrawableFluid fluid(FluidStack fluid)
    {
        final ResourceContainer<FluidResource> container = FluidResourceContainerBuilder.from(fluid).capacity(fluid.getAmount()).build();
        _fluidHandler = container.asHandler();
        return this;
    }

    public DrawableFluid showCapacity(boolean value)
    {
        _showCapacity = value;
        return this;
    }

    public DrawableFluid showMarkers(boolean value)
    {
        _showMarkers = value;
        return this;
    }

    /**
     * Groups thousands and keeps up to three decimals, with separators taken from the default
     * locale: 2500/1000 prints 2.5, and 12345 prints 12,345 in an English locale.
     */
    private static final DecimalFormat _format = new DecimalFormat(",##0.###");

    @Override
    public void appendToolTips(double mouseX, double mouseY, List<Component> tooltip)
    {
        // Fluid lines appear only while the widget is visible, bound to a handler and under the
        // mouse; otherwise only the base class's lines are added.
        if (Visible && _fluidHandler != null && contains(mouseX, mouseY))
        {
            final var fluid     = _fluidHandler.getResource(_tankIndex);
            // Holding Shift or the modifier key forces exact milli-unit amounts.
            final var showAdded = Minecraft.getInstance().hasShiftDown() || ModifierKeyClient.of();

            MutableComponent component = Component.empty();
            if (!fluid.isEmpty())
            {
                component.append(fluid.getHoverName().plainCopy().append(": ").withStyle(Style.EMPTY.withColor(0xFFCC66)));
                formatFluidAmount(showAdded, component, _fluidHandler.getAmountAsInt(_tankIndex));
            }
            else
            {
                // An empty slot shows a single translated line in place of the name and amount.
                component.append(Component.translatable("gui.xycraft_machines.tank.empty"));
            }

            tooltip.add(component);

            // Capacity is queried for the current resource even when the slot is empty.
            int capacity = _fluidHandler.getCapacityAsInt(_tankIndex, fluid);
            if (_showCapacity)
            {
                final var capacityComponent = Component.translatable("gui.xycraft_machines.tank.capacity").append(": ").withStyle(Style.EMPTY.withColor(0x77BBFF));
                formatFluidAmount(showAdded, capacityComponent, capacity);
                tooltip.add(capacityComponent);
            }
        }

        // Runs on every call, after this widget's own lines.
        super.appendToolTips(mouseX, mouseY, tooltip);
    }

    private void formatFluidAmount(boolean showAdded, MutableComponent component, int amount)
    {
        final CoreClientConfig.MeasuringUnit unit = XyCore.ClientConfig.FluidUnit.get();
        // Amounts of 1000 or more print in whole units unless showAdded is set: 2500 gives 2.5 in
        // Unit, while 999, or 2500 with Shift held, stay in MilliUnit as 999 and 2,500.
        component.append(amount >= 1000 && !showAdded
                    ? Component.literal(String.format("%s %s", _format.format((double) amount / 1000), unit.Unit)).withStyle(ChatFormatting.GRAY)
                    : Component.literal(String.format("%s %s", _format.format(amount), unit.MilliUnit)).withStyle(ChatFormatting.GRAY));
    }

    @Override
    protected void drawWidget(GuiGraphicsExtractor graphics, float x, float y, double mouseX, double mouseY, int depth)
    {
        // Returning here also skips the markers below.
        if (_fluidHandler == null) { return; }
        final var fluid = _fluidHandler.getResource(_tankIndex);
        if (!fluid.isEmpty())
        {
            final int           fluidAmount = _fluidHandler.getAmountAsInt(_tankIndex);
            final FluidStack    fluidStack  = fluid.toStack(fluidAmount);
            final int           capacity    = _fluidHandler.getCapacityAsInt(_tankIndex, fluid);
            final Fluid         fluidType   = fluid.value();
            final FluidModel    fluidModel  = ClientFluidUtils.getFluidModel(fluidType);
            final FluidTintSource tintSource = fluidModel.fluidTintSource();
            // Falls back to 0xFFFFFFFF when the fluid model has no tint source.
            final int           color      = tintSource != null ? tintSource.colorAsStack(fluidStack) : 0xFFFFFFFF;
            final Vector4f      rgba       = ColorUtils.convertToRGBAVec(color);
            final TextureAtlasSprite sprite = fluidModel.stillMaterial().sprite();
            // Filled share of the widget height: 4000 of 16000 gives 0.25.
            float               fluidHeight = (float) fluidAmount / capacity;

            // Gases fill the full height and show their amount through alpha instead, floored at
            // 0.05: 100 of 4000 gives 0.025, which is raised to 0.05.
            if (FluidUtils.isGas(fluidStack))
            {
                rgba.w = Math.max((float) fluidAmount / capacity, 0.05f);
                fluidHeight = 1;
            }

            // Keeps a visible sliver for tiny amounts: 10 of 16000 is 0.000625, which is raised to
            // 0.01.
            fluidHeight = Math.max(fluidHeight, 0.01f);
            // A slot whose resource is set but whose amount is zero draws no fluid.
            if (fluidAmount > 0)
            {
                final int scale = 2;
                TileableRenderState.submit(graphics,
                       RenderPipelines.GUI_TEXTURED,
                       sprite,
                       x + Dimensions.x,
                       y + Dimensions.y,
                       Dimensions.width,
                       Dimensions.height,
                       scale,
                       scale,
                       1f,
                       fluidHeight,
                       ColorUtils.convertToARGB(rgba),
                       TileableRenderState.Config.FLIP_Y);
            }
        }

        // Submitted after the fluid so the markers go on top; the last argument grows with height,
        // giving 3 for a 48-high widget.
        if (_showMarkers)
        {
            AbstractTexture texture      = Minecraft.getInstance().getTextureManager().getTexture(markerResource);
            var             textureSetup = TextureSetup.singleTexture(texture.getTextureView(), texture.getSampler());

            DrawableRenderState.submit(graphics,
                   RenderPipelines.GUI_TEXTURED,
                   textureSetup,
                   x + Dimensions.x,
                   y + Dimensions.y + 1,
                   Dimensions.width,
                   Dimensions.height,
                   0,
                   0,
                   1,
                   Dimensions.height / 16f,
                   Color);
        }
    }
}
