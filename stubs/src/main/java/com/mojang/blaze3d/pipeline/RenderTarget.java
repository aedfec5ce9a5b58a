// Stand-in for the host's RenderTarget: an off-screen framebuffer with a size; nothing is rendered.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTextureView;

public abstract class RenderTarget {
    public int width;
    public int height;
    public final boolean useDepth;
    protected GpuTextureView colorTextureView;
    protected GpuTextureView depthTextureView;

    protected RenderTarget(String label, boolean useDepth) {
        this.useDepth = useDepth;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void createBuffers(int width, int height) {
        resize(width, height);
    }

}
