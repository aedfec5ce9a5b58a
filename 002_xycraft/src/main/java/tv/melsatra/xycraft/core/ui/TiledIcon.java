/*
 * Submits a textured rectangle to the GUI renderer and offers a small helper for writing textured
 * quads straight into a vertex buffer. The sprite overload of render reads the sprite's atlas UV
 * bounds and pixel size and hands them to the float overload. That overload picks the UV order
 * from the tile configuration, looks up the texture by identifier and queues one
 * DrawableRenderState with the current pose and scissor. BlitStream is used by calling create,
 * then begin with a texture, then blit once per quad.
 */
package tv.melsatra.xycraft.core.ui;

import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;

import tv.melsatra.xycraft.core.ui.widgets.drawable.DrawableRenderState;

public class TiledIcon {
    /**
     * Delegates to the float overload; the sprite's pixel size comes from its contents, not from
     * the on-screen width and height.
     */
    public static void render(GuiGraphicsExtractor graphics, float x, float y, float width, float height, float scale, TextureAtlasSprite sprite, TileConfiguration configuration, Identifier res, int color) {
        SpriteContents spritecontents = sprite.contents();

        render(graphics, x, y, width, height, scale, sprite.getU0(), sprite.getU1(), sprite.getV0(), sprite.getV1(), spritecontents.width(), spritecontents.height(), configuration, res, color);
    }

    public static void render(GuiGraphicsExtractor graphics, float x, float y, float width, float height, float scale, float spriteU0, float spriteU1, float spriteV0, float spriteV1, int spriteWidth, int spriteHeight, TileConfiguration configuration, Identifier res, int color) {
        // With reverse false both pairs are swapped, so the sprite is drawn mirrored on both axes:
        // U bounds 0.25 and 0.5 give u0 = 0.5 and u1 = 0.25. With reverse true the atlas order is
        // kept.
        float u0 = configuration.reverse ? spriteU0 : spriteU1;
        float u1 = configuration.reverse ? spriteU1 : spriteU0;
        float v0 = configuration.reverse ? spriteV0 : spriteV1;
        float v1 = configuration.reverse ? spriteV1 : spriteV0;

        Matrix3x2fStack matrixstack = graphics.pose();
        // The texture is looked up from res, so res must name the texture the UV bounds were taken
        // from, such as the atlas holding the sprite.
        AbstractTexture tex = Minecraft.getInstance().getTextureManager().getTexture(res);
        GpuTextureView texView = tex.getTextureView();
        TextureSetup setup = TextureSetup.singleTexture(texView, tex.getSampler());

        // The state captures the current pose stack and the top of the scissor stack, so
        // transforms or clipping pushed before this call apply to the icon.
        DrawableRenderState state = new DrawableRenderState(RenderPipelines.GUI_TEXTURED, setup, matrixstack, x, y, width, height, u0, v0, u1, v1, color, graphics.peekScissorStack());
        graphics.submitGuiElementRenderState(state);
    }


    public static void innerBlit(GuiGraphicsExtractor graphics, float x0, float x1, float y0, float y1, float blitOffset, float minU, float maxU, float minV, float maxV, Identifier res, int color) {
    }

    public static void innerBlit(Matrix4f matrix, float x0, float x1, float y0, float y1, float blitOffset, float minU, float maxU, float minV, float maxV, Identifier res, int color) {
    }

    public record TileConfiguration(boolean reverse, float maxWidth, float maxHeight) {
    }

    /**
     * begin must run before the first blit, since blit writes into the vertex consumer that begin
     * fetches.
     */
    public static class BlitStream {
        private VertexConsumer bufferBuilder;
        private RenderType rendertype;

        private BlitStream() {
        }

        public static BlitStream create() {
            return new BlitStream();
        }

        public void begin(Identifier texture) {
            // A textured, coloured quad type: blit writes position, UV and colour.
            rendertype = RenderTypes.blockScreenEffect(texture);
            // The consumer comes from the game's shared buffer source, so quads written here are
            // drawn when that source ends its batch for this render type.
            bufferBuilder = Minecraft.getInstance().renderBuffers().bufferSource().getBuffer(rendertype);
        }

        public void blit(Matrix4f matrix4f, float x0, float x1, float y0, float y1, float blitOffset, float minU, float maxU, float minV, float maxV, int color) {
            // Corners go (x0,y1), (x1,y1), (x1,y0), (x0,y0), each with the matching U/V bound and
            // the same colour, all at depth blitOffset and transformed by matrix4f.
            bufferBuilder.addVertex(matrix4f, x0, y1, blitOffset).setUv(minU, maxV).setColor(color);
            bufferBuilder.addVertex(matrix4f, x1, y1, blitOffset).setUv(maxU, maxV).setColor(color);
            bufferBuilder.addVertex(matrix4f, x1, y0, blitOffset).setUv(maxU, minV).setColor(color);
            bufferBuilder.addVertex(matrix4f, x0, y0, blitOffset).setUv(minU, minV).setColor(color);
        }

        public void draw() {
        }
    }
}
