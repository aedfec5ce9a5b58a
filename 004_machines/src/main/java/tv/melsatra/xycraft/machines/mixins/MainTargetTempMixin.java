/*
 * Makes two GL calls in the main render target do nothing: the depth texture upload in
 * allocateDepthAttachment and the second _glFramebufferTexture2D call in createFrameBuffer.
 * Because both redirect handlers have empty bodies, the main target gets no depth storage upload
 * and lacks that framebuffer attachment.
 */
package tv.melsatra.xycraft.machines.mixins;

import com.mojang.blaze3d.pipeline.MainTarget;

import java.nio.IntBuffer;

import javax.annotation.Nullable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(MainTarget.class)
public abstract class MainTargetTempMixin {
    /**
     * The handler's parameters match _texImage2D's signature, as a redirect requires. The pixel
     * buffer may be null.
     */
    @Redirect(
        method = "allocateDepthAttachment",
        at = @At(value = "INVOKE",
            target = "_texImage2D(IIIIIIIILjava/nio/IntBuffer;)V"
        )
    )
    private static void xycraft$tempsolution(int target, int level, int internalFormat, int width, int height, int border, int format, int type, @Nullable IntBuffer pixels) {
        // Skips the depth attachment allocation entirely.
    }

    /**
     * Ordinal 1 counts from 0, so only the second matching call in createFrameBuffer is replaced
     * and the first still runs.
     */
    @Redirect(
        method = "createFrameBuffer",
        at = @At(value = "INVOKE",
            target = "_glFramebufferTexture2D(IIIII)V",
            ordinal = 1
        )
    )
    private static void xycraft$temp2(int target, int attachment, int texTarget, int texture, int level) {
        // Skips the second framebuffer texture attachment.
    }
}
