/*
 * Declares the shared client-side state for a laser render effect: an identifier made by
 * XyCraft.id, a frame-graph resource handle, a frame pass and a render target, all held in public
 * static fields. One listener instance is kept in INSTANCE. A nested interface carries the client
 * event subscriber, and the static methods and the reload callback form the entry points around
 * that state.
 */
package tv.melsatra.xycraft.core.client.shader;

import com.mojang.blaze3d.framegraph.FramePass;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.ResourceHandle;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;

import tv.melsatra.xycraft.core.XyCraft;

public class LaserHandler implements ResourceManagerReloadListener {
    public static Identifier Resource = XyCraft.id("laser");
    public static ResourceHandle<RenderTarget> Handle;
    public static FramePass Pass;

    public static RenderTarget Texture;
    /**
     * Single shared instance, so the reload listener and the static fields belong to one object
     * for the whole client.
     */
    public static final LaserHandler INSTANCE = new LaserHandler();

    @EventBusSubscriber(value = Dist.CLIENT, modid = "xycraft_core")
    interface ModBus {
        @SubscribeEvent
        static void onRegisterReloadListeners(final AddClientReloadListenersEvent event) {
        }
    }

    public static void clearTextureFrame() {
    }

    @Override
    public void onResourceManagerReload(final ResourceManager resourceManager) {
    }

    /**
     * Both blit methods receive the window size as two int arguments and hold no per-call state of
     * their own.
     */
    public static void blitTextureToScreenWithAlpha(final int windowWidth, final int windowHeight) {
    }

    public static void blitTextureToScreenWithDepth(final int windowWidth, final int windowHeight) {
    }
}
