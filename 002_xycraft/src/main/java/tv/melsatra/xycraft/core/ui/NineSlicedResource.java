/*
 * Loads a GUI texture once at construction, reads its nine_slice cut lines and padding from the
 * resource metadata, and splits the image into nine source rectangles. render then draws a box of
 * any size from these pieces, with each piece submitted as its own textured GUI element. Corners
 * keep their size, edge pieces stretch along one axis and the center stretches along both. When
 * the resource is missing or cannot be read the size fields are 0, and when it is missing Points
 * and Padding stay null.
 */
package tv.melsatra.xycraft.core.ui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.resources.Resource;

import org.jetbrains.annotations.Range;
import org.joml.Matrix3x2fStack;

import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableRenderState;

public class NineSlicedResource {
    /**
     * Source rectangles in image pixels: 0 to 2 are the top row, 3 to 5 the middle and 6 to 8 the
     * bottom, each row left to right. They are filled by Rectangle::supplier before any early
     * return.
     */
    private final Rectangle[] slicesNew = new Rectangle[9];
    /**
     * Image width in pixels; both u and v are divided by it.
     */
    public final int ImageResolution;
    public final int MinWidth;
    public final int MinHeight;
    private final Identifier _resource;

    /**
     * Cut positions in pixels. Without a nine_slice section they cover the whole image, so only
     * the center slice has area.
     */
    public NineSliceInfo Points;
    /**
     * Read from the padding section, but rendering in this class does not use it.
     */
    public PaddingInfo Padding;

    public NineSlicedResource(final Identifier loc) {
        this(loc, 0x40FF00FF);
    }

    public NineSlicedResource(final Identifier loc, final int colorMask) {
        _resource = loc;
        Arrays.setAll(slicesNew, Rectangle::supplier);

        int res = 16;
        final Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(_resource);
        if (resource.isEmpty()) {
            ImageResolution = 0;
            MinWidth = 0;
            MinHeight = 0;
            return;
        }

        NativeImage image = null;
        try {
            try (final InputStream stream = resource.get().open()) {
                image = NativeImage.read(stream);
            }
            Points = resource.get().metadata().getSection(NineSliceInfo.TYPE).orElse(new NineSliceInfo(0, image.getWidth(), 0, image.getHeight()));
            Padding = resource.get().metadata().getSection(PaddingInfo.TYPE).orElse(new PaddingInfo(0, 0, image.getWidth(), image.getHeight()));
        } catch (final IOException e) {
            ImageResolution = 0;
            MinWidth = 0;
            MinHeight = 0;
            if (Points == null) Points = new NineSliceInfo(0, 0, 1, 1);
            if (Padding == null) Padding = new PaddingInfo(0, 0, 1, 1);
            if (image != null) image.close();
            return;
        }

        res = image.getWidth();
        final int imageHeight = image.getHeight();
        final int imageWidth = image.getWidth();
        // Example: an 18 by 18 image cut at left 1, right 17, top 1, bottom 17 gives 1 by 1
        // corners, 16 by 1 top and bottom edges, 1 by 16 side edges and a 16 by 16 center.
        slicesNew[0] = new Rectangle(0, 0, Points.left, Points.top);
        slicesNew[1] = new Rectangle(Points.left, 0, Points.right - Points.left, Points.top);
        slicesNew[2] = new Rectangle(Points.right, 0, imageWidth - Points.right, Points.top);
        slicesNew[3] = new Rectangle(0, Points.top, Points.left, Points.bottom - Points.top);
        slicesNew[4] = new Rectangle(Points.left, Points.top, Points.right - Points.left, Points.bottom - Points.top);
        slicesNew[5] = new Rectangle(Points.right, Points.top, imageWidth - Points.right, Points.bottom - Points.top);
        slicesNew[6] = new Rectangle(0, Points.bottom, Points.left, imageHeight - Points.bottom);
        slicesNew[7] = new Rectangle(Points.left, Points.bottom, Points.right - Points.left, imageHeight - Points.bottom);
        slicesNew[8] = new Rectangle(Points.right, Points.bottom, imageWidth - Points.right, imageHeight - Points.bottom);

        ImageResolution = res;
        MinWidth = imageWidth;
        MinHeight = imageHeight;
        if (image != null) image.close();
    }

    /**
     * The index is taken modulo 9, so 9 returns slice 0.
     */
    public Rectangle getSliceComponent(@Range(from = 0, to = 8) int index) {
        return slicesNew[index % slicesNew.length];
    }

    public float getMinWidth() {
        return getMinWidth(0);
    }

