// Stand-in for the host's PoseStack: a real stack of pose/normal matrices (JOML); nothing is rendered.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        last().translate(x, y, z);
    }

    public void translate(net.minecraft.world.phys.Vec3 vector) {
        translate(vector.x, vector.y, vector.z);
    }

    public void scale(float x, float y, float z) {
        last().scale(x, y, z);
    }

    public void mulPose(Quaternionfc rotation) {
        last().rotate(rotation);
    }

    public void rotateAround(Quaternionfc rotation, float x, float y, float z) {
        last().rotateAround(rotation, x, y, z);
    }

    public void pushPose() {
        poses.addLast(new Pose(last()));
    }

    public void popPose() {
        if (poses.size() <= 1) throw new IllegalStateException("Pose stack underflow");
        poses.removeLast();
    }

    public Pose last() {
        return poses.getLast();
    }

    /**
     * Unlike the host's Pose, this one has no normal() accessor, so the normal matrix is updated
     * by scale and rotate but callers cannot read it.
     */
    public static final class Pose {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        Pose(Pose other) {
            this(new Matrix4f(other.pose), new Matrix3f(other.normal));
        }

        public Matrix4f pose() {
            return pose;
        }

        public Matrix4f translate(float x, float y, float z) {
            return pose.translate(x, y, z);
        }

        public void scale(float x, float y, float z) {
            pose.scale(x, y, z);
            if (x == y && y == z) {
                if (x < 0) normal.scale(-1);
                return;
            }
            // Inverse scale keeps normals perpendicular to the scaled surfaces.
            normal.scale(1.0f / x, 1.0f / y, 1.0f / z);
        }

        public void rotate(Quaternionfc rotation) {
            pose.rotate(rotation);
            normal.rotate(rotation);
        }

        public void rotateAround(Quaternionfc rotation, float x, float y, float z) {
            pose.rotateAround(rotation, x, y, z);
            normal.rotate(rotation);
        }
    }
}
