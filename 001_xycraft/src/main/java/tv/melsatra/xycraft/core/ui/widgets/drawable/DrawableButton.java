/*
 * Draws a button as up to three stacked textured layers (base, active and hovered), each with its
 * own visibility flag and packed colour tint, held in enum-keyed maps. create() fills all three
 * maps: default textures, only the base layer visible, and every tint at full value. Each frame,
 * drawWidget recomputes the hovered flag from the mouse. It then draws each visible layer in enum
 * order, so later layers cover earlier ones.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.objects.Reference2BooleanMap;
import it.unimi.dsi.fastutil.objects.Reference2BooleanOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.ui.TiledIcon;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.utils.ColorUtils;

public class DrawableButton
        extends DrawableWidget<DrawableButton> {
    public enum ButtonLayer {
        Base,
        Active,
        Hovered
    }

    private final Reference2ObjectMap<ButtonLayer, ResourceLocation> textureMap;
    /**
     * A layer missing from this map counts as hidden in both getLayer and drawWidget.
     */
    private final Reference2BooleanMap<ButtonLayer> renderMap;
    private final Reference2IntMap<ButtonLayer> colorMap;

    private DrawableButton() {
        textureMap = new Reference2ObjectOpenHashMap<>();
        renderMap = new Reference2BooleanOpenHashMap<>();
        colorMap = new Reference2IntOpenHashMap<>();
    }

    /**
     * Setting Hovered here does not last, because drawWidget overwrites it from the mouse position
     * every frame.
     */
    public DrawableButton setLayer(ButtonLayer layer, boolean value) {
        renderMap.put(layer, value);
        return this;
    }

    public boolean getLayer(ButtonLayer layer) {
        return renderMap.getOrDefault(layer, false);
    }

    /**
     * The packed int is turned into an RGBA vector by ColorUtils at draw time.
     */
    public DrawableButton setColor(ButtonLayer layer, int value) {
        colorMap.put(layer, value);
        return this;
    }

    public static DrawableButton create() {
        final var button = new DrawableButton();

        //Textures
        button.textureMap.put(ButtonLayer.Base, XyCore.resource("textures/gui/button_base.png"));
        button.textureMap.put(ButtonLayer.Active, XyCore.resource("textures/gui/button_active.png"));
        button.textureMap.put(ButtonLayer.Hovered, XyCore.resource("textures/gui/button_hover.png"));

        //Visibility
        button.renderMap.put(ButtonLayer.Base, true);
        button.renderMap.put(ButtonLayer.Active, false);
        button.renderMap.put(ButtonLayer.Hovered, false);

        // Every channel is at its maximum, so the layers draw untinted and opaque until setColor
        // changes them.
        button.colorMap.put(ButtonLayer.Base, 0xFFFFFFFF);
        button.colorMap.put(ButtonLayer.Active, 0xFFFFFFFF);
        button.colorMap.put(ButtonLayer.Hovered, 0xFFFFFFFF);

        return button;
    }

    @Override
    public void drawWidget(GuiGraphics graphics, float parentX, float parentY, double mouseX, double mouseY, int slotIndex) {
        final var isHovered = this.contains(mouseX, mouseY);
        // The hover state is written into the visibility map, so the hovered layer appears only
        // while the mouse is over the widget.
        renderMap.put(ButtonLayer.Hovered, isHovered);

        RenderSystem.enableBlend();

        // values() yields Base, Active, Hovered, and that is the paint order, so the hover texture
        // sits on top.
        for (var layer : ButtonLayer.values()) {
            if (!renderMap.getOrDefault(layer, false)) continue;

            var texture = textureMap.get(layer);
            var color = colorMap.getInt(layer);

            var rgba = ColorUtils.convertToRGBAVec(color);

            graphics.setColor(rgba.x, rgba.y, rgba.z, rgba.w);
            RenderSystem._setShaderTexture(0, texture);
            // The full texture is stretched once over the widget rectangle, offset by the parent
            // origin.
            TiledIcon.innerBlit(
                    graphics,
                    parentX + Dimensions.x,
                    parentX + Dimensions.x + Dimensions.width,
                    parentY + Dimensions.y,
                    parentY + Dimensions.y + Dimensions.height,
                    0,
                    0,
                    1f,
                    0f,
                    1f);

            // Reset after each layer so that one layer's tint never carries into the next draw.
            graphics.setColor(1f, 1f, 1f, 1f);
        }
    }
}
