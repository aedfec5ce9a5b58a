/*
 * Clips baked block-model quads against a set of planes and keeps only the parts on or below every
 * plane; a plane's normal points to the side that is removed. splitQuads sorts each quad into one
 * of three cases: kept whole, dropped, or handed to splitQuad. splitQuad finds where the planes
 * cross the quad's edges and diagonals, then passes up to four sub-quads to buildSlicedQuad.
 * buildSlicedQuad drops pieces that lie wholly outside and interpolates UV, colour and normal for
 * the remaining corners. Every kept quad passes through includeQuad, which subtracts the
 * constructor's x, y, z from its positions and files it as culled on a block face or as unculled.
 */
package tv.melsatra.xycraft.machines.client.models.machine;

import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.Direction;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.model.quad.BakedColors;
import net.neoforged.neoforge.client.model.quad.BakedNormals;
import net.neoforged.neoforge.client.model.quad.MutableQuad;

import org.joml.Intersectionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

public class QuadBlockSlicer {
    /**
     * Cached once, because Direction.values() returns a new array on every call.
     */
    private final static Direction[] DIRECTIONS = Direction.values();

    /**
     * Subtracted from every emitted vertex in includeQuad, so that input positions are moved into
     * the block's own coordinates.
     */
    private final Vector3fc offset;
    /**
     * Stored as passed, without a copy, so later changes to the array affect later splits.
     */
    private final SlicingPlane[] slicingPlanes;

    public QuadBlockSlicer(SlicingPlane[] planes, int x, int y, int z) {
        offset        = new Vector3f(x, y, z);
        slicingPlanes = planes;
    }

    /**
     * Working quad and scratch vectors reused by every call, so one instance must not run
     * splitQuads on two threads at once.
     */
    private final MutableQuad currentQuad      = new MutableQuad();
    private final Vector3f    quadCentroid     = new Vector3f();
    private final Vector3f    planeIntersection = new Vector3f();
    private final Vector3f    midpointAB       = new Vector3f();
    private final Vector3f    midpointAC       = new Vector3f();
    private final Vector3f    midpointAD       = new Vector3f();
    private final Vector3f    midpointBC       = new Vector3f();
    private final Vector3f    midpointBD       = new Vector3f();
    private final Vector3f    midpointCD       = new Vector3f();
    private final Vector3f    cutsCrossing     = new Vector3f();
    private final Vector4f    quadWeights      = new Vector4f();

    /**
     * Returns a new collection and leaves the input unchanged; for an empty planes array every
     * quad counts as within all planes and is kept whole.
     */
    public QuadCollection splitQuads(QuadCollection quads) {
        final QuadCollection.Builder result = new QuadCollection.Builder();

        for (BakedQuad quad : quads.getAll()) {
            // Tested before isFullyOutside, so a quad lying exactly in a plane, with every
            // distance 0, is kept rather than dropped.
            if (isWithinAllPlanes(quad)) {
                currentQuad.setFrom(quad);
                includeQuad(currentQuad, quadCentroid, offset, result);
            }
            else if (isFullyOutside(quad)) {
                // We don't include these
            }
            else {
                // At least one corner is above some plane and no single plane has all four corners
                // on or above it, so the quad straddles a cut.
                splitQuad(quad, result);
            }
        }

        return result.build();
    }

