/*
 * Draws one texture inside the widget's bounds, either stretched once or repeated as tiles. The
 * builder methods set the texture, the tiling flag, the tile size and the padding, and drawWidget
 * reads them on each frame. The stretched path queues a DrawableRenderState that covers the full
 * 0..1 UV range, tinted by Color. The tiled path hands the same bounds, texture and tile size to
 * TiledIcon.render and does not use the padding.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.ui.TiledIcon;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.ui.widgets.MutableRectangle;

public class DrawableImage extends DrawableWidget<DrawableImage> {
    private Identifier _texture = XyCore.id("textures/gui/always_on.png");
    /**
     * Padding grows the stretched quad instead of shrinking it: x and y shift the origin by half
     * their value, and width and height are added to the size.
     */
    private final MutableRectangle _padding = new MutableRectangle(0f, 0f, 0f, 0f);
    private boolean _tiled = false;
    /**
     * Tile size handed to TiledIcon; only the tiled path reads these, and both start at 16.
     */
    private int textureWidth = 16;
    private int textureHeight = 16;

    private DrawableImage() {
    }

    public static DrawableImage create() {
        return new DrawableImage();
    }

    public DrawableImage texture(Identifier resource) {
        _texture = resource;
        return this;
    }

    public DrawableImage setScale(int width, int height) {
        this.textureWidth = width;
        this.textureHeight = height;
        return this;
    }

    /**
     * Sets the tiling flag and then delegates; the single-argument overload leaves whatever flag
     * was set before.
     */
    public DrawableImage texture(Identifier resource, boolean isTiled) {
        _tiled = isTiled;
        return texture(resource);
    }

    public DrawableImage padding(float x, float y, float width, float height) {
        _padding.x = x;
        _padding.y = y;
        _padding.width = width;
        _padding.height = height;
        return this;
    }

    @Override
    public void drawWidget(GuiGraphicsExtractor graphics, float parentX, float parentY, double mouseX, double mouseY, int alpha) {
        if (!_tiled) {
            AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(_texture);
            TextureSetup textureSetup = TextureSetup.singleTexture(texture.getTextureView(), texture.getSampler());
            // With a 16x16 widget at (0,0) and padding(4, 4, 4, 4), the quad starts at (2, 2) and
            // is 20x20, so it reaches past the widget bounds.
            DrawableRenderState element = new DrawableRenderState(
                RenderPipelines.GUI_TEXTURED, textureSetup, graphics.pose(),
                parentX + Dimensions.x + _padding.x / 2f,
                parentY + Dimensions.y + _padding.y / 2f,
                Dimensions.width + _padding.width,
                Dimensions.height + _padding.height,
                0, 0, 1, 1, Color, graphics.peekScissorStack()
            );
            graphics.submitGuiElementRenderState(element);
        } else {
            TiledIcon.render(
                graphics,
                parentX + Dimensions.x, parentY + Dimensions.y,
                Dimensions.width, Dimensions.height,
                1f,
                0f, 1f, 0f, 1f,
                textureWidth, textureHeight,
                new TiledIcon.TileConfiguration(true, Dimensions.width, Dimensions.height),
                _texture,
                Color
            );
        }
    }

}
