/*
 * Loads a GUI texture's size and nine-slice cut lines once, at construction, and draws the texture
 * stretched to any requested size. The constructor reads the image and its nine_slice metadata
 * section, cuts the image into nine source rectangles in row-major order, and records the image
 * width as the UV divisor. render keeps the corners at native size. It stretches the middle row
 * and column by the amount the requested size exceeds the image, and emits all nine quads through
 * one blit stream.
 */
package tv.melsatra.xycraft.core.ui;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Range;

/**
 * If the resource is missing or fails to read, all sizes stay 0 and the slices keep the values
 * Rectangle::supplier gave them.
 */
public class NineSlicedResource {
    /**
     * Source rectangles in texture pixels: 0-2 are the top row, 3-5 the middle and 6-8 the bottom.
     */
    private final       Rectangle[]  slicesNew = new Rectangle[9];
    private final       ResourceLocation _resource;
    /**
     * Image width, used as the divisor for both U and V.
     */
    public final        int          ImageResolution;
    /**
     * Native image size; render stretches by however much a request exceeds it.
     */
    public final        int          MinWidth;
    public final        int          MinHeight;

    /**
     * Cut lines from the nine_slice section: left/right are x positions and top/bottom are y
     * positions, not border widths.
     */
    public NineSliceInfo Points;
    public NineSliceInfo Padding;

    public NineSlicedResource(ResourceLocation loc) {
        this(loc, 0x40FF00FF);
    }

    public record NineSliceInfo(int left, int right, int top, int bottom) { }

    /**
     * The record component gives the section name, so one type reads both nine_slice and padding;
     * all four integer fields are required.
     */
    public record NineSliceSerializer(String getMetadataSectionName) implements MetadataSectionSerializer<NineSliceInfo> {
        @Override
        public @NotNull NineSliceInfo fromJson(JsonObject pJson) {
            return new NineSliceInfo(pJson.get("left").getAsInt(),
                                     pJson.get("right").getAsInt(),
                                     pJson.get("top").getAsInt(),
                                     pJson.get("bottom").getAsInt());
        }
    }

    public NineSlicedResource(ResourceLocation loc, int color) {
        _resource = loc;
        Arrays.setAll(slicesNew, Rectangle::supplier);

        int res    = 16;
        // A missing resource leaves all sizes 0 and both Points and Padding null.
        var _iRes  = Minecraft.getInstance().getResourceManager().getResource(_resource);
        if (_iRes.isEmpty()) {
            ImageResolution = 0;
            MinWidth        = 0;
            MinHeight       = 0;
            return;
        }

        NativeImage iRes = null;
        try (var in = _iRes.get().open()) {
            iRes = NativeImage.read(in);
            // Without nine_slice metadata the cut lines sit on the image edges, giving one
            // full-size middle slice and empty border slices.
            Points = _iRes.get()
                          .metadata()
                          .getSection(new NineSliceSerializer("nine_slice"))
                          .orElse(new NineSliceInfo(0, iRes.getWidth(), 0, iRes.getHeight()));

            Padding = _iRes.get()
                           .metadata()
                           .getSection(new NineSliceSerializer("padding"))
                           .orElse(new NineSliceInfo(0, 0, iRes.getWidth(), iRes.getHeight()));
        } catch (IOException e) {
            // On a read failure sizes are zeroed and any unset Points/Padding get placeholder
            // values.
            if (iRes != null) iRes.close();
            ImageResolution = 0;
            MinWidth        = 0;
            MinHeight       = 0;

            if (Points == null) Points = new NineSliceInfo(0, 0, 1, 1);
            if (Padding == null) Padding = new NineSliceInfo(0, 0, 1, 1);
            return;
        }
        res = iRes.getWidth();

        var h = iRes.getHeight();
        var w = iRes.getWidth();
        // Only the size is kept; pixel data is released here and the texture is bound by location
        // at render time.
        iRes.close();

        // Example: an 18x18 image cut at 2,16,2,16 gives 2x2 corners, top edge (2,0,14,2) and
        // middle (2,2,14,14).
        slicesNew[0] = new Rectangle(0, 0, Points.left, Points.top);
        slicesNew[1] = new Rectangle(Points.left, 0, Points.right - Points.left, Points.top);
        slicesNew[2] = new Rectangle(Points.right, 0, w - Points.right, Points.top);
        slicesNew[3] = new Rectangle(0, Points.top, Points.left, Points.bottom - Points.top);
        slicesNew[4] = new Rectangle(Points.left, Points.top, Points.right - Points.left, Points.bottom - Points.top);
        slicesNew[5] = new Rectangle(Points.right, Points.top, w - Points.right, Points.bottom - Points.top);
        slicesNew[6] = new Rectangle(0, Points.bottom, Points.left, h - Points.bottom);
        slicesNew[7] = new Rectangle(Points.left, Points.bottom, Points.right - Points.left, h - Points.bottom);
        slicesNew[8] = new Rectangle(Points.right, Points.bottom, w - Points.right, h - Points.bottom);

        ImageResolution = res;
        MinWidth        = w;
        MinHeight       = h;
    }