    private void splitQuad(BakedQuad quad, QuadCollection.Builder result) {
        final Vector3fc     a                  = quad.position0();
        final Vector3fc     b                  = quad.position1();
        final Vector3fc     c                  = quad.position2();
        final Vector3fc     d                  = quad.position3();
        // Calculate on which edges we have intersections
        boolean             abIntersects       = false;
        // Corners a, b, c, d are position0 to position3 in order, so AB, BC, CD and AD are the
        // outer edges and AC and BD are the diagonals.
        boolean             adIntersects       = false;
        boolean             bcIntersects       = false;
        boolean             cdIntersects       = false;
        // All set to MAX, to minimum them later
        midpointAB.set(Float.POSITIVE_INFINITY);
        // An edge or diagonal that no plane crosses keeps these infinite coordinates; AC and BD
        // are used only as shared inner vertices in the branches below.
        midpointAC.set(Float.POSITIVE_INFINITY);
        midpointAD.set(Float.POSITIVE_INFINITY);
        midpointBC.set(Float.POSITIVE_INFINITY);
        midpointBD.set(Float.POSITIVE_INFINITY);
        midpointCD.set(Float.POSITIVE_INFINITY);

        for (SlicingPlane plane : slicingPlanes) {
            if (plane.intersectLineSegment(a, b, planeIntersection)) {
                abIntersects = true;
                // Keeps the crossing nearest corner a over all planes that cut this edge, so
                // opposite edges keep crossings of the same plane; with a single plane this is
                // exactly the crossing point.
                keepNearest(midpointAB, a, planeIntersection);
            }
            if (plane.intersectLineSegment(a, c, planeIntersection)) {
                keepNearest(midpointAC, a, planeIntersection);
            }
            if (plane.intersectLineSegment(a, d, planeIntersection)) {
                adIntersects = true;
                keepNearest(midpointAD, a, planeIntersection);
            }
            if (plane.intersectLineSegment(b, c, planeIntersection)) {
                bcIntersects = true;
                keepNearest(midpointBC, a, planeIntersection);
            }
            if (plane.intersectLineSegment(b, d, planeIntersection)) {
                keepNearest(midpointBD, a, planeIntersection);
            }
            if (plane.intersectLineSegment(c, d, planeIntersection)) {
                cdIntersects = true;
                keepNearest(midpointCD, a, planeIntersection);
            }
        }

        // Count the intersected outer edges
        final int  necessaryQuads = Mth.smallestEncompassingPowerOfTwo(
                (abIntersects ? 1 : 0)
                        + (adIntersects ? 1 : 0)
                        + (bcIntersects ? 1 : 0)
                        + (cdIntersects ? 1 : 0));
        // Once the adjacent pairs are ruled out, two crossed edges must be opposite, and this flag
        // tells AD with BC apart from AB with CD.
        final boolean isVertical    = adIntersects || bcIntersects;

        // necessaryQuads is the crossed outer-edge count rounded up to a power of two: 0 stays 0,
        // 1 stays 1, 2 stays 2, and 3 or 4 become 4, so three crossed edges take the four-piece
        // branch. With none or one crossed edge the quad is kept whole, shifted by the offset.
        if (necessaryQuads == 0 || necessaryQuads == 1) {
            currentQuad.setFrom(quad);
            includeQuad(currentQuad, quadCentroid, offset, result);
        }
        else if (necessaryQuads == 2 && abIntersects && adIntersects) {
            // The cut crosses AB and AD and clips corner a. The crossing on diagonal AC is the
            // shared inner vertex, so one piece holds corner a and two pieces cover the rest;
            // buildSlicedQuad decides which pieces are kept.
            buildSlicedQuad(quad, a, midpointAB, midpointAC, midpointAD, result);
            buildSlicedQuad(quad, midpointAB, b, c, midpointAC, result);
            buildSlicedQuad(quad, midpointAC, c, d, midpointAD, result);
        }
        else if (necessaryQuads == 2 && abIntersects && bcIntersects) {
            // Same layout for a cut clipping corner b, across AB and BC, with the BD crossing as
            // the shared vertex.
            buildSlicedQuad(quad, midpointAB, b, midpointBC, midpointBD, result);
            buildSlicedQuad(quad, a, midpointAB, midpointBD, d, result);
            buildSlicedQuad(quad, midpointBD, midpointBC, c, d, result);
        }
        else if (necessaryQuads == 2 && bcIntersects && cdIntersects) {
            // Cut clipping corner c, across BC and CD, with the AC crossing as the shared vertex.
            buildSlicedQuad(quad, midpointAC, midpointBC, c, midpointCD, result);
            buildSlicedQuad(quad, a, b, midpointBC, midpointAC, result);
            buildSlicedQuad(quad, a, midpointAC, midpointCD, d, result);
        }
        else if (necessaryQuads == 2 && cdIntersects && adIntersects) {
            // Cut clipping corner d, across CD and AD, with the BD crossing as the shared vertex.
            buildSlicedQuad(quad, midpointAD, midpointBD, midpointCD, d, result);
            buildSlicedQuad(quad, a, b, midpointBD, midpointAD, result);
            buildSlicedQuad(quad, midpointBD, b, c, midpointCD, result);
        }
        else if (necessaryQuads == 2 && isVertical) {
            // A cut running from AD to BC splits the quad into a strip along AB and a strip along
            // CD.
            buildSlicedQuad(quad, a, b, midpointBC, midpointAD, result);
            buildSlicedQuad(quad, midpointAD, midpointBC, c, d, result);
        }
        else if (necessaryQuads == 2) {
            // A cut running from AB to CD splits the quad into a strip along AD and a strip along
            // BC.
            buildSlicedQuad(quad, a, midpointAB, midpointCD, d, result);
            buildSlicedQuad(quad, midpointAB, b, c, midpointCD, result);
        }
        else if (necessaryQuads >= 4) {
            // The pieces meet where the two cuts cross: on the cut from AB to CD, as far along it
            // as the crossing on AD lies along AD.
            cutsCrossing.set(midpointAB).lerp(midpointCD, midpointAD.distance(a) / d.distance(a));
            // Four pieces meet at the crossing point, each holding one original corner, in the
            // same a, b, c, d winding as the original.
            buildSlicedQuad(quad, a, midpointAB, cutsCrossing, midpointAD, result);
            buildSlicedQuad(quad, midpointAB, b, midpointBC, cutsCrossing, result);
            buildSlicedQuad(quad, cutsCrossing, midpointBC, c, midpointCD, result);
            buildSlicedQuad(quad, midpointAD, cutsCrossing, midpointCD, d, result);
        }
    }

