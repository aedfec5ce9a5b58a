// Stand-in for the host's RenderBuffers: the shared buffer sources.
package net.minecraft.client.renderer;

public class RenderBuffers {
    /**
     * Both sources return null for every buffer here, unlike the host's.
     */
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    private final OutlineBufferSource outlineBufferSource = new OutlineBufferSource();

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public OutlineBufferSource outlineBufferSource() {
        return outlineBufferSource;
    }
}
