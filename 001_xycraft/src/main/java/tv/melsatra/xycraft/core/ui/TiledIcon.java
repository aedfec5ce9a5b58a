/*
 * Fills a rectangle with repeated copies of a texture region, and crops the last column and row
 * instead of stretching them. The sprite overload reads the UV bounds and pixel size from an atlas
 * sprite and passes them to the main render. The main render works in sprite pixels under a scaled
 * pose, queues every quad into one BlitStream batch and draws that batch once. BlitStream wraps a
 * single position-and-texture quad buffer that must be begun before any blit and drawn once at the
 * end. innerBlit draws a lone quad the same way. None of these methods bind a texture, so the
 * caller must set it first.
 */
package tv.melsatra.xycraft.core.ui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class TiledIcon
{
    /**
     * When reverse is true, tiles are drawn in normal orientation from the top-left. When it is
     * false, both axes are mirrored about the far corner given by maxWidth and maxHeight, so full
     * tiles start at the bottom-right and the cropped strips land on the top and left edges. The
     * no-argument form picks normal orientation, in which the max values are never read.
     */
    public record TileConfiguration(boolean reverse, float maxWidth, float maxHeight)
    {
        public TileConfiguration()
        {
            this(true, 0, 0);
        }
    }

    public static void render(@NotNull PoseStack matrixStack, float x, float y, float width, float height, float scale, @NotNull TextureAtlasSprite sprite, TileConfiguration configuration)
    {
        SpriteContents spriteContents = sprite.contents();
        render(matrixStack, x, y, width, height, scale, sprite.getU0(), sprite.getU1(), sprite.getV0(), sprite.getV1(), spriteContents.width(), spriteContents.height(), configuration);
    }

    /**
     * Sizes arrive in screen units and are turned into sprite pixels through 1/scale. Quads go out
     * in four groups: the full-tile grid, the far row of height modHeight, the far column of width
     * modWidth, and the corner piece. For a 40 by 40 area, a 16 pixel sprite and scale 1, that
     * gives a 2 by 2 grid plus 8 pixel strips.
     */
    public static void render(@NotNull PoseStack matrixStack, float x, float y, float width, float height, float scale, float spriteU0, float spriteU1, float spriteV0, float spriteV1, int spriteWidth, int spriteHeight, TileConfiguration configuration)
    {
        //just in case someone doesn't know what this is
        float invScale = 1f / scale;

        //integer division; how many tiles we need
        int tileX = (int) (width * invScale / spriteWidth);
        int tileY = (int) (height * invScale / spriteHeight);

        //now we need modulo - space on left & right
        float modWidth = width * invScale % spriteWidth;
        float modHeight = height * invScale % spriteHeight;

        matrixStack.pushPose();
        matrixStack.translate(x, y, 0); //translate origin
        // Mirrored mode moves the origin to the far corner before flipping, so with maxWidth equal
        // to width the flipped tiles still cover the same area.
        if (!configuration.reverse)
        {
            matrixStack.translate(configuration.maxWidth, configuration.maxHeight, 0); //translate origin
        }
        // Only X and Y flip sign; Z keeps the positive scale.
        matrixStack.scale(configuration.reverse ? scale : -scale, configuration.reverse ? scale : -scale, scale);

        // u and v hold the leftover fraction on a 0 to 16 scale, so modWidth 8 of a 16 pixel
        // sprite gives 8, which is half the sprite. Mirrored mode takes the complement, so the
        // cropped strip samples the opposite end of the sprite.
        float u = 16 * modWidth / spriteWidth;
        float v = 16 * modHeight / spriteHeight;

        if (!configuration.reverse)
        {
            u = 16f - u;
            v = 16f - v;
        }

        // Mirrored mode swaps the UV bounds to cancel the flipped geometry, so each tile still
        // reads the right way round on screen.
        float u0 = configuration.reverse ? spriteU0 : spriteU1;
        float u1 = configuration.reverse ? spriteU1 : spriteU0;

        float v0 = configuration.reverse ? spriteV0 : spriteV1;
        float v1 = configuration.reverse ? spriteV1 : spriteV0;

        int offset = 0;

        // begin creates the buffer, so it has to run before the first blit.
        var blitStream = BlitStream.create();
        blitStream.begin();

        for (int i = 0; i < tileX; i++)
        {
            for (int j = 0; j < tileY; j++)
            {
                int xCoord = i * spriteWidth;
                int yCoord = j * spriteHeight;
                int xCoordWidth = xCoord + spriteWidth;
                int yCoordHeight = yCoord + spriteHeight;

                blitStream.blit(matrixStack.last().pose(), xCoord, xCoordWidth, yCoord, yCoordHeight, offset, u0, u1, v0, v1);
            }
        }

        // These are the texture coordinates where the cropped strips stop. With u at 8,
        // spriteUCommon lies midway between spriteU0 and spriteU1, so an 8 pixel strip shows half
        // the sprite instead of squeezing all of it in.
        float spriteVCommon = spriteV0 + (spriteV1 - spriteV0) * v / 16f;
        float spriteUCommon = spriteU0 + (spriteU1 - spriteU0) * u / 16f;

        // The far row keeps the full horizontal UV span and cuts V at spriteVCommon; v0 stays as
        // set above.
        u1 = configuration.reverse ? spriteU1 : spriteU0;
        v1 = spriteVCommon;
        //bottom edge row
        for (int i = 0; i < tileX; i++)
        {
            int xCoord = i * spriteWidth;

            int yCoord = tileY * spriteHeight; //exact bottom edge

            int xCoordWidth = xCoord + spriteWidth;
            float yCoordHeight = yCoord + modHeight; //using modHeight

            blitStream.blit(matrixStack.last().pose(), xCoord, xCoordWidth, yCoord, yCoordHeight, offset, u0, u1, v0, v1);
        }


        // The far column is the transpose of the far row: it keeps the full V span and cuts U at
        // spriteUCommon.
        u1 = spriteUCommon;
        v1 = configuration.reverse ? spriteV1 : spriteV0;
        //right edge column
        for (int j = 0; j < tileY; j++)
        {
            int xCoord = tileX * spriteWidth; //exact right edge
            int yCoord = j * spriteHeight;

            float xCoordWidth = xCoord + modWidth; //using modWidth
            int yCoordHeight = yCoord + spriteHeight;

            blitStream.blit(matrixStack.last().pose(), xCoord, xCoordWidth, yCoord, yCoordHeight, offset, u0, u1, v0, v1);
        }

        //bottom-right corner tile
        int xCoord = tileX * spriteWidth; //exact
        int yCoord = tileY * spriteHeight; //exact

        float xCoordWidth = xCoord + modWidth; //using modWidth
        float yCoordHeight = yCoord + modHeight; //using modHeight

        u1 = spriteUCommon;
        v1 = spriteVCommon;

        blitStream.blit(matrixStack.last().pose(), xCoord, xCoordWidth, yCoord, yCoordHeight, offset, u0, u1, v0, v1);

        // The corner quad is always added, so the batch is never empty when it is drawn.
        blitStream.draw();

        // Restores the caller's pose and drops the translate and scale applied above.
        matrixStack.popPose();
    }

    /**
     * Draws one quad using the transform on top of the graphics pose stack.
     */
    public static void innerBlit(@NotNull GuiGraphics graphics, float x0, float x1, float y0, float y1, float offset, float u0, float u1, float v0, float v1)
    {
        innerBlit(graphics.pose().last().pose(), x0, x1, y0, y1, offset, u0, u1, v0, v1);
    }

    /**
     * Collects many quads into one buffer, so a whole tiled area is uploaded with a single draw
     * call instead of one call per tile.
     */
    public static class BlitStream
    {
        /**
         * Null until begin runs; blit and draw both depend on it.
         */
        private BufferBuilder bufferBuilder;

        private BlitStream()
        {
        }

        public static BlitStream create()
        {
            return new BlitStream();
        }

        public void begin()
        {
            // The position-texture shader matches the POSITION_TEX vertex format the buffer is
            // opened with.
            RenderSystem.setShader(GameRenderer::getPositionTexShader);
            this.bufferBuilder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        }

        /**
         * Adds the corners in the order x0,y1 then x1,y1 then x1,y0 then x0,y0, each paired with
         * the matching UV corner. Because x1 maps to u1 and y1 maps to v1, swapping u0 and u1
         * flips the image.
         */
        public void blit(Matrix4f matrix, float x0, float x1, float y0, float y1, float zOffset, float u0, float u1, float v0, float v1)
        {
            this.bufferBuilder.addVertex(matrix, x0, y1, zOffset).setUv(u0, v1);
            this.bufferBuilder.addVertex(matrix, x1, y1, zOffset).setUv(u1, v1);
            this.bufferBuilder.addVertex(matrix, x1, y0, zOffset).setUv(u1, v0);
            this.bufferBuilder.addVertex(matrix, x0, y0, zOffset).setUv(u0, v0);
        }

        public void draw()
        {
            // Builds the queued quads and draws them with the current shader, texture and shader
            // colour.
            BufferUploader.drawWithShader(this.bufferBuilder.buildOrThrow());
        }
    }

    /**
     * Single-quad form of begin, blit and draw, uploaded immediately, with the same vertex order
     * as BlitStream.blit.
     */
    public static void innerBlit(Matrix4f matrix, float x0, float x1, float y0, float y1, float zOffset, float u0, float u1, float v0, float v1)
    {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        BufferBuilder bufferbuilder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        bufferbuilder.addVertex(matrix, x0, y1, zOffset).setUv(u0, v1);
        bufferbuilder.addVertex(matrix, x1, y1, zOffset).setUv(u1, v1);
        bufferbuilder.addVertex(matrix, x1, y0, zOffset).setUv(u1, v0);
        bufferbuilder.addVertex(matrix, x0, y0, zOffset).setUv(u0, v0);
        BufferUploader.drawWithShader(bufferbuilder.buildOrThrow());
    }
}
