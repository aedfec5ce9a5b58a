/*
 * Draws one texture stretched across the widget's width and height, tinted by a packed colour that
 * setColor can change later. render binds the image, sets the shader colour from the colour's RGBA
 * parts, and draws the whole texture (UV 0 to 1) as a single quad at the current pose origin. It
 * then resets the shader colour.
 */
package tv.melsatra.xycraft.core.ui.oldwidget;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector4f;

import tv.melsatra.xycraft.core.ui.BaseMenuUI;
import tv.melsatra.xycraft.core.ui.Rectangle;
import tv.melsatra.xycraft.core.ui.TiledIcon;
import tv.melsatra.xycraft.core.utils.ColorUtils;

public class ImageWidget implements IWidget.Foreground
{
    private final Data _data = new Data();
    private final ResourceLocation _imageSource;
    private int _color;

    public ImageWidget(BaseMenuUI<?> ui, ResourceLocation resource, float x, float y, float width, float height, int color)
    {
        this._data.Dimensions = new Rectangle(x, y, width, height);
        this._imageSource = resource;
        this._color = color;
    }

    public void setColor(int value)
    {
        _color = value;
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
            RenderSystem.setShaderTexture(0, this._imageSource);
            RenderSystem.setShaderColor(rgba.x(), rgba.y(), rgba.z(), rgba.w());
            // The quad starts at 0,0, so Dimensions x and y are not applied here; the caller's
            // pose decides where the widget appears.
            TiledIcon.innerBlit(graphics, 0, this._data.Dimensions.width(), 0, this._data.Dimensions.height(), 0, 0, 1, 0, 1);
            // Resets to opaque white so later draws are not tinted by this widget's colour.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
        poseStack.popPose();
    }
}
