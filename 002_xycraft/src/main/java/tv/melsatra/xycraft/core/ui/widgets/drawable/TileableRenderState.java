/*
 * Fills a GUI rectangle with repeated copies of an atlas sprite, scaled per axis, and shows only a
 * yProgress fraction of the height, like a gauge. submit captures the current pose and scissor
 * from the graphics extractor and queues the element. The convenience constructor resolves the
 * atlas texture and computes clipped screen bounds. The renderer later calls buildVertices, which
 * emits one quad per tile. It trims the last column and row and shrinks their UVs to match, so
 * partial tiles are cropped rather than squashed.
 */
package tv.melsatra.xycraft.core.ui.widgets.drawable;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Matrix3x2f;
import org.jspecify.annotations.Nullable;

/**
 * The canonical record form. Callers normally go through the shorter constructor or submit so that
 * textureSetup and bounds are derived for them.
 */
public record TileableRenderState(
    RenderPipeline pipeline,
    TextureSetup textureSetup,
    TextureAtlasSprite sprite,
    Matrix3x2f pose,
    float x,
    float y,
    float width,
    float height,
    float xScale,
    float yScale,
    float xProgress,
    float yProgress,
    int color,
    Config config,
    @Nullable ScreenRectangle scissorArea,
    @Nullable ScreenRectangle bounds
) implements GuiElementRenderState {
    /**
     * Flags read by buildVertices. flipY anchors the filled part to the bottom edge so it grows
     * upward as yProgress rises.
     */
    public enum Config {
        DEFAULT(false, false),
        FLIP_X(true, false),
        FLIP_Y(false, true),
        FLIP_XY(true, true);

        public final boolean flipX;
        public final boolean flipY;

        Config(boolean flipX, boolean flipY) {
            this.flipX = flipX;
            this.flipY = flipY;
        }
    }

    /**
     * The texture setup comes from the sprite's atlas texture view and sampler. The pose is copied
     * so that later changes to the caller's matrix cannot move the queued element.
     */
    public TileableRenderState(
        RenderPipeline pipeline,
        TextureAtlasSprite sprite,
        Matrix3x2f pose,
        float x,
        float y,
        float width,
        float height,
        float xScale,
        float yScale,
        float xProgress,
        float yProgress,
        int color,
        Config config,
        @Nullable ScreenRectangle scissorArea
    ) {
        this(
            pipeline,
            TextureSetup.singleTexture(Minecraft.getInstance().getTextureManager().getTexture(sprite.atlasLocation()).getTextureView(), Minecraft.getInstance().getTextureManager().getTexture(sprite.atlasLocation()).getSampler()),
            sprite, new Matrix3x2f(pose), x, y, width, height, xScale, yScale, xProgress, yProgress,
            color, config, scissorArea, getBounds((int)x, (int)y, (int)width, (int)height, pose, scissorArea)
        );
    }

    /**
     * Reads the pose and the top of the scissor stack at call time, so it must be called while the
     * intended transform and clip are active.
     */
    public static void submit(
        GuiGraphicsExtractor graphics,
        RenderPipeline pipeline,
        TextureAtlasSprite sprite,
        float x,
        float y,
        float width,
        float height,
        float xScale,
        float yScale,
        float xProgress,
        float yProgress,
        int color,
        Config config
    ) {
        var element = new TileableRenderState(
            pipeline, sprite, graphics.pose(), x, y, width, height,
            xScale, yScale, xProgress, yProgress, color, config, graphics.peekScissorStack());
        graphics.submitGuiElementRenderState(element);
    }

    @Override
    public void buildVertices(VertexConsumer vertexConsumer) {
        // Tile size in pixels is rounded up. For example, a 16-pixel sprite at xScale 1.5 gives
        // 24-pixel tiles.
        var spriteWidth = (int)Math.ceil(sprite.contents().width() * xScale);
        var spriteHeight = (int)Math.ceil(sprite.contents().height() * yScale);

        // Tile counts can be fractional, and the loops below run up to the next whole number. For
        // example, a width of 40 with 16-pixel tiles gives 2.5 tiles, so columns 0, 1 and 2 are
        // drawn.
        float xTiles = Math.abs(width / spriteWidth);
        float yTiles = Math.abs((height * yProgress) / spriteHeight);

        float u0 = sprite.getU0();
        float v0 = sprite.getV0();
        float u1 = sprite.getU1();
        float v1 = sprite.getV1();

        float y = this.y;
        // Without flipping, the fill starts at the top and its height is cut to the progress
        // fraction.
        float height = this.height * yProgress;

        // When flipped, the start moves down by the unfilled part and the full height is kept as
        // the clip limit. The row order below then places the partial tile at the top.
        if (config.flipY) {
            y = this.y + (this.height * (1f - yProgress));
            height = this.height;
        }


        for (int column = 0; column < xTiles; column++) {
            // Each column is clipped to the rectangle. In the 40-pixel example, column 2 spans 32
            // to 40, so tileWidth is 0.5 and uPinned stops halfway across the sprite.
            float left = Math.max(x, x + column * spriteWidth);
            float right = Math.min(x + width, x + (column + 1) * spriteWidth);
            float tileWidth = Math.abs(right - left) / spriteWidth;
            float uPinned = u0 + (u1 - u0) * tileWidth;

            for (int row = 0; row < yTiles; row++) {
                // Flipped rows count from the bottom. For example, with yProgress 0.75 on a
                // 32-pixel height and 16-pixel tiles, yTiles is 1.5. Row 0 fills 16 to 32 in full,
                // and row 1 fills 8 to 16 using the lower half of the sprite's V range.
                float yOffset = config.flipY ? (yTiles - 1f - row) : row;
                float top = Math.max(y, y + yOffset * spriteHeight);
                float bottom = Math.min(y + height, y + (yOffset + 1f) * spriteHeight);

                float tileHeight = Math.abs(bottom - top) / spriteHeight;
                // A flipped partial tile takes its V range from the bottom of the sprite, and an
                // unflipped one takes it from the top. Either way the visible edge lines up with
                // the full tiles next to it.
                if (config.flipY) {
                    addQuad(vertexConsumer,
                        left, right,
                        top, bottom,
                        u0, v1 - (v1 - v0) * tileHeight, v1,
                        uPinned
                    );
                } else {
                    addQuad(vertexConsumer,
                        left, right,
                        top, bottom,
                        u0, v0, v0 + (v1 - v0) * tileHeight,
                        uPinned
                    );
                }
            }
        }
    }

    /**
     * Emits the four corners in the order top-left, bottom-left, bottom-right, top-right, each
     * transformed by the stored pose. The last parameter is the right-edge U after trimming.
     */
    private void addQuad(
        VertexConsumer vertexConsumer,
        float left, float right,
        float top, float bottom,
        float u0, float v0, float v1,
        float u1
    ) {
        vertexConsumer.addVertexWith2DPose(pose, left, top).setUv(u0, v0).setColor(color);
        vertexConsumer.addVertexWith2DPose(pose, left, bottom).setUv(u0, v1).setColor(color);
        vertexConsumer.addVertexWith2DPose(pose, right, bottom).setUv(u1, v1).setColor(color);
        vertexConsumer.addVertexWith2DPose(pose, right, top).setUv(u1, v0).setColor(color);
    }

    private void addQuad(
        VertexConsumer vertexConsumer,
        float depth,
        int column,
        int row,
        float spriteWidth,
        float spriteHeight,
        float u0,
        float v0,
        float v1,
        float u1,
        int color
    ) {
        vertexConsumer.addVertexWith2DPose(pose, x + column * spriteWidth, y + row * spriteHeight).setUv(u0, v0).setColor(color);
        vertexConsumer.addVertexWith2DPose(pose, x + column * spriteWidth, y + (row + 1) * spriteHeight).setUv(u0, v1).setColor(color);
        vertexConsumer.addVertexWith2DPose(pose, x + (column + 1) * spriteWidth, y + (row + 1) * spriteHeight).setUv(u1, v1).setColor(color);
        vertexConsumer.addVertexWith2DPose(pose, x + (column + 1) * spriteWidth, y + row * spriteHeight).setUv(u1, v0).setColor(color);
    }


    /**
     * Truncates the rectangle to ints, transforms it by the pose into its largest axis-aligned
     * extent, and clips it to the scissor when one is active.
     */
    private static @Nullable ScreenRectangle getBounds(int x, int y, int width, int height, Matrix3x2f pose, @Nullable ScreenRectangle scissor) {
        ScreenRectangle rectangle = new ScreenRectangle(x, y, width, height).transformMaxBounds(pose);
        return scissor != null ? scissor.intersection(rectangle) : rectangle;
    }
}
