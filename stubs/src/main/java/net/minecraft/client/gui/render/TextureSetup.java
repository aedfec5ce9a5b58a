// Stand-in for the host's TextureSetup: the textures bound for a GUI element.
package net.minecraft.client.gui.render;

import com.mojang.blaze3d.textures.GpuTextureView;
import org.jspecify.annotations.Nullable;

public record TextureSetup(@Nullable GpuTextureView texture0, @Nullable Object sampler0) {
    private static final TextureSetup NO_TEXTURE = new TextureSetup(null, null);

    /** The host's sampler type is GpuSampler. */
    public static TextureSetup singleTexture(@Nullable GpuTextureView texture, @Nullable Object sampler) {
        return new TextureSetup(texture, sampler);
    }

}
