// Stand-in for NeoForge's MutableQuad: an editable copy of a baked quad (positions, UVs, colours, normals, face).
package net.neoforged.neoforge.client.model.quad;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public class MutableQuad {
    private final float[] positions = new float[12];
    private final long[] uvs = new long[4];
    private final int[] colors = {0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
    private final int[] normals = new int[4];
    private Direction direction = Direction.UP;
    private BakedQuad.MaterialInfo materialInfo;

    public MutableQuad setFrom(BakedQuad quad) {
        for (int v = 0; v < 4; v++) {
            setPosition(v, quad.position(v));
            uvs[v] = quad.packedUV(v);
            colors[v] = quad.bakedColors().color(v);
            normals[v] = quad.bakedNormals().normal(v);
        }
        direction = quad.direction();
        materialInfo = quad.materialInfo();
        return this;
    }

    public float x(int vertex) {
        return positions[vertex * 3];
    }

    public float y(int vertex) {
        return positions[vertex * 3 + 1];
    }

    public float z(int vertex) {
        return positions[vertex * 3 + 2];
    }

    public Vector3f copyPosition(int vertex, Vector3f dest) {
        return dest.set(x(vertex), y(vertex), z(vertex));
    }

    public MutableQuad setPosition(int vertex, float x, float y, float z) {
        positions[vertex * 3] = x;
        positions[vertex * 3 + 1] = y;
        positions[vertex * 3 + 2] = z;
        return this;
    }

    public MutableQuad setPosition(int vertex, Vector3fc position) {
        return setPosition(vertex, position.x(), position.y(), position.z());
    }

    public MutableQuad setPackedUv(int vertex, long packedUv) {
        uvs[vertex] = packedUv;
        return this;
    }

    public MutableQuad setColor(int vertex, int color) {
        colors[vertex] = color;
        return this;
    }

    public MutableQuad setPackedNormal(int vertex, int packedNormal) {
        normals[vertex] = packedNormal;
        return this;
    }

    public MutableQuad setNormal(int vertex, float x, float y, float z) {
        return setPackedNormal(vertex, BakedNormals.pack(x, y, z));
    }

    public MutableQuad setNormal(int vertex, Vector3fc normal) {
        return setNormal(vertex, normal.x(), normal.y(), normal.z());
    }

    public Vector3f copyNormal(int vertex, Vector3f dest) {
        int n = normals[vertex];
        return dest.set(BakedNormals.unpackX(n), BakedNormals.unpackY(n), BakedNormals.unpackZ(n));
    }

    public MutableQuad setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    public BakedQuad toBakedQuad() {
        return new BakedQuad(
                new Vector3f(x(0), y(0), z(0)), new Vector3f(x(1), y(1), z(1)),
                new Vector3f(x(2), y(2), z(2)), new Vector3f(x(3), y(3), z(3)),
                uvs[0], uvs[1], uvs[2], uvs[3],
                direction, materialInfo,
                BakedNormals.of(normals[0], normals[1], normals[2], normals[3]),
                BakedColors.of(colors[0], colors[1], colors[2], colors[3]));
    }
}
