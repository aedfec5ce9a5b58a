/*
 * Draws a panel background in two tiled passes: a block-atlas sprite tinted with the widget
 * colour, then a hex-pattern texture tinted dark grey at 85% alpha. texture() opens the image
 * once, only to learn its pixel size, which the second pass uses for tiling. drawWidget pushes a
 * pose, draws both passes, sets the tint back to opaque white and pops the pose.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

import tv.melsatra.xycraft.core.XyCore;
import tv.melsatra.xycraft.core.ui.TiledIcon;
import tv.melsatra.xycraft.core.ui.widgets.DrawableWidget;
import tv.melsatra.xycraft.core.utils.ColorUtils;

public class DrawableBackground extends DrawableWidget<DrawableBackground> {
    //Assets

    private final TextureAtlas _textureAtlas;
    /**
     * Looked up once in the constructor from the block atlas and reused every frame.
     */
    private final TextureAtlasSprite _cloudFXSprite;

    private ResourceLocation HexResource;
    /**
     * The hex texture's pixel size stays 256 by 256 until texture() reads the real size. A failed
     * read keeps the previous values.
     */
    private int hexWidth = 256;
    private int hexHeight = 256;

    //Constructor

    protected DrawableBackground() {
        _textureAtlas = (TextureAtlas) Minecraft.getInstance().getTextureManager().getTexture(InventoryMenu.BLOCK_ATLAS);
        _cloudFXSprite = _textureAtlas.getSprite(XyCore.resource("block/cloudfx"));
        this.texture(XyCore.resource("textures/gui/hex6.png"));
    }

    public static DrawableBackground create() {
        return new DrawableBackground();
    }

    //Modification

    public DrawableBackground texture(ResourceLocation loc) {
        HexResource = loc;

        // A null location turns off the hex pass in drawWidget and leaves the stored size alone.
        if (loc == null)
            return this;

        var hexResource = Minecraft.getInstance().getResourceManager().getResource(HexResource);
        // A missing resource still leaves the location set, so the hex pass runs with the size
        // stored before.
        if (hexResource.isEmpty())
            return this;

        // The image is read only to learn its pixel size for tiling; try-with-resources closes the
        // stream and the image afterwards.
        try (var stream = hexResource.get().open(); NativeImage image = NativeImage.read(stream)) {
            hexWidth = image.getWidth();
            hexHeight = image.getHeight();
        } catch (IOException e) {
            // keep the previous size
        }

        return this;
    }

    //Draw - Override

    @Override
    public void drawWidget(GuiGraphics graphics, float parentX, float parentY, double mouseX, double mouseY, int slotIndex) {
        final var rgba = ColorUtils.convertToRGBAVec(this.Color);
        final var poseStack = graphics.pose();

        poseStack.pushPose();
        RenderSystem.enableBlend();
        RenderSystem.setShaderTexture(0, _textureAtlas.location());

        graphics.setColor(rgba.x(), rgba.y(), rgba.z(), rgba.w());
        // The first pass draws at scale 1 over the widget rectangle, offset by the parent origin.
        TiledIcon.render(
                poseStack,
                parentX + Dimensions.x,
                parentY + Dimensions.y,
                Dimensions.width,
                Dimensions.height,
                1f,
                _cloudFXSprite,
                new TiledIcon.TileConfiguration(true, Dimensions.width + parentX, Dimensions.height + parentY));

        float gray = 0.25f;
        graphics.setColor(gray, gray, gray, 0.85f);

        if (HexResource != null) {
            RenderSystem._setShaderTexture(0, HexResource);
            float scale = 0.155f;
            // The hex pass spans the full 0..1 UV range and passes the measured texture size so
            // tiling matches the image.
            TiledIcon.render(
                    poseStack, parentX + Dimensions.x, parentY + Dimensions.y, Dimensions.width, Dimensions.height, scale,
                    0f, 1f, 0f, 1f,
                    hexWidth, hexHeight,
                    new TiledIcon.TileConfiguration(true, Dimensions.width, Dimensions.height));
        }

        // Reset so later draws on the same graphics context are not tinted grey.
        graphics.setColor(1f, 1f, 1f, 1f);

        poseStack.popPose();
    }
}