    /**
     * Corners are given in the original's vertex order, so each piece keeps the original winding
     * and facing.
     */
    private void buildSlicedQuad(BakedQuad original, Vector3fc bottomLeft, Vector3fc bottomRight, Vector3fc topRight, Vector3fc topLeft, QuadCollection.Builder result) {
        // A piece whose corners match all four original corners within 1e-5 is not emitted.
        if (matchesQuad(original, bottomLeft, bottomRight, topRight, topLeft)) return;
        // A piece with every corner on or above one plane is on the removed side and is dropped.
        if (isFullyOutside(bottomLeft, bottomRight, topRight, topLeft)) return;
        // Copies all of the original's data first; only position, UV, colour and normal are then
        // replaced for each vertex.
        currentQuad.setFrom(original);
        for (int vtx = 0; vtx < 4; vtx++) {
            final Vector3fc position = switch (vtx) {
                case 0 -> bottomLeft;
                case 1 -> bottomRight;
                case 2 -> topRight;
                case 3 -> topLeft;
                default -> throw new IllegalStateException("How did you get here?!");
            };
            // calculateWeights fills and returns the quadWeights field, so this local names that
            // same vector and is overwritten for each vertex.
            final Vector4f quadWeights = calculateWeights(original, position, this.quadWeights);
            final long     uv          = getWeightedUv(original, quadWeights);
            final int      color       = getWeightedColor(original, quadWeights);
            final int      normal      = getWeightedNormal(original, quadWeights);
            currentQuad
                    .setPosition(vtx, position)
                    .setPackedUv(vtx, uv)
                    .setColor(vtx, color)
                    .setPackedNormal(vtx, normal);
        }

        includeQuad(currentQuad, quadCentroid, offset, result);
    }

    private boolean isWithinAllPlanes(BakedQuad quad) {
        // False as soon as one corner is strictly above one plane; corners lying exactly on a
        // plane still count as within.
        return isWithinAllPlanes(quad.position0(), quad.position1(), quad.position2(), quad.position3());
    }

    private boolean isWithinAllPlanes(Vector3fc a, Vector3fc b, Vector3fc c, Vector3fc d) {
        for (SlicingPlane plane : slicingPlanes) {
            if (plane.isAbove(a) || plane.isAbove(b) || plane.isAbove(c) || plane.isAbove(d)) {
                return false;
            }
        }

        return true;
    }

    private boolean isFullyOutside(BakedQuad quad) {
        return isFullyOutside(quad.position0(), quad.position1(), quad.position2(), quad.position3());
    }