    /**
     * Index is taken modulo 9, so non-negative values past 8 wrap instead of throwing.
     */
    public Rectangle getSliceComponent(@Range(from = 0, to = 8) int index) {
        return slicesNew[index % slicesNew.length];
    }

    public float getMinWidth() {
        return getMinWidth(0f);
    }

    /**
     * Raises current to at least the native width.
     */
    public float getMinWidth(float current) {
        return Math.max(current, MinWidth);
    }

    public float getMinHeight() {
        return getMinHeight(0f);
    }

    public float getMinHeight(float current) {
        return Math.max(current, MinHeight);
    }

    public ResourceLocation get_resource() { return _resource; }

    /**
     * Translation and scale are applied before the quads, so x, y, width and height are in
     * unscaled units.
     */
    public void render(@NotNull PoseStack p, float x, float y, float width, float height, float scale) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.enableBlend();
        RenderSystem.setShaderTexture(0, _resource);
        // Turns the requested size into extra stretch with a floor of 1, e.g. width 18 on an
        // 18-wide image still widens the middle by 1.
        width = Math.max(width - MinWidth, 1f);
        height =  Math.max(height - MinHeight, 1f);
        p.pushPose();
        p.translate(x,y,0);
        p.scale(scale,scale,scale);
        var Mtx = p.last().pose();


        // dX shifts the right column by the extra width, and dWidth moves the right edge of the
        // middle and right columns; the middle column therefore grows and the right column slides
        // along. dY/dHeight do the same for rows.
        var dX = new float[]{
                0, 0, width,
                0, 0, width,
                0, 0, width
        };

        var dWidth = new float[]{
                0, width, width,
                0, width, width,
                0, width, width
        };

        var dY = new float[]{
                0, 0, 0,
                0, 0, 0,
                height, height, height
        };

        var dHeight = new float[]{
                0, 0, 0,
                height, height, height,
                height, height, height
        };

        // All nine quads share one begin/draw pair.
        var stream = TiledIcon.BlitStream.create();
        stream.begin();
        for (int i = 0; i < slicesNew.length; i++) {
            // Positions are in texture pixels at z 0; UVs are the same pixel coordinates divided
            // by ImageResolution.
            stream.blit(Mtx,
                        slicesNew[i].x() + dX[i], slicesNew[i].x() + slicesNew[i].width() + dWidth[i],
                        slicesNew[i].y() + dY[i], slicesNew[i].y() + slicesNew[i].height() + dHeight[i],
                        0,
                        slicesNew[i].x() / (float) ImageResolution, (slicesNew[i].x() + slicesNew[i].width()) / (float) ImageResolution,
                        slicesNew[i].y() / (float) ImageResolution, (slicesNew[i].y() + slicesNew[i].height()) / (float) ImageResolution);
        }
        stream.draw();
        p.popPose();
    }
}
