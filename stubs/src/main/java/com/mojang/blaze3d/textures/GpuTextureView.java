// Stand-in for the host's GpuTextureView: a view of a GPU texture; only its size is kept.
package com.mojang.blaze3d.textures;

public class GpuTextureView implements AutoCloseable {
    private final int width;
    private final int height;
    private boolean closed;

    public GpuTextureView(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth(int mipLevel) {
        return Math.max(1, width >> mipLevel);
    }

    public int getHeight(int mipLevel) {
        return Math.max(1, height >> mipLevel);
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
