// Stand-in for the host's OutlineBufferSource: buffers for the glowing outline pass (nothing is drawn).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.rendertype.RenderType;
import org.jspecify.annotations.Nullable;

public class OutlineBufferSource implements MultiBufferSource {
    private int outlineColor = -1;

    public void setColor(int color) {
        this.outlineColor = color;
    }

    @Override
    public @Nullable VertexConsumer getBuffer(RenderType renderType) {
        return null;
    }

    public void endOutlineBatch() {
    }
}
