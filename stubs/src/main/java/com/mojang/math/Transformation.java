// Stand-in for the host's Transformation: an affine 4x4 transform with its normal matrix (JOML based).
package com.mojang.math;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;

import java.util.Objects;

/**
 * This stub keeps only the matrix and its normal matrix. The host's Transformation also breaks
 * down into translation, left rotation, scale and right rotation, has getters for these and can be
 * inverted; this stub offers none of that.
 */
public final class Transformation {
    private static final Transformation IDENTITY = new Transformation(new Matrix4f());

    private final Matrix4f matrix;
    private final Matrix3f normalMatrix;

    public Transformation(Matrix4fc matrix) {
        this.matrix = matrix == null ? new Matrix4f() : new Matrix4f(matrix);
        Matrix3f normal = new Matrix3f();
        this.matrix.normal(normal);
        this.normalMatrix = normal;
    }

    /** translation * leftRotation * scale * rightRotation; null parts are identity. */
    public Transformation(Vector3fc translation, Quaternionfc leftRotation, Vector3fc scale, Quaternionfc rightRotation) {
        this(compose(translation, leftRotation, scale, rightRotation));
    }

    private static Matrix4f compose(Vector3fc translation, Quaternionfc leftRotation, Vector3fc scale, Quaternionfc rightRotation) {
        Matrix4f result = new Matrix4f();
        if (translation != null) result.translate(translation);
        if (leftRotation != null) result.rotate(leftRotation);
        if (scale != null) result.scale(scale);
        if (rightRotation != null) result.rotate(rightRotation);
        return result;
    }

    public static Transformation identity() {
        return IDENTITY;
    }

    public boolean isIdentity() {
        return (matrix.properties() & Matrix4fc.PROPERTY_IDENTITY) != 0 || matrix.equals(new Matrix4f());
    }

    /** this * other: other is applied first. */
    public Transformation compose(Transformation other) {
        return new Transformation(new Matrix4f(matrix).mul(other.matrix));
    }

    public void transformPosition(Vector4f position) {
        matrix.transform(position);
    }

    public boolean transformNormal(Vector3f normal) {
        normalMatrix.transform(normal);
        if (normal.lengthSquared() > 0) normal.normalize();
        return true;
    }

    /** The same transform expressed about the block centre instead of the origin corner. */
    public Transformation blockCenterToCorner() {
        if (isIdentity()) return this;
        return new Transformation(new Matrix4f().translation(0.5f, 0.5f, 0.5f).mul(matrix).translate(-0.5f, -0.5f, -0.5f));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Transformation other && matrix.equals(other.matrix);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(matrix);
    }

    @Override
    public String toString() {
        return "Transformation[" + matrix + "]";
    }
}