    private boolean isFullyOutside(Vector3fc a, Vector3fc b, Vector3fc c, Vector3fc d) {
        for (SlicingPlane plane : slicingPlanes) {
            // All four corners must be on or above the same plane; corners spread over different
            // planes do not make the quad fully outside.
            if (plane.isAboveOrOn(a) && plane.isAboveOrOn(b) && plane.isAboveOrOn(c) && plane.isAboveOrOn(d)) {
                return true;
            }
        }

        return false;
    }

    // Checks if the plane vertices match the original 4 corners
    private static boolean matchesQuad(BakedQuad original, Vector3fc a, Vector3fc b, Vector3fc c, Vector3fc d) {
        return matchesAny(original.position0(), a, b, c, d)
                && matchesAny(original.position1(), a, b, c, d)
                && matchesAny(original.position2(), a, b, c, d)
                && matchesAny(original.position3(), a, b, c, d);
    }

    // Check if the vertex matches any of the corners
    private static boolean matchesAny(Vector3fc target, Vector3fc a, Vector3fc b, Vector3fc c, Vector3fc d) {
        // Uses a per-component tolerance of 1e-5, so float noise from the intersection maths still
        // matches.
        return target.equals(a, 1e-5f) || target.equals(b, 1e-5f) || target.equals(c, 1e-5f) || target.equals(d, 1e-5f);
    }

    // Keeps the candidate crossing when it lies nearer the reference corner than the current one
    private static void keepNearest(Vector3f current, Vector3fc reference, Vector3fc candidate) {
        if (candidate.distanceSquared(reference) < current.distanceSquared(reference)) {
            current.set(candidate);
        }
    }

    /**
     * The centroid is summed after the positions are shifted by the offset, so it is in block
     * coordinates like the quad.
     */
    private static void includeQuad(MutableQuad quad, Vector3f quadCentroid, Vector3fc offset, QuadCollection.Builder result) {
        // Reset first, because the centroid vector is a shared field reused for every quad.
        quadCentroid.set(0, 0, 0);

        // Transform the quad to block coordinates
        for (int vtx = 0; vtx < 4; vtx++) {
            // Positions are moved by minus the offset before anything else; a corner at (3.5, 1,
            // 2) with offset (3, 1, 2) becomes (0.5, 0, 0).
            quad.setPosition(vtx,
                             quad.x(vtx) - offset.x(),
                             quad.y(vtx) - offset.y(),
                             quad.z(vtx) - offset.z()
            );
            quadCentroid.add(quad.x(vtx), quad.y(vtx), quad.z(vtx));
        }

        // Decide if we can cull the quad on the faces
        quadCentroid.div(4);

        // A quad not flat along any axis cannot lie on a block face and is always unculled.
        if (!canCull(quad, quadCentroid)) {
            result.addUnculledFace(quad.toBakedQuad());
        }
        else {
            // Goes to the first direction, in enum order, whose block face plane contains the
            // centroid. Faces on the negative side lie at 0 and those on the positive side at 1.
            for (Direction direction : DIRECTIONS) {
                // Signed distance from the centroid to the face plane; for UP the plane is y minus
                // 1 equals 0, so a centroid of (0.5, 1, 0.5) gives 0, while DOWN gives minus 1.
                final float distance = Intersectionf.distancePointPlane(quadCentroid.x(), quadCentroid.y(), quadCentroid.z(),
                                                                        direction.getStepX(), direction.getStepY(), direction.getStepZ(),
                                                                        -Math.max(0, direction.getStepX() + direction.getStepY() + direction.getStepZ())
                );

                // Mth.equal allows a small tolerance, so centroids that land within rounding of a
                // face still count as on it.
                if (Mth.equal(distance, 0)) {
                    result.addCulledFace(direction, quad.toBakedQuad());
                    return;
                }
            }

            // Flat along an axis but not on any block face, such as an inner wall at x equals 0.5,
            // so the quad stays unculled.
            result.addUnculledFace(quad.toBakedQuad());
        }
    }

