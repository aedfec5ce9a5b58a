/*
 * Wraps an OBJ model loaded through ObjLoader and baked into a CompositeRenderable for direct
 * rendering. The factories build a ResourceLocation or full ModelSettings and hand them to a
 * constructor that loads and bakes at once. render tints the model by wrapping the buffer source
 * in ColoringBufferSource, whose per-render-type ConsumerWrapper multiplies vertex colors by the
 * tint before forwarding to the real consumer. Every part of the model is drawn with the single
 * render type passed in.
 */
package tv.melsatra.xycraft.machines.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.client.model.geometry.StandaloneGeometryBakingContext;
import net.minecraftforge.client.model.obj.ObjLoader;
import net.minecraftforge.client.model.obj.ObjModel;
import net.minecraftforge.client.model.renderable.CompositeRenderable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

import tv.melsatra.xycraft.core.utils.ColorUtils;

@SuppressWarnings("NotNullFieldNotInitialized")
public class ModelHandle {
    /**
     * Baked once in the constructor and reused by every render call.
     */
    private final CompositeRenderable renderable;

    /**
     * Takes a single namespaced string of the form namespace:path.
     */
    public static ModelHandle of(String modelLocation) {
        return new ModelHandle(new ResourceLocation(modelLocation));
    }

    public static ModelHandle of(String modId, String location) {
        return new ModelHandle(new ResourceLocation(modId, location));
    }

    public static ModelHandle of(ResourceLocation location) {
        return new ModelHandle(location);
    }

    /**
     * Arguments map one to one onto ObjModel.ModelSettings; a null mtlOverride keeps the OBJ's own
     * material file.
     */
    public static ModelHandle of(ResourceLocation location, boolean automaticCulling, boolean shadeQuads, boolean flipV, boolean emissiveAmbient, @Nullable String mtlOverride) {
        return new ModelHandle(new ObjModel.ModelSettings(location, automaticCulling, shadeQuads, flipV, emissiveAmbient, mtlOverride));
    }

    public ModelHandle(ObjModel.ModelSettings modelSettings) {
        var model = ObjLoader.INSTANCE.loadModel(modelSettings);
        renderable = model.bakeRenderable(StandaloneGeometryBakingContext.create(modelSettings.modelLocation()));
    }

    /**
     * Uses fixed settings: no automatic culling, shaded quads, flipped V, emissive ambient and no
     * material override.
     */
    public ModelHandle(ResourceLocation modelLocation) {
        var model = ObjLoader.INSTANCE.loadModel(new ObjModel.ModelSettings(modelLocation, false, true, true, true, null));
        renderable = model.bakeRenderable(StandaloneGeometryBakingContext.create(modelLocation));
    }

    /**
     * Converts the packed color to four float components and renders every part with rt, whatever
     * render type the part would otherwise pick.
     */
    public void render(PoseStack poseStack, MultiBufferSource bufferIn, RenderType rt, int packedLightIn, int color) {
        var components = ColorUtils.convertRGBAToComponents(color);
        // Reassigning the parameter leaves the caller's buffer source unchanged; a new wrapper is
        // built on each call.
        bufferIn = new ColoringBufferSource(components.x(), components.y(), components.z(), components.w(), bufferIn);
        renderable.render(poseStack, bufferIn, t -> rt, packedLightIn, OverlayTexture.f_118083_, 0, CompositeRenderable.Transforms.EMPTY);
    }

    /**
     * Multiplies vertex colors by fixed factors; with components between 0 and 1 it can only
     * darken or fade, never brighten.
     */
    public static class ColoringBufferSource implements MultiBufferSource {
        public final float _r;
        public final float _g;
        public final float _b;
        public final float _a;

        private final MultiBufferSource inner;
        private final TextureAtlasSprite _sprite;

        public ColoringBufferSource(float r, float g, float b, float a, MultiBufferSource inner) {
            _r = r; _g = g;
            _b = b; _a = a;
            this.inner = inner;

            // Looks up a sprite in the block atlas through the running client's texture manager,
            // so construction needs a client with textures loaded.
            var atlas = (TextureAtlas) Minecraft.m_91087_().m_91097_().m_118506_(InventoryMenu.f_39692_);
            _sprite = atlas.m_118316_(new ResourceLocation("xycraft_core", "block/cloudfx"));
        }

        @Override
        public @NotNull VertexConsumer m_6299_(@NotNull RenderType rt) {
            // Each request creates a fresh wrapper around the inner consumer for that render type.
            return new ConsumerWrapper(inner.m_6299_(rt));
        }

        // Passes vertices through, scaling every color by the source's tint
        private class ConsumerWrapper implements VertexConsumer {
            /**
             * All overrides except m_6122_ and m_85950_ forward their arguments unchanged.
             */
            private final VertexConsumer buffer;

            public ConsumerWrapper(VertexConsumer buffer) { this.buffer = buffer; }

            @Override
            public @NotNull VertexConsumer m_252986_(@NotNull Matrix4f matrix, float x, float y, float z) {
                return buffer.m_252986_(matrix, x, y, z);
            }

            @Override
            public @NotNull VertexConsumer m_5483_(double x, double y, double z) {
                return buffer.m_5483_(x, y, z);
            }

            @Override
            public @NotNull VertexConsumer m_6122_(int r, int g, int b, int a) {
                // Channels are scaled then truncated: with a tint of 1, 0.5, 0, 1 the color 200,
                // 201, 90, 255 becomes 200, 100, 0, 255.
                return buffer.m_6122_((int) (r * _r), (int) (g * _g), (int) (b * _b), (int) (a * _a));
            }

            @Override
            public @NotNull VertexConsumer m_85950_(float r, float g, float b, float a) {
                return buffer.m_85950_(r * _r, g * _g, b * _b, a * _a);
            }

            @Override
            public @NotNull VertexConsumer m_7421_(float u, float v) {
                return buffer.m_7421_(u, v);
            }

            @Override
            public @NotNull VertexConsumer m_7122_(int u, int v) {
                return buffer.m_7122_(u, v);
            }

            @Override
            public @NotNull VertexConsumer m_7120_(int u, int v) {
                return buffer.m_7120_(u, v);
            }

            @Override
            public @NotNull VertexConsumer m_5601_(float x, float y, float z) {
                return buffer.m_5601_(x, y, z);
            }

            @Override
            public @NotNull VertexConsumer m_252939_(@NotNull Matrix3f matrix, float x, float y, float z) {
                return buffer.m_252939_(matrix, x, y, z);
            }

            @Override
            public void m_5752_() {
                buffer.m_5752_();
            }

            @Override
            public void m_7404_(int r, int g, int b, int a) {
                // Forwarded without scaling, so a color set through this call is not tinted.
                buffer.m_7404_(r, g, b, a);
            }

            @Override
            public void m_141991_() {
                buffer.m_141991_();
            }
        }
    }
}
