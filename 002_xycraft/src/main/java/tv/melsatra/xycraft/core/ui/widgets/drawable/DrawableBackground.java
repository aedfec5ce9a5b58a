/*
 * Background widget that draws two layers on each frame: a block-atlas sprite filling the widget
 * rectangle, then, when a hex texture is set, a tiled hex overlay on top of it. The constructor
 * looks up the sprite once and sets the default hex texture through texture(). texture() also
 * reads the image once to learn its pixel size for tiling. The draw path reuses these cached
 * values, so changing the overlay means calling texture() again rather than touching a field.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.ui.TiledIcon;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;

@SuppressWarnings("unused")
public class DrawableBackground extends DrawableWidget<DrawableBackground>
{
    /**
     * Resolved once at construction; every draw reuses the sprite taken from it.
     */
    private final TextureAtlas _textureAtlas;
    private final TextureAtlasSprite _cloudFXSprite;
    private @Nullable Identifier HexResource;
    /**
     * Pixel size of the hex image, starting at 256; it keeps its last value when texture() gets
     * null, a missing resource or an image that fails to read.
     */
    private int hexWidth = 256;
    private int hexHeight = 256;

    protected DrawableBackground()
    {
        _textureAtlas = Minecraft.getInstance().getAtlasManager().getAtlasOrThrow(AtlasIds.BLOCKS);
        _cloudFXSprite = _textureAtlas.getSprite(XyCore.id("block/cloudfx"));
        texture(XyCore.id("textures/gui/hex6.png"));
    }

    public static DrawableBackground create() { return new DrawableBackground(); }

    public DrawableBackground texture(@Nullable Identifier loc)
    {
        // Stored before any check, so a missing or unreadable resource still leaves the overlay
        // enabled with the previous size, while null turns the overlay off in drawWidget.
        HexResource = loc;
        if (loc == null) { return this; }

        var hexResource = Minecraft.getInstance().getResourceManager().getResource(HexResource);
        if (hexResource.isEmpty()) { return this; }

        // try-with-resources closes the stream and the NativeImage once its size has been read.
        try (var stream = hexResource.get().open(); var image = NativeImage.read(stream))
        {
            // Only the size is kept; the image itself is closed when the try block ends.
            hexWidth = image.getWidth();
            hexHeight = image.getHeight();
        }
        catch (IOException ignored) { }

        return this;
    }

    @Override
    public void drawWidget(GuiGraphicsExtractor graphics, float x, float y, double mouseX, double mouseY, int depth)
    {
        // Submitted first, so the hex overlay submitted afterwards lands on top of this sprite
        // fill.
        var element = new TileableRenderState(RenderPipelines.GUI_TEXTURED,
                                              _cloudFXSprite,
                                              graphics.pose(),
                                              x + Dimensions.x,
                                              y + Dimensions.y,
                                              Dimensions.width,
                                              Dimensions.height,
                                              1,
                                              1,
                                              1,
                                              1,
                                              Color,
                                              TileableRenderState.Config.DEFAULT,
                                              graphics.peekScissorStack());
        graphics.submitGuiElementRenderState(element);

        // Skipped entirely after texture(null).
        if (HexResource != null)
        {
            final var scale           = 1.25f;
            final var hexResolution   = 222f / 256f;
            // The horizontal repeat count follows the aspect ratio: a 100x50 widget gives 2 *
            // (222/256) * 1.25, about 2.17 repeats, while the vertical repeat stays at scale.
            final var repeatPerWidget = (Dimensions.width / Dimensions.height) * hexResolution * scale;

            // Tiles the hex image over the full widget rectangle using the cached image size,
            // tinted with a fixed color.
            TiledIcon.render(graphics,
                             x + Dimensions.x,
                             y + Dimensions.y,
                             Dimensions.width,
                             Dimensions.height,
                             scale,
                             0,
                             repeatPerWidget,
                             0,
                             scale,
                             hexWidth,
                             hexHeight,
                             new TiledIcon.TileConfiguration(true, Dimensions.width, Dimensions.height),
                             HexResource,
                             0xd23c3c3c);
        }
    }
}
