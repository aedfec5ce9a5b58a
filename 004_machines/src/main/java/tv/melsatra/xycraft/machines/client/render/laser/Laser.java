/*
 * Draws one flat beam between two offset block positions, tinted by a colour at each end. render
 * moves the pose to the U end relative to the camera, turns it so local +Z runs to the V end and
 * the width axis faces the viewer, and emits a four-point quad.
 */
package tv.melsatra.xycraft.machines.client.render.laser;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

import tv.melsatra.xycraft.api.utils.IColorConversion;
import tv.melsatra.xycraft.core.utils.ColorUtils;

record Laser(long nodeU, long nodeV, int ahsvU, int ahsvV, Vector3f offsetU, Vector3f offsetV, Vec3i pos1, Vec3i pos2) {
    public void render(Vec3 cameraPos, VertexConsumer buffer, PoseStack poseStack) {
        var dirV = new Vector3f();
        var upV = new Vector3f();
        // dirV points from the V end to the U end; the conjugated lookAlong maps local -Z onto it,
        // so z = magnitude lands on the V end.
        var dif = pos1.subtract(pos2);
        dirV = new Vector3f(dif.getX(), dif.getY(), dif.getZ());
        dirV.add(offsetU);
        dirV.sub(offsetV);

        Vec3i cameraInt = new Vec3i((int) cameraPos.x, (int) cameraPos.y, (int) cameraPos.z);
        // Subtracting whole blocks before the float conversion keeps the fractional camera offset
        // small, avoiding float rounding at large coordinates.
        Vector3f cameraFloat = new Vector3f((float) (cameraPos.x - cameraInt.getX()), (float) (cameraPos.y - cameraInt.getY()), (float) (cameraPos.z - cameraInt.getZ()));
        var cameraIntDif = pos1.subtract(cameraInt);
        upV = new Vector3f(cameraIntDif.getX(), cameraIntDif.getY(), cameraIntDif.getZ());
        upV.add(offsetU);
        upV.add(.5f, .5f, .5f);
        upV.sub(cameraFloat);
        // Crossing the camera-to-U-end vector with the beam gives an axis perpendicular to both,
        // so the quad's width faces the camera.
        upV.cross(dirV);

        poseStack.pushPose();
        poseStack.translate(pos1.getX() - cameraPos.x(),
                pos1.getY() - cameraPos.y(),
                pos1.getZ() - cameraPos.z());
        poseStack.translate(offsetU.x(), offsetU.y(), offsetU.z());

        final float magnitude = dirV.length();
        poseStack.mulPose(new Quaternionf().lookAlong(dirV, upV).conjugate());

        // Example: nodeU 10, nodeV 7 gives (7 + 5) % 20 / 20 = 0.6.
        float noiseOffset = (float) (((nodeV + (nodeU / 2f)) % 20) / 20);
        Vector4f packedU = ColorUtils.convertToRGBAVec(IColorConversion.ARGBtoRGBA.convert(ahsvU));
        Vector4f packedV = ColorUtils.convertToRGBAVec(IColorConversion.ARGBtoRGBA.convert(ahsvV));
        var hueDelta = packedU.x - packedV.x;
        // x wraps at 1: for 0.9 and 0.1 the gap exceeds 0.5, so V becomes 1.1; halved, the ends
        // read 0.45 and 0.55.
        if (org.joml.Math.abs(hueDelta) > .5) {
            if (hueDelta < 0)
                packedU.x += 1;
            else packedV.x += 1;
        }
        packedU.x /= 2f;
        packedV.x /= 2f;
        final float width1 = 1.f, width2 = 1.f;

        poseStack.pushPose();
        XynergyGraphRenderer.addPoint(poseStack, buffer, packedU, 0, -width1, 0, 0 + noiseOffset, 0);
        XynergyGraphRenderer.addPoint(poseStack, buffer, packedU, 0, width1, 0, 0 + noiseOffset, 1);
        XynergyGraphRenderer.addPoint(poseStack, buffer, packedV, 0, width2, magnitude, magnitude / 2f + noiseOffset, 1);
        XynergyGraphRenderer.addPoint(poseStack, buffer, packedV, 0, -width2, magnitude, magnitude / 2f + noiseOffset, 0);
        poseStack.popPose();
        poseStack.popPose();
    }
}
