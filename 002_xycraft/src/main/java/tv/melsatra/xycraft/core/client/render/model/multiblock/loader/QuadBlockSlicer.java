/*
 * Cuts one block-sized cell out of a larger model: each instance is bound to an integer cell
 * position and to six cached planes that bound the unit cube at that position. sliceAll sends
 * every quad through slice. slice drops a quad whose centroid lies beyond any plane; otherwise it
 * moves the quad into the cell's local space and applies the model state. The result is then filed
 * as a culled face of the matching direction or as an unculled face, with QuadMath doing the
 * flatness test. Intermediate work goes through mutable scratch fields owned by the instance, so
 * calls on one instance must not overlap.
 */
package tv.melsatra.xycraft.core.client.render.model.multiblock.loader;

import it.unimi.dsi.fastutil.shorts.Short2ReferenceMap;
import it.unimi.dsi.fastutil.shorts.Short2ReferenceOpenHashMap;

import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.model.quad.MutableQuad;

import org.joml.Intersectionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.jspecify.annotations.Nullable;

// !!! This class is **thread-unsafe** !!!
public class QuadBlockSlicer {
    /**
     * Cached once because values() returns a fresh array on every call; its order is also the
     * order of each plane array and of the face search in sliceAll.
     */
    private static final Direction[] DIRECTIONS = Direction.values();
    /**
     * Plane arrays shared by all slicers and keyed by the packed cell position from
     * getSlicingPlanes, so slicers for the same cell reuse one array.
     */
    private static final Short2ReferenceMap<SlicingPlane[]> PLANE_POSITIONS = new Short2ReferenceOpenHashMap<>();

    /**
     * Cell position subtracted from every vertex, so the cell's lower corner becomes the origin
     * and its faces sit at 0 and 1.
     */
    private final Vector3fc offset;
    /**
     * Six bounding planes in DIRECTIONS order; a point beyond any one of them lies outside the
     * cell.
     */
    private final SlicingPlane[] slicingPlanes;
    /**
     * Scratch quad that every relocate call overwrites.
     */
    private final MutableQuad currentQuad = new MutableQuad();
    /**
     * Scratch centroid: isFullyOutside fills it for the unmoved quad, then sliceAll refills it for
     * the moved quad.
     */
    private final Vector3f currentCentroid = new Vector3f();
    private final Vector3f currentVertex = new Vector3f();
    private final Vector4f currentWeights = new Vector4f();

    private final Vector3f currentA = new Vector3f();
    private final Vector3f currentB = new Vector3f();
    private final Vector3f currentC = new Vector3f();
    private final Vector3f currentD = new Vector3f();
    private final Vector3f currentIntersection = new Vector3f();

    public QuadBlockSlicer(int x, int y, int z) {
        this.offset = new Vector3f(x, y, z);
        slicingPlanes = getSlicingPlanes(x, y, z);
    }

    /**
     * Builds a new collection in which dropped quads are simply absent. The centroid is taken from
     * the sliced quad, after the offset and model state are applied, so face matching happens in
     * local unit-cube coordinates.
     */
    public QuadCollection sliceAll(QuadCollection original, ModelState state) {
        var result = new QuadCollection.Builder();
        main:
        for (var quad : original.getAll()) {
            var sliced = slice(quad, state);
            if (sliced == null) {
                continue;
            }

            currentCentroid.set(0, 0, 0);
            for (int vtx = 0; vtx < 4; vtx++) {
                currentCentroid.add(sliced.position(vtx));
            }
            currentCentroid.div(4);

            // Only a quad that is flat on some axis can lie on a cube face, so a slanted quad is
            // never culled.
            if (!QuadMath.canCull(sliced, currentCentroid)) {
                result.addUnculledFace(sliced);
                continue;
            }

            // Negative-side planes sit at coordinate 0 and positive-side ones at coordinate 1, so
            // only a centroid on a face of the unit cube matches.
            // Direction order breaks ties: a centroid on y=0 hits DOWN before any horizontal face.
            for (var direction : DIRECTIONS) {
                // Example: a flat quad with centroid (0.5, 1, 0.5) gets distance -1 from DOWN
                // (plane -y = 0) and 0 from UP (plane y - 1 = 0), so it becomes a culled UP face.
                var distance = Intersectionf.distancePointPlane(currentCentroid.x(), currentCentroid.y(), currentCentroid.z(),
                    direction.getStepX(), direction.getStepY(), direction.getStepZ(),
                    direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? -1 : 0
                );
                // Mth.equal compares within a small tolerance, so float error from the model-state
                // transform still matches a face.
                if (Mth.equal(distance, 0)) {
                    result.addCulledFace(direction, sliced);
                    continue main;
                }
            }

            // Flat quads lying inside the cube, such as a pane at y = 0.5, end up here.
            result.addUnculledFace(sliced);
        }
        return result.build();
    }