    /**
     * Returns the larger of the given size and the image width; the no-argument form returns the
     * image width.
     */
    public float getMinWidth(final float current) {
        return Math.max(current, MinWidth);
    }

    public float getMinHeight() {
        return getMinHeight(0);
    }

    public float getMinHeight(final float current) {
        return Math.max(current, MinHeight);
    }

    public Identifier get_resource() {
        return _resource;
    }

    /**
     * The size beyond the image size becomes the stretch amount, at least 1: a 40 by 30 request
     * for an 18 by 18 image gives 22 and 12. The right column is shifted and the middle column
     * widened by the horizontal stretch; the bottom row is shifted and the middle row heightened
     * by the vertical stretch. scale multiplies the texture coordinates and argb tints every
     * piece.
     */
    public void render(final GuiGraphicsExtractor graphics, float x, float y, float width, float height, final float scale, final int argb) {
        width = Math.max(width - MinWidth, 1);
        height = Math.max(height - MinHeight, 1);

        final Matrix3x2fStack poseStack = graphics.pose();

        // Indexed like slicesNew: left shifts column 2, xStretch widens column 1, top shifts row 2
        // and yStretch heightens row 1.
        final float[] left = new float[]{0, 0, width, 0, 0, width, 0, 0, width};
        final float[] xStretch = new float[]{0, width, 0, 0, width, 0, 0, width, 0};

        final float[] top = new float[]{0, 0, 0, 0, 0, 0, height, height, height};
        final float[] yStretch = new float[]{0, 0, 0, height, height, height, 0, 0, 0};

        for (int i = 0; i < slicesNew.length; i++) {
            final AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(_resource);
            final TextureSetup textureSetup = TextureSetup.singleTexture(texture.getTextureView(), texture.getSampler());

            final float elementX = slicesNew[i].x() + left[i] + x;
            final float elementY = slicesNew[i].y() + top[i] + y;

            final float elementWidth = slicesNew[i].width() + xStretch[i];
            final float elementHeight = slicesNew[i].height() + yStretch[i];

            final float u0 = (slicesNew[i].x() / (float) ImageResolution) * scale;
            final float v0 = (slicesNew[i].y() / (float) ImageResolution) * scale;
            final float u1 = ((slicesNew[i].x() + slicesNew[i].width()) / (float) ImageResolution) * scale;
            final float v1 = ((slicesNew[i].y() + slicesNew[i].height()) / (float) ImageResolution) * scale;

            // Each piece takes the current pose and scissor, so it follows transforms and clipping
            // already pushed on graphics.
            final DrawableRenderState element = new DrawableRenderState(
                RenderPipelines.GUI_TEXTURED,
                textureSetup, poseStack,
                elementX, elementY, elementWidth, elementHeight,
                u0, v0, u1, v1,
                argb, graphics.peekScissorStack()
            );
            graphics.submitGuiElementRenderState(element);
        }
    }

    /**
     * Pixel positions of the vertical cut lines (left, right) and the horizontal ones (top,
     * bottom), decoded from the nine_slice metadata section with four required int fields.
     */
    public record NineSliceInfo(int left, int right, int top, int bottom) {
        public static Codec<NineSliceInfo> CODEC = RecordCodecBuilder.create(builder -> builder.group(
            Codec.INT.fieldOf("left").forGetter(NineSliceInfo::left),
            Codec.INT.fieldOf("right").forGetter(NineSliceInfo::right),
            Codec.INT.fieldOf("top").forGetter(NineSliceInfo::top),
            Codec.INT.fieldOf("bottom").forGetter(NineSliceInfo::bottom)
        ).apply(builder, NineSliceInfo::new));

        public static final MetadataSectionType<NineSliceInfo> TYPE = new MetadataSectionType<>("nine_slice", CODEC);
    }

    /**
     * Same four required int fields, decoded from the padding metadata section.
     */
    public record PaddingInfo(int left, int right, int top, int bottom) {
        public static Codec<PaddingInfo> CODEC = RecordCodecBuilder.create(builder -> builder.group(
            Codec.INT.fieldOf("left").forGetter(PaddingInfo::left),
            Codec.INT.fieldOf("right").forGetter(PaddingInfo::right),
            Codec.INT.fieldOf("top").forGetter(PaddingInfo::top),
            Codec.INT.fieldOf("bottom").forGetter(PaddingInfo::bottom)
        ).apply(builder, PaddingInfo::new));

        public static final MetadataSectionType<PaddingInfo> TYPE = new MetadataSectionType<>("padding", CODEC);
    }
}
