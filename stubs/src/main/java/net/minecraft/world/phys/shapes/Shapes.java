// Stand-in for the host's Shapes: box unions and grid-based boolean joins.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    public static final VoxelShape INFINITY = new VoxelShape(List.of(new AABB(
            Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
            Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY)));

    private Shapes() {
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        if (minX > maxX || minY > maxY || minZ > maxZ) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        return create(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public static VoxelShape create(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        if (maxX - minX < 1.0E-7 || maxY - minY < 1.0E-7 || maxZ - minZ < 1.0E-7) return EMPTY;
        return new VoxelShape(List.of(new AABB(minX, minY, minZ, maxX, maxY, maxZ)));
    }

    public static VoxelShape create(AABB box) {
        return create(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape second) {
        return join(first, second, BooleanOp.OR);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        VoxelShape result = first;
        for (VoxelShape other : others) result = or(result, other);
        return result;
    }

    public static VoxelShape join(VoxelShape first, VoxelShape second, BooleanOp op) {
        return joinUnoptimized(first, second, op);
    }

    public static boolean joinIsNotEmpty(VoxelShape first, VoxelShape second, BooleanOp op) {
        return !joinUnoptimized(first, second, op).isEmpty();
    }

    /**
     * Splits space along every box edge of both shapes, evaluates op per cell (cells outside both
     * shapes count as false on both sides), and merges the kept cells along X, then Y, then Z.
     */
    public static VoxelShape joinUnoptimized(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op.apply(false, false)) throw new IllegalArgumentException("Operation results in an infinite shape");
        List<AABB> all = new ArrayList<>(first.boxes());
        all.addAll(second.boxes());
        if (all.isEmpty()) return EMPTY;
        double[] xs = cuts(all, 0), ys = cuts(all, 1), zs = cuts(all, 2);
        int nx = xs.length - 1, ny = ys.length - 1, nz = zs.length - 1;
        boolean[][][] keep = new boolean[nx][ny][nz];
        for (int i = 0; i < nx; i++)
            for (int j = 0; j < ny; j++)
                for (int k = 0; k < nz; k++) {
                    double cx = (xs[i] + xs[i + 1]) / 2, cy = (ys[j] + ys[j + 1]) / 2, cz = (zs[k] + zs[k + 1]) / 2;
                    keep[i][j][k] = op.apply(first.contains(cx, cy, cz), second.contains(cx, cy, cz));
                }
        List<AABB> out = new ArrayList<>();
        boolean[][][] used = new boolean[nx][ny][nz];
        // Kept cells are merged greedily, first along X, then Y, then Z, so a joined shape can
        // list its boxes differently from the host's shape with the same volume.
        for (int k = 0; k < nz; k++)
            for (int j = 0; j < ny; j++)
                for (int i = 0; i < nx; i++) {
                    if (!keep[i][j][k] || used[i][j][k]) continue;
                    int i2 = i;
                    while (i2 + 1 < nx && keep[i2 + 1][j][k] && !used[i2 + 1][j][k]) i2++;
                    int j2 = j;
                    while (j2 + 1 < ny && rowFree(keep, used, i, i2, j2 + 1, k, k)) j2++;
                    int k2 = k;
                    while (k2 + 1 < nz && slabFree(keep, used, i, i2, j, j2, k2 + 1)) k2++;
                    for (int a = i; a <= i2; a++)
                        for (int b = j; b <= j2; b++)
                            for (int c = k; c <= k2; c++) used[a][b][c] = true;
                    out.add(new AABB(xs[i], ys[j], zs[k], xs[i2 + 1], ys[j2 + 1], zs[k2 + 1]));
                }
        return out.isEmpty() ? EMPTY : new VoxelShape(out);
    }

    private static boolean rowFree(boolean[][][] keep, boolean[][][] used, int i1, int i2, int j, int k1, int k2) {
        for (int i = i1; i <= i2; i++)
            for (int k = k1; k <= k2; k++)
                if (!keep[i][j][k] || used[i][j][k]) return false;
        return true;
    }

    private static boolean slabFree(boolean[][][] keep, boolean[][][] used, int i1, int i2, int j1, int j2, int k) {
        for (int j = j1; j <= j2; j++)
            if (!rowFree(keep, used, i1, i2, j, k, k)) return false;
        return true;
    }

    private static double[] cuts(List<AABB> boxes, int axis) {
        TreeSet<Double> set = new TreeSet<>();
        for (AABB b : boxes) {
            switch (axis) {
                case 0 -> { set.add(b.minX); set.add(b.maxX); }
                case 1 -> { set.add(b.minY); set.add(b.maxY); }
                default -> { set.add(b.minZ); set.add(b.maxZ); }
            }
        }
        double[] result = new double[set.size()];
        int n = 0;
        for (double d : set) result[n++] = d;
        return result;
    }

    /**
     * This interface is empty in this stub, while the host's version declares a consume method
     * that takes a box's six bounds.
     */
    public interface DoubleLineConsumer {
    }
}
