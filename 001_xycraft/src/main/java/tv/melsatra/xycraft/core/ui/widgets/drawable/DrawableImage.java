/*
 * Draws one texture in the widget's colour tint. It is either stretched once over the padded
 * widget rectangle or tiled across the unpadded rectangle using a texture pixel size. Chained
 * setters choose the texture, the tiling flag, the padding and that size. drawWidget enables
 * blending and sets the tint back to white when it finishes.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.ui.TiledIcon;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.ui.widgets.MutableRectangle;
import tv.melsatra.xycraft.core.utils.ColorUtils;

public class DrawableImage extends DrawableWidget<DrawableImage> {
    private ResourceLocation _texture;
    /**
     * The padding values are added to the edges: x and y move the left and top, while width and
     * height move the right and bottom. For example, padding 2,2,-2,-2 on a 20-wide image at 0
     * draws from 2 to 18.
     */
    private final MutableRectangle _padding;
    private boolean _tiled;

    /**
     * The texture pixel size, used only in tiled mode; it stays 16 by 16 unless setScale changes
     * it.
     */
    private int textureWidth = 16;
    private int textureHeight = 16;

    private DrawableImage() {
        _texture = XyCore.resource("textures/gui/always_on.png");
        _padding = new MutableRectangle(0, 0, 0, 0);
        _tiled = false;
    }

    public static DrawableImage create() {
        return new DrawableImage();
    }

    public DrawableImage texture(ResourceLocation resource) {
        _texture = resource;
        return this;
    }

    public DrawableImage setScale(int width, int height) {
        textureWidth = width;
        textureHeight = height;
        return this;
    }

    /**
     * Sets the tiling flag and then the texture. The one-argument overload leaves tiling as it
     * was.
     */
    public DrawableImage texture(ResourceLocation resource, boolean isTiled) {
        _tiled = isTiled;
        return this.texture(resource);
    }

    public DrawableImage padding(float x, float y, float width, float height) {
        _padding.x = x;
        _padding.y = y;
        _padding.width = width;
        _padding.height = height;
        return this;
    }

    @Override
    public void drawWidget(GuiGraphics graphics, float parentX, float parentY, double mouseX, double mouseY, int slotIndex) {
        RenderSystem.enableBlend();

        var rgba = ColorUtils.convertToRGBAVec(Color);
        graphics.setColor(rgba.x, rgba.y, rgba.z, rgba.w);
        RenderSystem._setShaderTexture(0, _texture);

        if (!_tiled) {
            // The full texture is stretched once over the padded rectangle.
            TiledIcon.innerBlit(
                    graphics,
                    parentX + Dimensions.x + _padding.x,
                    parentX + Dimensions.x + Dimensions.width + _padding.width,
                    parentY + Dimensions.y + _padding.y,
                    parentY + Dimensions.y + Dimensions.height + _padding.height,
                    0,
                    0,
                    1f,
                    0f,
                    1f);
        } else {
            // Tiled mode ignores the padding and covers the whole widget rectangle.
            TiledIcon.render(
                    graphics.pose(),
                    parentX + Dimensions.x, parentY + Dimensions.y,
                    Dimensions.width, Dimensions.height,
                    1f,
                    0,
                    1f,
                    0f,
                    1f,
                    textureWidth,
                    textureHeight,
                    new TiledIcon.TileConfiguration(true, Dimensions.width, Dimensions.height));
        }

        graphics.setColor(1f, 1f, 1f, 1f);
    }
}
