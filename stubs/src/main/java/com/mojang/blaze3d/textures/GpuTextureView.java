// Stand-in for the host's GpuTextureView: a view of a GPU texture that can be closed.
package com.mojang.blaze3d.textures;

public class GpuTextureView implements AutoCloseable {
    private boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
