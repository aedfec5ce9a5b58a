// Stand-in for the host's ClipContext: a ray from one point to another with block/fluid modes.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final @Nullable Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }

    public Block block() { return block; }

    /** Ray (from -> to) against the boxes of a shape placed at pos: nearest entry point and face, or null. */
    public static net.minecraft.world.phys.@Nullable BlockHitResult clipShape(net.minecraft.world.phys.shapes.VoxelShape shape, Vec3 from, Vec3 to, net.minecraft.core.BlockPos pos) {
        double best = Double.MAX_VALUE;
        net.minecraft.core.Direction bestFace = null;
        double dx = to.x() - from.x(), dy = to.y() - from.y(), dz = to.z() - from.z();
        for (net.minecraft.world.phys.AABB box : shape.toAabbs()) {
            double[] min = {box.minX + pos.getX(), box.minY + pos.getY(), box.minZ + pos.getZ()};
            double[] max = {box.maxX + pos.getX(), box.maxY + pos.getY(), box.maxZ + pos.getZ()};
            double[] o = {from.x(), from.y(), from.z()}, d = {dx, dy, dz};
            double tmin = 0, tmax = 1;
            int axis = -1;
            boolean ok = true;
            for (int a = 0; a < 3 && ok; a++) {
                if (Math.abs(d[a]) < 1.0E-12) {
                    if (o[a] < min[a] || o[a] > max[a]) ok = false;
                    continue;
                }
                double t1 = (min[a] - o[a]) / d[a], t2 = (max[a] - o[a]) / d[a];
                double near = Math.min(t1, t2), far = Math.max(t1, t2);
                if (near > tmin) { tmin = near; axis = a; }
                tmax = Math.min(tmax, far);
                if (tmin > tmax) ok = false;
            }
            // A ray that starts inside a box or on its face leaves axis at -1, so that box gives
            // no hit. Minecraft's VoxelShape.clip instead reports a hit at the start point with
            // the inside flag set.
            if (ok && axis >= 0 && tmin < best) {
                best = tmin;
                bestFace = switch (axis) {
                    case 0 -> dx > 0 ? net.minecraft.core.Direction.WEST : net.minecraft.core.Direction.EAST;
                    case 1 -> dy > 0 ? net.minecraft.core.Direction.DOWN : net.minecraft.core.Direction.UP;
                    default -> dz > 0 ? net.minecraft.core.Direction.NORTH : net.minecraft.core.Direction.SOUTH;
                };
            }
        }
        if (bestFace == null) return null;
        return new net.minecraft.world.phys.BlockHitResult(from.add(dx * best, dy * best, dz * best), bestFace, pos, false);
    }

    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL,
        FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER
    }
}