    private static long getWeightedUv(BakedQuad original, Vector4fc quadWeights) {
        // Each coordinate is the weighted sum of the four corner values, with the weights from
        // calculateWeights.
        float u = UVPair.unpackU(original.packedUV(0)) * quadWeights.x()
                + UVPair.unpackU(original.packedUV(1)) * quadWeights.y()
                + UVPair.unpackU(original.packedUV(2)) * quadWeights.z()
                + UVPair.unpackU(original.packedUV(3)) * quadWeights.w();

        float v = UVPair.unpackV(original.packedUV(0)) * quadWeights.x()
                + UVPair.unpackV(original.packedUV(1)) * quadWeights.y()
                + UVPair.unpackV(original.packedUV(2)) * quadWeights.z()
                + UVPair.unpackV(original.packedUV(3)) * quadWeights.w();

        // The blended value is divided by the sum of the weights to stay in the corners' range.
        float sumWeights = quadWeights.x() + quadWeights.y() + quadWeights.z() + quadWeights.w();

        return UVPair.pack(u / sumWeights, v / sumWeights);
    }

    private static int getWeightedColor(BakedQuad original, Vector4fc quadWeights) {
        BakedColors colors = original.bakedColors();
        // Channels are blended separately as floats, and colorFromFloat then takes alpha first,
        // followed by red, green and blue.
        float       r      = ARGB.redFloat(colors.color(0)) * quadWeights.x()
                + ARGB.redFloat(colors.color(1)) * quadWeights.y()
                + ARGB.redFloat(colors.color(2)) * quadWeights.z()
                + ARGB.redFloat(colors.color(3)) * quadWeights.w();

        float g = ARGB.greenFloat(colors.color(0)) * quadWeights.x()
                + ARGB.greenFloat(colors.color(1)) * quadWeights.y()
                + ARGB.greenFloat(colors.color(2)) * quadWeights.z()
                + ARGB.greenFloat(colors.color(3)) * quadWeights.w();

        float b = ARGB.blueFloat(colors.color(0)) * quadWeights.x()
                + ARGB.blueFloat(colors.color(1)) * quadWeights.y()
                + ARGB.blueFloat(colors.color(2)) * quadWeights.z()
                + ARGB.blueFloat(colors.color(3)) * quadWeights.w();

        float a = ARGB.alphaFloat(colors.color(0)) * quadWeights.x()
                + ARGB.alphaFloat(colors.color(1)) * quadWeights.y()
                + ARGB.alphaFloat(colors.color(2)) * quadWeights.z()
                + ARGB.alphaFloat(colors.color(3)) * quadWeights.w();

        float sumWeights = quadWeights.x() + quadWeights.y() + quadWeights.z() + quadWeights.w();

        return ARGB.colorFromFloat(a / sumWeights, r / sumWeights, g / sumWeights, b / sumWeights);
    }

    private static int getWeightedNormal(BakedQuad original, Vector4fc quadWeights) {
        BakedNormals normals = original.bakedNormals();
        // Each normal component is blended separately, and the result is the weighted average of
        // the corner normals.
        float        x       = BakedNormals.unpackX(normals.normal(0)) * quadWeights.x()
                + BakedNormals.unpackX(normals.normal(1)) * quadWeights.y()
                + BakedNormals.unpackX(normals.normal(2)) * quadWeights.z()
                + BakedNormals.unpackX(normals.normal(3)) * quadWeights.w();

        float y = BakedNormals.unpackY(normals.normal(0)) * quadWeights.x()
                + BakedNormals.unpackY(normals.normal(1)) * quadWeights.y()
                + BakedNormals.unpackY(normals.normal(2)) * quadWeights.z()
                + BakedNormals.unpackY(normals.normal(3)) * quadWeights.w();

        float z = BakedNormals.unpackZ(normals.normal(0)) * quadWeights.x()
                + BakedNormals.unpackZ(normals.normal(1)) * quadWeights.y()
                + BakedNormals.unpackZ(normals.normal(2)) * quadWeights.z()
                + BakedNormals.unpackZ(normals.normal(3)) * quadWeights.w();

        float sumWeights = quadWeights.x() + quadWeights.y() + quadWeights.z() + quadWeights.w();

        return BakedNormals.pack(x / sumWeights, y / sumWeights, z / sumWeights);
    }

