// Stand-in for the host's FaceBakery: bakes one element face into a quad (box corners and sprite UVs; no element rotation).
package net.minecraft.client.resources.model.cuboid;

import com.mojang.math.Quadrant;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

public final class FaceBakery {
    private FaceBakery() {
    }

    public static BakedQuad bakeQuad(ModelBaker.Interner interner, Vector3fc from, Vector3fc to, CuboidFace.UVs uvs,
                                     Quadrant uvRotation, BakedQuad.MaterialInfo materialInfo, Direction direction,
                                     ModelState modelState, @Nullable CuboidRotation elementRotation) {
        float x0 = from.x() / 16f, y0 = from.y() / 16f, z0 = from.z() / 16f;
        float x1 = to.x() / 16f, y1 = to.y() / 16f, z1 = to.z() / 16f;
        // The uvRotation and modelState arguments are never read, so corners and UVs come out
        // unrotated and untransformed; the host's bakery applies both to the quad.
        Vector3f[] p = switch (direction) {
            case DOWN -> new Vector3f[]{new Vector3f(x0, y0, z1), new Vector3f(x0, y0, z0), new Vector3f(x1, y0, z0), new Vector3f(x1, y0, z1)};
            case UP -> new Vector3f[]{new Vector3f(x0, y1, z0), new Vector3f(x0, y1, z1), new Vector3f(x1, y1, z1), new Vector3f(x1, y1, z0)};
            case NORTH -> new Vector3f[]{new Vector3f(x1, y1, z0), new Vector3f(x1, y0, z0), new Vector3f(x0, y0, z0), new Vector3f(x0, y1, z0)};
            case SOUTH -> new Vector3f[]{new Vector3f(x0, y1, z1), new Vector3f(x0, y0, z1), new Vector3f(x1, y0, z1), new Vector3f(x1, y1, z1)};
            case WEST -> new Vector3f[]{new Vector3f(x0, y1, z0), new Vector3f(x0, y0, z0), new Vector3f(x0, y0, z1), new Vector3f(x0, y1, z1)};
            case EAST -> new Vector3f[]{new Vector3f(x1, y1, z1), new Vector3f(x1, y0, z1), new Vector3f(x1, y0, z0), new Vector3f(x1, y1, z0)};
        };
        var sprite = materialInfo.sprite();
        float u0 = sprite.getU(uvs.minU() / 16f), u1 = sprite.getU(uvs.maxU() / 16f);
        float v0 = sprite.getV(uvs.minV() / 16f), v1 = sprite.getV(uvs.maxV() / 16f);
        // Normals and colours are left to the host's defaults (null here).
        return new BakedQuad(p[0], p[1], p[2], p[3],
                UVPair.pack(u0, v0), UVPair.pack(u0, v1), UVPair.pack(u1, v1), UVPair.pack(u1, v0),
                direction, interner.materialInfo(materialInfo), null, null);
    }
}
