/*
 * Writes textured quads for an axis-aligned box of fluid, repeating the sprite once per whole unit
 * instead of stretching it. renderBox reads the box bounds, light, color, sprite and emissive flag
 * from a RenderState and, for each direction in DirectionUtils.CACHED_VALUES, picks the face's two
 * in-plane ranges and its depth coordinate. renderTiledFace cuts that face into pieces at integer
 * boundaries, maps each piece to its slice of the sprite and emits four vertices per piece through
 * putVertex. No state is shared between calls apart from the constant UP normal.
 */
package tv.melsatra.xycraft.core.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;

import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

import tv.melsatra.contextmatters.utils.DirectionUtils;

public class FluidRenderer {
    /**
     * Normal used for every face of an emissive fluid in place of the face's own direction.
     */
    private static final Vector3fc UP = new Vector3f(0.0F, 1.0F, 0.0F);

    /**
     * Mutable bundle of what renderBox needs; the no-argument form starts as the box from 0 to 1
     * on each axis, with color -1 and no texture. texture must be set before rendering, since the
     * face code calls getU and getV on it.
     */
    public static class RenderState {
        public Coords min = new Coords(0.0f);
        public Coords max = new Coords(1.0f);
        public int color = -1;
        public int light;
        public boolean emissiveFluid;
        public @Nullable TextureAtlasSprite texture;

        public RenderState() {

        }

        public RenderState(Coords min, Coords max, int color, int light, boolean isEmissive, @Nullable TextureAtlasSprite texture) {
            this.min = min;
            this.max = max;
            this.color = color;
            this.light = light;
            this.emissiveFluid = isEmissive;
            this.texture = texture;
        }
    }

    public static void renderBox(RenderState renderState, VertexConsumer builder, PoseStack.Pose pose) {
        for (var side : DirectionUtils.CACHED_VALUES) {
            // Positive-facing sides (UP, SOUTH, EAST) sit at the box maximum on their axis, the
            // others at the minimum.
            var positive = side.getAxisDirection() == Direction.AxisDirection.POSITIVE;
            switch (side) {
                case DOWN:
                // Top and bottom span x and z, with y as the depth.
                case UP:
                    renderStillTiledFace(side,
                        renderState.min.x, renderState.min.z, renderState.max.x, renderState.max.z, positive ? renderState.max.y : renderState.min.y,
                        builder, pose, renderState.light, renderState.color, renderState.texture, renderState.emissiveFluid);
                    break;
                case NORTH:
                case SOUTH:
                    // North and south faces span x horizontally and y vertically at a fixed z.
                    renderStillTiledFace(side,
                        renderState.min.x, renderState.min.y, renderState.max.x, renderState.max.y, positive ? renderState.max.z : renderState.min.z,
                        builder, pose, renderState.light, renderState.color, renderState.texture, renderState.emissiveFluid);
                    break;
                case WEST:
                case EAST:
                    // West and east faces use z as the horizontal range, which renderTiledFace
                    // places in the third vertex coordinate.
                    renderStillTiledFace(side,
                        renderState.min.z, renderState.min.y, renderState.max.z, renderState.max.y, positive ? renderState.max.x : renderState.min.x,
                        builder, pose, renderState.light, renderState.color, renderState.texture, renderState.emissiveFluid);
                default:
                    break;
            }
        }
    }

    /**
     * Still fluid uses the sprite at scale 1.0, one full copy per unit.
     */
    public static void renderStillTiledFace(Direction dir, float left, float down, float right, float up, float depth, VertexConsumer builder, PoseStack.Pose pose, int light, int color, TextureAtlasSprite texture, boolean emissiveFluid) {
        renderTiledFace(dir, left, down, right, up, depth, builder, pose, light, color, texture, emissiveFluid, 1.0F);
    }


