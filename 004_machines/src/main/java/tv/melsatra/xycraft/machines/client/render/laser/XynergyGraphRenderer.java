package tv.melsatra.xycraft.machines.client.render.laser;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Vector4f;

/**
 * Draws the beams of the xynergy graph. Each beam is one quad, built by Laser from four points.
 */
public final class XynergyGraphRenderer {
    private XynergyGraphRenderer() {
    }

    /**
     * Emits one vertex at (x, y, z) in the current pose. The colour vector is passed through as
     * is: its channels are what the laser shader reads, not plain RGBA.
     */
    public static void addPoint(PoseStack poseStack, VertexConsumer buffer, Vector4f color, float x, float y, float z, float u, float v) {
        buffer.addVertex(poseStack.last(), x, y, z)
                .setColor(color.x(), color.y(), color.z(), color.w())
                .setUv(u, v);
    }
}