    /**
     * Returns null when the quad is dropped. A quad is dropped only when its centroid lies beyond
     * a plane; any other quad, including one crossing the cell boundary, is moved whole without
     * being cut.
     */
    private @Nullable BakedQuad slice(BakedQuad original, ModelState state) {
        if (isFullyInside(slicingPlanes, original)) {
            return relocate(original, state);
        }

        // Example for cell (0,0,0): a quad spanning x 0.8 to 1.4 has centroid x 1.1, beyond the
        // EAST plane, and is dropped; one spanning x -0.2 to 0.6 is kept whole.
        if (isFullyOutside(slicingPlanes, original, currentCentroid)) {
            return null;
        }

        return relocate(original, state);
    }

    private BakedQuad scaleBroken(BakedQuad original) {
        var a = currentA.set(original.position0());
        var b = currentB.set(original.position1());
        var c = currentC.set(original.position2());
        var d = currentD.set(original.position3());

        currentQuad.setFrom(original);

        for (var plane : slicingPlanes) {
            switch (clip(plane, a, b, currentIntersection)) {
                case LEFT -> a = currentA.set(currentIntersection);
                case RIGHT -> b = currentB.set(currentIntersection);
            }

            switch (clip(plane, d, c, currentIntersection)) {
                case LEFT -> d = currentD.set(currentIntersection);
                case RIGHT -> c = currentC.set(currentIntersection);
            }

            switch (clip(plane, a, d, currentIntersection)) {
                case LEFT -> a = currentA.set(currentIntersection);
                case RIGHT -> d = currentD.set(currentIntersection);
            }

            switch (clip(plane, b, c, currentIntersection)) {
                case LEFT -> b = currentB.set(currentIntersection);
                case RIGHT -> c = currentC.set(currentIntersection);
            }
        }

        currentQuad.setPosition(0, a);
        currentQuad.setPosition(1, b);
        currentQuad.setPosition(2, c);
        currentQuad.setPosition(3, d);

        for (int vtx = 0; vtx < 4; vtx++) {
            currentQuad.copyPosition(vtx, currentVertex);
            currentQuad.setPosition(vtx,
                currentVertex.x() - offset.x(),
                currentVertex.y() - offset.y(),
                currentVertex.z() - offset.z()
            );

            var quadWeights = QuadMath.calculateWeights(original, currentVertex, currentWeights);
            long uv = QuadMath.getWeightedUv(original, quadWeights);
            int color = QuadMath.getWeightedColor(original, quadWeights);
            int normal = QuadMath.getWeightedNormal(original, quadWeights);
            currentQuad.setPackedUv(vtx, uv).setColor(vtx, color).setPackedNormal(vtx, normal);
        }

        return currentQuad.toBakedQuad();
    }

    /**
     * The offset must be removed before the model state runs, because the state's rotation is
     * centred on the unit block at the origin.
     */
    private BakedQuad relocate(BakedQuad original, ModelState state) {
        currentQuad.setFrom(original);

        for (int vtx = 0; vtx < 4; vtx++) {
            currentQuad.setPosition(vtx,
                currentQuad.x(vtx) - offset.x(),
                currentQuad.y(vtx) - offset.y(),
                currentQuad.z(vtx) - offset.z()
            );
        }

        applyModelState(currentQuad, state);
        return currentQuad.toBakedQuad();
    }

    /**
     * Transforms the positions and normals of all four corners in place and resets the quad's
     * direction to match.
     */
    private static void applyModelState(MutableQuad quad, ModelState state) {
        var transform = state.transformation();
        // A non-identity transformation is re-centred so it turns the quad about the block centre
        // (0.5, 0.5, 0.5) instead of the origin; identity is left as is.
        if (!transform.isIdentity()) {
            transform = transform.blockCenterToCorner();
        }

        var position = new Vector4f();
        var normal = new Vector3f();
        for (int vtx = 0; vtx < 4; vtx++) {
            // w = 1 so the transform's translation applies to positions, while transformNormal
            // handles the normal separately.
            position.set(quad.x(vtx), quad.y(vtx), quad.z(vtx), 1f);
            quad.copyNormal(vtx, normal);
            transform.transformPosition(position);
            transform.transformNormal(normal);
            quad.setPosition(vtx, position.x(), position.y(), position.z());
            quad.setNormal(vtx, normal);
            // The quad's direction comes from corner 0's transformed normal alone; for example, a
            // normal of (0.1, 0.9, 0) gives UP.
            if (vtx == 0) {
                quad.setDirection(Direction.getApproximateNearest(normal.x(), normal.y(), normal.z()));
            }
        }
    }