    /**
     * Bilinear weights from the position's coordinates along the edges from corner 0 to corners 1
     * and 3, exact for parallelogram quads. For corner 0 the weights are 1, 0, 0, 0.
     */
    private static Vector4f calculateWeights(BakedQuad original, Vector3fc position, Vector4f result) {
        final Vector3fc o  = original.position0();
        // e and f are the edge vectors from corner 0 to corner 1 and from corner 0 to corner 3,
        // and p is the position relative to corner 0.
        final float     ex = original.position1().x() - o.x(), ey = original.position1().y() - o.y(), ez = original.position1().z() - o.z();
        final float     fx = original.position3().x() - o.x(), fy = original.position3().y() - o.y(), fz = original.position3().z() - o.z();
        final float     px = position.x() - o.x(), py = position.y() - o.y(), pz = position.z() - o.z();
        // These dot products form the two-by-two system that projects p onto e and f, giving
        // coordinates s along e and t along f.
        final float     ee = ex * ex + ey * ey + ez * ez, ff = fx * fx + fy * fy + fz * fz, ef = ex * fx + ey * fy + ez * fz;
        final float     pe = px * ex + py * ey + pz * ez, pf = px * fx + py * fy + pz * fz;
        // If e and f are parallel or of zero length, det is 0 and s and t come out infinite or
        // NaN.
        final float     det = ee * ff - ef * ef;
        // Cramer's rule. For corners (0,0,0), (1,0,0) and (0,1,0) with position (0.25, 0.5, 0): ee
        // and ff are 1, ef is 0 and det is 1, giving s equal to 0.25 and t equal to 0.5.
        final float     s   = (pe * ff - pf * ef) / det;
        final float     t   = (pf * ee - pe * ef) / det;
        // For that example the weights are 0.375, 0.125, 0.125 and 0.375; for any s and t the four
        // weights add up to 1.
        result.set((1 - s) * (1 - t), s * (1 - t), s * t, (1 - s) * t);

        return result;
    }

    private static boolean canCull(MutableQuad quad, Vector3fc centroid) {
        boolean canCullX = true, canCullY = true, canCullZ = true;
        for (int vtx = 0; vtx < 4; vtx++) {
            // The quad is flat along an axis only when all four vertices share that coordinate
            // with the centroid within Mth.equal's tolerance.
            canCullX = canCullX && Mth.equal(quad.x(vtx), centroid.x());
            canCullY = canCullY && Mth.equal(quad.y(vtx), centroid.y());
            canCullZ = canCullZ && Mth.equal(quad.z(vtx), centroid.z());
        }

        return (canCullX || canCullY || canCullZ);
    }

    // ax + by + cz + d = 0
    public record SlicingPlane(float a,
                               float b,
                               float c,
                               float d
    ) {

        /**
         * d is the negated dot product of normal and position, so the plane passes through the
         * position. For position (0, 0.5, 0) and normal (0, 1, 0), d is minus 0.5, and points with
         * y above 0.5 are above the plane.
         */
        public static SlicingPlane of(Vector3fc position, Vector3fc normal) {
            float dA = normal.x() * -(position.x());
            float dB = normal.y() * -(position.y());
            float dC = normal.z() * -(position.z());

            return new SlicingPlane(normal.x(), normal.y(), normal.z(), dA + dB + dC);
        }

        public float distance(Vector3fc position) {
            // JOML divides by the normal's length, so the sign is correct for a normal that is not
            // of unit length as well.
            return Intersectionf.distancePointPlane(position.x(), position.y(), position.z(), a, b, c, d);
        }

        public boolean isAbove(Vector3fc position) {
            return distance(position) > 0;
        }

        public boolean isAboveOrOn(Vector3fc position) {
            return distance(position) >= 0;
        }

        public boolean intersectLineSegment(Vector3fc p0, Vector3fc p1, Vector3f intersection) {
            // An endpoint lying exactly on the plane is not reported as a crossing, so a cut that
            // passes through an existing corner adds no new vertex on that edge.
            if (distance(p0) == 0 || distance(p1) == 0) return false;
            // JOML returns true only when the segment spans the plane, and only then writes the
            // crossing point into intersection.
            return Intersectionf.intersectLineSegmentPlane(p0.x(), p0.y(), p0.z(),
                                                           p1.x(), p1.y(), p1.z(),
                                                           a, b, c, d,
                                                           intersection
            );
        }
    }
}
