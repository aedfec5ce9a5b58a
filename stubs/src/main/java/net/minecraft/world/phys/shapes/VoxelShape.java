// Stand-in for the host's VoxelShape: a union of axis-aligned boxes with real box math.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    public List<AABB> toAabbs() {
        return new ArrayList<>(boxes);
    }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB result = boxes.get(0);
        for (AABB b : boxes) result = result.minmax(b);
        return result;
    }

    public VoxelShape move(double dx, double dy, double dz) {
        List<AABB> moved = new ArrayList<>(boxes.size());
        for (AABB b : boxes) moved.add(b.move(dx, dy, dz));
        return new VoxelShape(moved);
    }

    /** Re-voxelizes the union and merges cells back into as few boxes as the simple merge finds. */
    public VoxelShape optimize() {
        return Shapes.join(this, Shapes.empty(), BooleanOp.OR);
    }

    List<AABB> boxes() {
        return Collections.unmodifiableList(boxes);
    }

    boolean contains(double x, double y, double z) {
        for (AABB b : boxes) if (b.contains(x, y, z)) return true;
        return false;
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
