// Stand-in for the host's AbstractTexture: a GPU texture (none exists here, so view and sampler are null).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuTextureView;
import org.jspecify.annotations.Nullable;

public abstract class AbstractTexture {
    protected @Nullable GpuTextureView textureView;
    protected @Nullable Object sampler;

    public @Nullable GpuTextureView getTextureView() {
        return textureView;
    }

    /** The host returns a GpuSampler. */
    public @Nullable Object getSampler() {
        return sampler;
    }
}
