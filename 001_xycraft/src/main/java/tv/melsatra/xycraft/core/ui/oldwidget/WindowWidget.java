/*
 * Draws a window background in three layers. The first is a cloud sprite from the block atlas,
 * tiled in mirrored mode and tinted by the widget colour. The second is a dark, semi-transparent
 * hex pattern tiled over the same area. The third is a nine-sliced frame drawn on top at full
 * colour. The constructor resolves the atlas sprite and reads the hex image's pixel size once, so
 * render only has to bind textures and tile. lerpColor lets a caller move the tint toward a target
 * colour over several calls.
 */
package tv.melsatra.xycraft.core.ui.oldwidget;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector4f;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.data.CoreResources;
import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.NineSlicedResource;
import tv.melsatra.xycraft.core.ui.TiledIcon;
import tv.melsatra.xycraft.core.utils.ColorUtils;

public class WindowWidget implements IWidget.Background
{
    private final IWidget.Data _data;
    private final NineSlicedResource _window;
    private final TextureAtlas _textureAtlas;
    private final TextureAtlasSprite _cloudFXSprite;
    private int _color;
    /**
     * The hex texture is bound directly by its location, not through the atlas.
     */
    private final ResourceLocation HexResource;
    /**
     * Tile size in pixels for the hex pattern; it stays 256 by 256 when the image is missing or
     * cannot be read.
     */
    private int hexWidth = 256;
    private int hexHeight = 256;

    public WindowWidget(BaseMenuUI<?> ui, NineSlicedResource resource, float x, float y, float width, float height, int color)
    {
        // The requested size goes through the frame's getMinWidth and getMinHeight before it is
        // stored in Dimensions.
        this._data = new Data(ui, x, y, resource.getMinWidth(width), resource.getMinHeight(height));
        this._window = resource;
        this._color = color;
        // The cloud sprite lives in the block atlas, so render binds the atlas and tiles using the
        // sprite's UV bounds.
        this._textureAtlas = (TextureAtlas) Minecraft.getInstance().getTextureManager().getTexture(InventoryMenu.BLOCK_ATLAS);
        this._cloudFXSprite = this._textureAtlas.getSprite(CoreResources.CloudFX);

        this.HexResource = XyCore.resource("textures/gui/hex6.png");
        var hexResource = Minecraft.getInstance().getResourceManager().getResource(this.HexResource);
        if (hexResource.isEmpty())
        {
            return;
        }

        // try-with-resources closes the stream and frees the native image once its size has been read.
        try (var stream = hexResource.get().open(); NativeImage image = NativeImage.read(stream))
        {
            this.hexWidth = image.getWidth();
            this.hexHeight = image.getHeight();
        }
        catch (IOException ignored)
        {
        }
    }

    public void setColor(int color)
    {
        _color = color;
    }

    /**
     * Converts both colours to RGBA vectors and passes them to ColorUtils.lerp with stepAmount.
     * Only when lerp returns true is currentVec packed back into ARGB and stored, and that same
     * result is returned.
     */
    public boolean lerpColor(int targetColor, float stepAmount)
    {
        int current = getColor();
        Vector4f targetVec = ColorUtils.convertToRGBAVec(targetColor);
        Vector4f currentVec = ColorUtils.convertToRGBAVec(current);

        if (ColorUtils.lerp(currentVec, targetVec, stepAmount))
        {
            setColor(ColorUtils.convertToARGB(currentVec));
            return true;
        }

        return false;
    }

    public int getColor()
    {
        return this._color;
    }

    @Override
    @NotNull
    public IWidget.Data getData()
    {
        return this._data;
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks)
    {
        Vector4f rgba = ColorUtils.convertToRGBAVec(_color);
        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        {
            RenderSystem.enableBlend();
            RenderSystem.setShaderTexture(0, this._textureAtlas.location());
            {
                RenderSystem.setShaderColor(rgba.x(), rgba.y(), rgba.z(), rgba.w());

                poseStack.pushPose();
                {
                    poseStack.translate(4, 4, 0); //push window in some from out border so clouds don't go outside
                    // Width and height shrink by 8 to match the 4 pixel inset on each side.
                    // Mirrored tiling with max values equal to that size anchors the full cloud
                    // tiles at the bottom-right and puts the cropped strips at the top and left.
                    TiledIcon.render(poseStack, 0, 0, _data.Dimensions.width() - 8, _data.Dimensions.height() - 8, 1, _cloudFXSprite, new TiledIcon.TileConfiguration(false, _data.Dimensions.width() - 8, _data.Dimensions.height() - 8));

                    float tint = 0.25f;
                    // A dark grey tint at 0.85 alpha makes the hex pattern darken the clouds
                    // beneath it, using the blending enabled above.
                    RenderSystem.setShaderColor(tint, tint, tint, 0.85f);
                    RenderSystem._setShaderTexture(0, HexResource);
                    // At scale 0.155, a 256 pixel hex tile covers about 39.7 screen pixels. A 192
                    // wide inner area becomes 1238.7 sprite pixels, which is 4 full tiles plus a
                    // strip of about 215 pixels.
                    float scale = 0.155f;
                    TiledIcon.render(poseStack,
                        0,
                        0,
                        _data.Dimensions.width() - 8,
                        _data.Dimensions.height() - 8,
                        scale,
                        0.0f,
                        1.0f,
                        0,
                        1.0f,
                        hexWidth,
                        hexHeight,
                        new TiledIcon.TileConfiguration(true, _data.Dimensions.width() - 8, _data.Dimensions.height() - 8));
                }
                poseStack.popPose();
            }
            {
                // The frame is drawn last, at full colour, over the tiled layers, using the size
                // truncated to integers.
                RenderSystem.setShaderColor(1, 1, 1, 1);
                _window.render(poseStack, 0, 0, (int) _data.Dimensions.width(), (int) _data.Dimensions.height(), 1);
            }
        }
        poseStack.popPose();
    }
}
