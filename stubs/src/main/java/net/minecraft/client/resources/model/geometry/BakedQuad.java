// Stand-in for the host's BakedQuad: one baked quad (four corners, packed UVs, face, material, normals, colours).
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.Transparency;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.client.model.quad.BakedColors;
import net.neoforged.neoforge.client.model.quad.BakedNormals;
import org.joml.Vector3fc;

public record BakedQuad(Vector3fc position0, Vector3fc position1, Vector3fc position2, Vector3fc position3,
                        long packedUV0, long packedUV1, long packedUV2, long packedUV3,
                        Direction direction, MaterialInfo materialInfo, BakedNormals bakedNormals, BakedColors bakedColors) {
    public static final int FLAG_TRANSLUCENT = 1;
    public static final int FLAG_ANIMATED = 2;

    public Vector3fc position(int vertex) {
        return switch (vertex) {
            case 0 -> position0;
            case 1 -> position1;
            case 2 -> position2;
            case 3 -> position3;
            default -> throw new IndexOutOfBoundsException(vertex);
        };
    }

    public long packedUV(int vertex) {
        return switch (vertex) {
            case 0 -> packedUV0;
            case 1 -> packedUV1;
            case 2 -> packedUV2;
            case 3 -> packedUV3;
            default -> throw new IndexOutOfBoundsException(vertex);
        };
    }

    /** Bit set of FLAG_* values. */
    @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.CLASS)
    public @interface MaterialFlags {
    }

    public record MaterialInfo(TextureAtlasSprite sprite, ChunkSectionLayer layer, RenderType itemRenderType, int tintIndex,
                               boolean shade, int lightEmission, boolean ambientOcclusion) {
        public static MaterialInfo of(Material.Baked material, Transparency transparency, int tintIndex, boolean shade, int lightEmission) {
            return of(material, transparency, tintIndex, shade, lightEmission, true);
        }

        public static MaterialInfo of(Material.Baked material, Transparency transparency, int tintIndex, boolean shade, int lightEmission, boolean ambientOcclusion) {
            boolean translucent = transparency == Transparency.TRANSLUCENT;
            ChunkSectionLayer layer = translucent ? ChunkSectionLayer.TRANSLUCENT
                    : transparency == Transparency.TRANSPARENT ? ChunkSectionLayer.CUTOUT : ChunkSectionLayer.SOLID;
            RenderType type = translucent
                    ? net.minecraft.client.renderer.Sheets.translucentBlockItemSheet()
                    : net.minecraft.client.renderer.Sheets.cutoutBlockItemSheet();
            return new MaterialInfo(material.sprite(), layer, type, tintIndex, shade, lightEmission, ambientOcclusion);
        }

        @MaterialFlags
        public int flags() {
            // Only the translucent bit is derived in this stub, so FLAG_ANIMATED is never set
            // here, whereas the host's class also flags animated sprites.
            return layer == ChunkSectionLayer.TRANSLUCENT ? FLAG_TRANSLUCENT : 0;
        }
    }
}
