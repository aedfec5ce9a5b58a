// Stand-in for the host's GizmoStyle: stroke/fill colors of a debug gizmo.
package net.minecraft.gizmos;

public record GizmoStyle(int stroke, float strokeWidth, int fill) {
    public static GizmoStyle stroke(int color, float width) { return new GizmoStyle(color, width, 0); }
}
