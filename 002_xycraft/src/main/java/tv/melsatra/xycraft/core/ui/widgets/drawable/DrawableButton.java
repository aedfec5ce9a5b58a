/*
 * Button widget built from up to three stacked textures, one for each ButtonLayer. Three maps
 * keyed by layer hold each layer's texture, whether it is shown, and its tint. create() fills all
 * three maps, while setLayer and setColor change only the last two. Each draw first recomputes the
 * Hovered flag from the mouse position, then submits every shown layer in enum order, so Active
 * and Hovered are submitted after Base.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import it.unimi.dsi.fastutil.objects.Reference2BooleanMap;
import it.unimi.dsi.fastutil.objects.Reference2BooleanOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2IntMap;
import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

public class DrawableButton extends DrawableWidget<DrawableButton>
{
    /**
     * Declaration order is submission order, because drawWidget iterates values().
     */
    @SuppressWarnings("unused")
    public enum ButtonLayer
    {
        Base,
        Active,
        Hovered
    }

    private final Reference2ObjectMap<ButtonLayer, Identifier> textureMap = new Reference2ObjectOpenHashMap<>();
    /**
     * Missing entries read as false through getOrDefault, so a layer without an entry is never
     * drawn.
     */
    private final Reference2BooleanMap<ButtonLayer>            renderMap  = new Reference2BooleanOpenHashMap<>();
    /**
     * Passed as the color of each layer's render state; create() sets every layer to -1.
     */
    private final Reference2IntMap<ButtonLayer>                colorMap   = new Reference2IntOpenHashMap<>();

    /**
     * Only create() fills the maps; with this constructor alone renderMap is empty and nothing is
     * drawn.
     */
    protected DrawableButton() { }

    /**
     * Hovered can be set here, but drawWidget overwrites it from the mouse position on every
     * frame; Base and Active keep whatever value is set.
     */
    public DrawableButton setLayer(ButtonLayer layer, boolean value)
    {
        renderMap.put(layer, value);
        return this;
    }

    /**
     * Reports false for a layer that has no entry.
     */
    public boolean getLayer(ButtonLayer layer) { return renderMap.getOrDefault(layer, false); }

    public DrawableButton setColor(ButtonLayer layer, int value)
    {
        colorMap.put(layer, value);
        return this;
    }

    /**
     * Starts with only Base shown and every layer's color at -1.
     */
    public static DrawableButton create()
    {
        var button = new DrawableButton();
        button.textureMap.put(ButtonLayer.Base, XyCore.id("textures/gui/button_base.png"));
        button.textureMap.put(ButtonLayer.Active, XyCore.id("textures/gui/button_active.png"));
        button.textureMap.put(ButtonLayer.Hovered, XyCore.id("textures/gui/button_hover.png"));

        button.renderMap.put(ButtonLayer.Base, true);
        button.renderMap.put(ButtonLayer.Active, false);
        button.renderMap.put(ButtonLayer.Hovered, false);

        button.colorMap.put(ButtonLayer.Base, -1);
        button.colorMap.put(ButtonLayer.Active, -1);
        button.colorMap.put(ButtonLayer.Hovered, -1);

        return button;
    }

    @Override
    public void drawWidget(GuiGraphicsExtractor graphics, float x, float y, double mouseX, double mouseY, int depth)
    {
        final var contains = contains(mouseX, mouseY);
        // Written into renderMap before the loop, so the hover state both drives this frame's
        // layers and is what getLayer(Hovered) reports afterwards.
        renderMap.put(ButtonLayer.Hovered, contains);

        for (var value : ButtonLayer.values())
        {
            if (renderMap.getOrDefault(value, false))
            {
                final Identifier location   = textureMap.get(value);
                final int        color      = colorMap.getInt(value);
                // The texture is fetched from the texture manager on each draw instead of being
                // cached.
                final var        texture    = Minecraft.getInstance().getTextureManager().getTexture(location);
                final var        textureSetup = TextureSetup.singleTexture(texture.getTextureView(), texture.getSampler());
                final var        element = new DrawableRenderState(RenderPipelines.GUI_TEXTURED,
                                                                   textureSetup,
                                                                   graphics.pose(),
                                                                   x + Dimensions.x,
                                                                   y + Dimensions.y,
                                                                   Dimensions.width,
                                                                   Dimensions.height,
                                                                   0,
                                                                   0,
                                                                   1,
                                                                   1,
                                                                   color,
                                                                   graphics.peekScissorStack());

                graphics.submitGuiElementRenderState(element);
            }
        }
    }
}
