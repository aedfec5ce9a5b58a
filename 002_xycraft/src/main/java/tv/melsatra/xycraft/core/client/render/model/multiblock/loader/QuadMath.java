/*
 * Helpers for rebuilding a quad's vertex data at an arbitrary point. calculateWeights turns the
 * point's distances to the four corners into weights. The three getters use those weights for a
 * normalised weighted average of UV, colour or normal. canCull separately reports whether a quad
 * lies flat on an axis. The weight vector is owned by the caller and filled in place, and the
 * getters rely on weights from calculateWeights, which never sum to zero.
 */
package tv.melsatra.xycraft.core.client.render.model.multiblock.loader;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.model.quad.BakedNormals;

import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

final class QuadMath {
    private QuadMath() {
    }

    /**
     * Weight = 1 - distance / largest distance: the farthest corner gets 0 and a corner at the
     * point gets 1. Example: distances (0, 1, 1, 1.414) give (1, 0.293, 0.293, 0). If every
     * distance is the same, every corner gets weight 1.
     */
    public static Vector4f calculateWeights(BakedQuad original, Vector3fc position, Vector4f result) {
        result.set(
            original.position0().distance(position),
            original.position1().distance(position),
            original.position2().distance(position),
            original.position3().distance(position)
        );

        // Without this guard every weight would become 1 - 1 = 0 and the getters would divide by a
        // zero sum; it also covers the case where all distances are 0.
        float maxDistance = result.get(result.maxComponent());
        if (maxDistance == result.get(result.minComponent())) {
            return result.set(1, 1, 1, 1);
        }
        // Dividing first scales the distances into [0, 1], then 1 - x flips them so nearer corners
        // weigh more.
        result.div(maxDistance);
        result.negate().add(1, 1, 1, 1);

        return result;
    }

    /**
     * A point equidistant from all four corners, such as a square's centre, gets all weights 1, so
     * this and the other getters return the plain average of the corners.
     */
    public static long getWeightedUv(BakedQuad original, Vector4fc quadWeights) {
        // Each coordinate is unpacked from the packed UV long, weighted and summed before being
        // divided by the weight sum.
        float u =
            UVPair.unpackU(original.packedUV(0)) * quadWeights.x() +
            UVPair.unpackU(original.packedUV(1)) * quadWeights.y() +
            UVPair.unpackU(original.packedUV(2)) * quadWeights.z() +
            UVPair.unpackU(original.packedUV(3)) * quadWeights.w();

        float v =
            UVPair.unpackV(original.packedUV(0)) * quadWeights.x() +
            UVPair.unpackV(original.packedUV(1)) * quadWeights.y() +
            UVPair.unpackV(original.packedUV(2)) * quadWeights.z() +
            UVPair.unpackV(original.packedUV(3)) * quadWeights.w();

        // Dividing by the sum keeps the result within the corners' range; for example, weights (1,
        // 0.293, 0.293, 0) with u values (0, 1, 1, 0) give 0.586 / 1.586 ≈ 0.369.
        float sumWeights = quadWeights.x() + quadWeights.y() + quadWeights.z() + quadWeights.w();
        return UVPair.pack(u / sumWeights, v / sumWeights);
    }

    /**
     * Averages each ARGB channel separately as a float in [0, 1], alpha included, then repacks
     * them into one int.
     */
    public static int getWeightedColor(BakedQuad original, Vector4fc quadWeights) {
        var colors = original.bakedColors();

        float r = ARGB.redFloat(colors.color(0)) * quadWeights.x() +
            ARGB.redFloat(colors.color(1)) * quadWeights.y() +
            ARGB.redFloat(colors.color(2)) * quadWeights.z() +
            ARGB.redFloat(colors.color(3)) * quadWeights.w();

        float g = ARGB.greenFloat(colors.color(0)) * quadWeights.x() +
            ARGB.greenFloat(colors.color(1)) * quadWeights.y() +
            ARGB.greenFloat(colors.color(2)) * quadWeights.z() +
            ARGB.greenFloat(colors.color(3)) * quadWeights.w();

        float b = ARGB.blueFloat(colors.color(0)) * quadWeights.x() +
            ARGB.blueFloat(colors.color(1)) * quadWeights.y() +
            ARGB.blueFloat(colors.color(2)) * quadWeights.z() +
            ARGB.blueFloat(colors.color(3)) * quadWeights.w();

        float a = ARGB.alphaFloat(colors.color(0)) * quadWeights.x() +
            ARGB.alphaFloat(colors.color(1)) * quadWeights.y() +
            ARGB.alphaFloat(colors.color(2)) * quadWeights.z() +
            ARGB.alphaFloat(colors.color(3)) * quadWeights.w();

        float sumWeights = (quadWeights.x() + quadWeights.y() + quadWeights.z() + quadWeights.w());
        return ARGB.colorFromFloat(a / sumWeights, r / sumWeights, g / sumWeights, b / sumWeights);
    }

    /**
     * Unpacks each corner's normal components, averages them with the same weights and packs the
     * result.
     */
    public static int getWeightedNormal(BakedQuad original, Vector4fc quadWeights) {
        var normals = original.bakedNormals();

        float x =
            BakedNormals.unpackX(normals.normal(0)) * quadWeights.x() +
            BakedNormals.unpackX(normals.normal(1)) * quadWeights.y() +
            BakedNormals.unpackX(normals.normal(2)) * quadWeights.z() +
            BakedNormals.unpackX(normals.normal(3)) * quadWeights.w();

        float y =
            BakedNormals.unpackY(normals.normal(0)) * quadWeights.x() +
            BakedNormals.unpackY(normals.normal(1)) * quadWeights.y() +
            BakedNormals.unpackY(normals.normal(2)) * quadWeights.z() +
            BakedNormals.unpackY(normals.normal(3)) * quadWeights.w();

        float z =
            BakedNormals.unpackZ(normals.normal(0)) * quadWeights.x() +
            BakedNormals.unpackZ(normals.normal(1)) * quadWeights.y() +
            BakedNormals.unpackZ(normals.normal(2)) * quadWeights.z() +
            BakedNormals.unpackZ(normals.normal(3)) * quadWeights.w();

        float sumWeights = quadWeights.x() + quadWeights.y() + quadWeights.z() + quadWeights.w();
        return BakedNormals.pack(x / sumWeights, y / sumWeights, z / sumWeights);
    }

    /**
     * True when all four corners share the centroid's coordinate on at least one axis, so the quad
     * lies in a plane perpendicular to x, y or z. Example: corners all at y = 1 pass, while a ramp
     * rising from y 0 to 1 across z fails.
     */
    public static boolean canCull(BakedQuad quad, Vector3fc centroid) {
        boolean canCullX = true;
        boolean canCullY = true;
        boolean canCullZ = true;
        for (int vtx = 0; vtx < 4; vtx++) {
            // Each flag stays true only while every corner so far matches, so a single mismatched
            // corner rules that axis out.
            canCullX = canCullX && Mth.equal(quad.position(vtx).x(), centroid.x());
            canCullY = canCullY && Mth.equal(quad.position(vtx).y(), centroid.y());
            canCullZ = canCullZ && Mth.equal(quad.position(vtx).z(), centroid.z());
        }
        return canCullX || canCullY || canCullZ;
    }
}