    /**
     * The test is strict > 0, so corners exactly on a plane count as inside: in cell (0,0,0) a
     * corner at y = 1 has UP distance 0.
     */
    private static boolean isFullyInside(SlicingPlane[] planes, BakedQuad original) {
        for (var plane : planes) {
            if (plane.isPointAbove(original.position0()) || plane.isPointAbove(original.position1()) || plane.isPointAbove(original.position2()) || plane.isPointAbove(original.position3())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decides by the centroid alone and leaves that centroid in the given vector for the caller.
     */
    private static boolean isFullyOutside(SlicingPlane[] planes, BakedQuad original, Vector3f centroid) {
        centroid.set(original.position0()).add(original.position1()).add(original.position2()).add(original.position3());
        centroid.div(4);
        for (var plane : planes) {
            if (plane.distance(centroid) > 0) {
                return true;
            }
        }
        return false;
    }

    private static ClipDirection clip(SlicingPlane plane, Vector3fc start, Vector3fc end, Vector3f intersection) {
        if (!plane.intersectLineSegment(start, end, intersection)) {
            return ClipDirection.NONE;
        }
        if (intersection.distanceSquared(start) <= intersection.distanceSquared(end)) {
            return ClipDirection.LEFT;
        }
        return ClipDirection.RIGHT;
    }

    /**
     * The key packs x from bit 8 up, z into bits 4 to 7 and y into the low four bits; x=1, y=2,
     * z=3 gives 0x132.
     */
    private static SlicingPlane[] getSlicingPlanes(int x, int y, int z) {
        short key = (short) (x << 8 | z << 4 | y << 0);
        return PLANE_POSITIONS.computeIfAbsent(key, s -> {
            var result = new SlicingPlane[DIRECTIONS.length];
            for (int i = 0; i < DIRECTIONS.length; i++) {
                var direction = DIRECTIONS[i];
                // Negative-facing planes pass through the cell's own corner and positive-facing
                // ones lie one block further along their axis, so the six planes enclose the cube
                // from (x,y,z) to (x+1,y+1,z+1).
                boolean offsetByNormal = direction.getAxisDirection() == Direction.AxisDirection.POSITIVE;
                int planeX = x + (offsetByNormal ? direction.getStepX() : 0);
                int planeY = y + (offsetByNormal ? direction.getStepY() : 0);
                int planeZ = z + (offsetByNormal ? direction.getStepZ() : 0);
                // d = -(normal · point), so the plane satisfies n·p + d = 0 and points outside the
                // cell get a positive distance. Example: UP for cell y=2 is the plane y=3 with d =
                // -3, so a point at y 3.5 gives +0.5.
                int dA = direction.getStepX() * -planeX;
                int dB = direction.getStepY() * -planeY;
                int dC = direction.getStepZ() * -planeZ;
                result[i] = new SlicingPlane(
                        direction,
                        planeX,
                        planeY,
                        planeZ,
                        direction.getStepX(),
                        direction.getStepY(),
                        direction.getStepZ(),
                        dA + dB + dC
                );
            }
            return result;
        });
    }

    /**
     * x, y, z is a point on the plane and a, b, c is its unit normal taken from the direction's
     * step; distance is signed and positive on the side the normal faces.
     */
    private record SlicingPlane(Direction direction, float x, float y, float z, float a, float b, float c, float d) {
        public float distance(Vector3fc position) {
            return Intersectionf.distancePointPlane(position.x(), position.y(), position.z(), a, b, c, d);
        }

        public boolean isPointAbove(Vector3fc position) {
            return distance(position) > 0;
        }

        public boolean intersectLineSegment(Vector3fc p0, Vector3fc p1, Vector3f intersection) {
            return Intersectionf.intersectLineSegmentPlane(p0.x(), p0.y(), p0.z(), p1.x(), p1.y(), p1.z(), a, b, c, d, intersection);
        }
    }

    private enum ClipDirection {
        LEFT,
        NONE,
        RIGHT
    }
}
