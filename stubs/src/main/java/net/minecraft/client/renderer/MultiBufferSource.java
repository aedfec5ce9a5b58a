// Stand-in for the host's MultiBufferSource: vertex consumers per render type (nothing is drawn).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.rendertype.RenderType;
import org.jspecify.annotations.Nullable;

public interface MultiBufferSource {
    @Nullable VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        @Override
        public @Nullable VertexConsumer getBuffer(RenderType renderType) {
            return null;
        }

        public void endBatch() {
        }
    }
}
