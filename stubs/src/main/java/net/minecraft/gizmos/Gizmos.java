// Stand-in for the host's Gizmos: debug shapes drawn in the world (nothing is drawn here).
package net.minecraft.gizmos;

import net.minecraft.world.phys.AABB;

public final class Gizmos {
    private Gizmos() {
    }

    public static void cuboid(AABB box, GizmoStyle style) {
    }
}