    /**
     * left to right is the horizontal range and down to up the vertical range within the face,
     * with depth the fixed coordinate on the face axis; how these map to x, y and z depends on
     * dir. Each piece's sprite offset is multiplied by textureScale before getU or getV. If left
     * is not below right, or down not below up, nothing is emitted.
     */
    public static void renderTiledFace(Direction dir, float left, float down, float right, float up, float depth, VertexConsumer builder, PoseStack.Pose pose, int light, int color, TextureAtlasSprite texture, boolean emissiveFluid, float textureScale) {
        var normal = emissiveFluid ? UP : dir.getUnitVec3f();
        float xEnd;
        for (float xStart = left; xStart < right; xStart = xEnd) {
            // Each column ends at the next integer or at right, whichever comes first. Example:
            // left 0.25, right 1.5 gives columns 0.25 to 1.0 and 1.0 to 1.5, and on faces other
            // than NORTH and EAST their u offsets are 0.25 to 1.0 and 0.0 to 0.5.
            float cell = Mth.floor(xStart);
            xEnd = Math.min(cell + 1, right);

            float uStart;
            float uEnd;

            // NORTH and EAST measure u back from the column's upper integer, mirroring the sprite
            // along the column. Example: xStart 0.25, xEnd 1.0 gives cell 1, so uStart uses 0.0
            // and uEnd uses 0.75.
            if (dir != Direction.NORTH && dir != Direction.EAST) {
                uStart = texture.getU((xStart - cell) * textureScale);
                uEnd = texture.getU((xEnd - cell) * textureScale);
            } else {
                // Reassigning cell here does not affect xEnd, which was already computed from the
                // floor value.
                cell = Mth.ceil(xEnd);
                uStart = texture.getU((cell - xEnd) * textureScale);
                uEnd = texture.getU((cell - xStart) * textureScale);
            }

            float yEnd;
            for (float yStart = down; yStart < up; yStart = yEnd) {
                cell = Mth.floor(yStart);
                // Rows split at integers the same way columns do.
                yEnd = Math.min(cell + 1, up);

                float vStart;
                float vEnd;

                // Only UP takes v from the row's lower integer; every other face counts v down
                // from the upper integer. Example: down 0.0, up 0.5 gives cell 1, so vStart uses
                // 0.5 and vEnd uses 1.0.
                if (dir == Direction.UP) {
                    vStart = texture.getV((yStart - cell) * textureScale);
                    vEnd = texture.getV((yEnd - cell) * textureScale);
                } else {
                    cell = Mth.ceil(yEnd);
                    vStart = texture.getV((cell - yEnd) * textureScale);
                    vEnd = texture.getV((cell - yStart) * textureScale);
                }

                // Each case places the four corners of one piece; for DOWN and UP the vertical
                // range runs along z, and for WEST and EAST the horizontal range runs along z.
                switch (dir) {
                    // DOWN visits the corners in the opposite rotation to UP, so the two faces
                    // wind in opposite directions.
                    case DOWN -> {
                        putVertex(builder, pose, color, light, normal, xStart, depth, yEnd, uStart, vStart);
                        putVertex(builder, pose, color, light, normal, xStart, depth, yStart, uStart, vEnd);
                        putVertex(builder, pose, color, light, normal, xEnd, depth, yStart, uEnd, vEnd);
                        putVertex(builder, pose, color, light, normal, xEnd, depth, yEnd, uEnd, vStart);
                    }
                    case UP -> {
                        putVertex(builder, pose, color, light, normal, xStart, depth, yStart, uStart, vStart);
                        putVertex(builder, pose, color, light, normal, xStart, depth, yEnd, uStart, vEnd);
                        putVertex(builder, pose, color, light, normal, xEnd, depth, yEnd, uEnd, vEnd);
                        putVertex(builder, pose, color, light, normal, xEnd, depth, yStart, uEnd, vStart);
                    }
                    // NORTH starts at xEnd and pairs it with uStart, matching the mirrored u
                    // range; EAST does the same along z.
                    case NORTH -> {
                        putVertex(builder, pose, color, light, normal, xEnd, yEnd, depth, uStart, vStart);
                        putVertex(builder, pose, color, light, normal, xEnd, yStart, depth, uStart, vEnd);
                        putVertex(builder, pose, color, light, normal, xStart, yStart, depth, uEnd, vEnd);
                        putVertex(builder, pose, color, light, normal, xStart, yEnd, depth, uEnd, vStart);
                    }
                    case SOUTH -> {
                        putVertex(builder, pose, color, light, normal, xStart, yEnd, depth, uStart, vStart);
                        putVertex(builder, pose, color, light, normal, xStart, yStart, depth, uStart, vEnd);
                        putVertex(builder, pose, color, light, normal, xEnd, yStart, depth, uEnd, vEnd);
                        putVertex(builder, pose, color, light, normal, xEnd, yEnd, depth, uEnd, vStart);
                    }
                    case WEST -> {
                        putVertex(builder, pose, color, light, normal, depth, yEnd, xStart, uStart, vStart);
                        putVertex(builder, pose, color, light, normal, depth, yStart, xStart, uStart, vEnd);
                        putVertex(builder, pose, color, light, normal, depth, yStart, xEnd, uEnd, vEnd);
                        putVertex(builder, pose, color, light, normal, depth, yEnd, xEnd, uEnd, vStart);
                    }
                    case EAST -> {
                        putVertex(builder, pose, color, light, normal, depth, yEnd, xEnd, uStart, vStart);
                        putVertex(builder, pose, color, light, normal, depth, yStart, xEnd, uStart, vEnd);
                        putVertex(builder, pose, color, light, normal, depth, yStart, xStart, uEnd, vEnd);
                        putVertex(builder, pose, color, light, normal, depth, yEnd, xStart, uEnd, vStart);
                    }
                }
            }
        }
    }

    /**
     * Puts a single vertex in the buffer for rendering
     *
     * @param builder Vertex consumer
     * @param pose    Transformation matrix entry
     * @param color   Fluid color
     * @param light   Fluid luminosity
     * @param normal  Vertex normal
     * @param x       X position
     * @param y       Y position
     * @param z       Z position
     * @param u       U texture position
     * @param v       V texture position
     */
    private static void putVertex(VertexConsumer builder, PoseStack.Pose pose, int color, int light, Vector3fc normal, float x, float y, float z, float u, float v) {
        // Every vertex gets NO_OVERLAY; color, light and normal are the same for all four corners
        // of a face.
        builder.addVertex(pose, x, y, z).setColor(color).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(normal.x(), normal.y(), normal.z());
    }

    /**
     * Corner of the box; the single-value constructor gives equal x, y and z, as RenderState's
     * defaults use.
     */
    public record Coords(float x, float y, float z) {
        public Coords(float value) {
            this(value, value, value);
        }

        public static final Coords ZERO = new Coords(0, 0, 0);
    }
}
