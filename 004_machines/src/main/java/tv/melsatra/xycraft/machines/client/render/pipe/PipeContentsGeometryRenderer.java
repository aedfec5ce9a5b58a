/*
 * Draws the contents geometry for one 16×16×16 section and a single render type. render visits
 * every local position, turns it into a world block position, and reads that block's render type,
 * sprite, fill scale, light, tint and connection bits from maps keyed by BlockPos.asLong. A block
 * whose render type matches gets a central cube plus one arm per connected side. cube emits each
 * of these as quads, and a six-bit mask hides faces that would be covered. Core and arms widen
 * with the block's fill scale, and an arm's outer end is capped only when the neighbour it leads
 * to holds less.
 */
package tv.melsatra.xycraft.machines.client.render.pipe;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2FloatMap;
import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2ReferenceMap;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;

/**
 * Each instance is bound to one section and one render type, and it only reads the maps, never
 * writing to them.
 */
class PipeContentsGeometryRenderer implements SubmitNodeCollector.CustomGeometryRenderer {
    /**
     * Packed section position; SectionPos.x/y/z unpack it, and sectionToBlockCoord adds a local
     * 0–15 offset to give world block coordinates.
     */
    private final long section;
    /**
     * Only blocks whose renderTypes entry is this same instance, compared by reference, are drawn
     * by this renderer.
     */
    private final RenderType renderType;
    private final Long2ReferenceMap<RenderType>         renderTypes;
    private final Long2ReferenceMap<TextureAtlasSprite> stillSprites;
    /**
     * Fill scale per block, used as the lerp factor for width: 0 gives a core 2/16 wide and 1
     * gives one 6/16 wide.
     */
    private final Long2FloatMap                         contentsScale;
    private final Long2IntMap                           lightCoords;
    private final Long2IntMap                           tints;
    /**
     * Connection bits per block: 0x01 down, 0x02 up, 0x04 north (−z), 0x08 south (+z), 0x10 west
     * (−x), 0x20 east (+x), the same layout cube uses for hidden faces.
     */
    private final Long2ByteMap                          connections;

    /**
     * Keeps the given maps without copying them, so render reads whatever they hold at the moment
     * it is called.
     */
    public PipeContentsGeometryRenderer(long section,
                                        RenderType renderType,
                                        Long2ReferenceMap<RenderType> renderTypes,
                                        Long2ReferenceMap<TextureAtlasSprite> stillSprites,
                                        Long2FloatMap contentsScale,
                                        Long2IntMap lightCoords,
                                        Long2IntMap tints,
                                        Long2ByteMap connections) {
        this.section       = section;
        this.renderType    = renderType;
        this.renderTypes   = renderTypes;
        this.stillSprites  = stillSprites;
        this.contentsScale = contentsScale;
        this.lightCoords   = lightCoords;
        this.tints         = tints;
        this.connections   = connections;
    }


    /**
     * Visits all 4096 local positions in x, y, z order; positions with nothing to draw are
     * filtered out in the per-block overload.
     */
    @Override
    public void render(PoseStack.Pose pose, VertexConsumer buffer) {
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    render(pose, buffer, x, y, z);
                }
            }
        }
    }

    /**
     * Emits the core and arms for one local position; x, y and z are 0–15 offsets inside the
     * section and also serve as the vertex offsets passed to cube.
     */
    private void render(PoseStack.Pose pose, VertexConsumer buffer, int x, int y, int z) {
        var posId = BlockPos.asLong(
            SectionPos.sectionToBlockCoord(SectionPos.x(section), x),
            SectionPos.sectionToBlockCoord(SectionPos.y(section), y),
            SectionPos.sectionToBlockCoord(SectionPos.z(section), z));
        // Blocks of any other render type are left to the renderer built for that type.
        if (renderTypes.get(posId) != renderType)
            return;

        var stillSprite  = stillSprites.get(posId);
        var contentsScale = this.contentsScale.get(posId);
        var light        = lightCoords.get(posId);
        var tint         = tints.get(posId);
        var connections  = this.connections.get(posId);

        // Mth.lerp(scale, 7, 5) gives 7 − 2·scale pixels; for example, scale 0.5 gives min 6/16 =
        // 0.375 and max 10/16 = 0.625, so the square cross-section stays centred while its width
        // grows from 2 to 6 pixels.
        float min = Mth.lerp(contentsScale, 7, 5) / 16f;
        // Passing the connection bits straight to cube as its hide mask removes each core face
        // where an arm joins, since both use the same bit for each side.
        float max = Mth.lerp(contentsScale, 9, 11) / 16f;

        // Core Section
        cube(buffer, pose, x, y, z, min, min, min, max, max, max, connections, light, tint, stillSprite);

        // Connections
        if ((connections & 0x01) == 0x01) {
            // Down arm, from the block's bottom (y 0) up to the core's lower face. The neighbour
            // lookup uses world coordinates, so at y = 0 it reads the block in the section below
            // from the same maps.
            long otherPosId = BlockPos.asLong(
                    SectionPos.sectionToBlockCoord(SectionPos.x(section), x),
                    SectionPos.sectionToBlockCoord(SectionPos.y(section), y - 1),
                    SectionPos.sectionToBlockCoord(SectionPos.z(section), z));

            // The arm's outer end face is drawn only when the neighbour's scale is lower, because
            // its thinner arm leaves part of this end exposed; an equal or larger scale hides it.
            // A neighbour absent from the map reads the float map's default return value.
            byte skipCap = this.contentsScale.get(otherPosId) < contentsScale ? (byte) 0x00 : (byte) 0x01;
            // The 0x02 bit hides the arm's top, which lies flat against the core's lower face;
            // byte | int widens to int here.
            cube(buffer, pose, x, y, z, min, 0, min, max, min, max, skipCap | 0x02, light, tint, stillSprite);
        }
        // Up arm, the mirror of the down arm: it runs from the core's top (max) to the block's top
        // (1) and hides its bottom face (0x01) against the core.
        if ((connections & 0x02) == 0x02) {
            long otherPosId = BlockPos.asLong(
                    SectionPos.sectionToBlockCoord(SectionPos.x(section), x),
                    SectionPos.sectionToBlockCoord(SectionPos.y(section), y + 1),
                    SectionPos.sectionToBlockCoord(SectionPos.z(section), z));

            byte skipCap = this.contentsScale.get(otherPosId) < contentsScale ? (byte) 0x00 : (byte) 0x02;
            cube(buffer, pose, x, y, z, min, max, min, max, 1, max, skipCap | 0x01, light, tint, stillSprite);
        }
        // North arm, from z 0 to the core's near face, hiding its south face (0x08) against the
        // core.
        if ((connections & 0x04) == 0x04) {
            long otherPosId = BlockPos.asLong(
                    SectionPos.sectionToBlockCoord(SectionPos.x(section), x),
                    SectionPos.sectionToBlockCoord(SectionPos.y(section), y),
                    SectionPos.sectionToBlockCoord(SectionPos.z(section), z - 1));

            byte skipCap = this.contentsScale.get(otherPosId) < contentsScale ? (byte) 0x00 : (byte) 0x04;
            cube(buffer, pose, x, y, z, min, min, 0, max, max, min, skipCap | 0x08, light, tint, stillSprite);
        }
        // South arm, from the core's far face to z 1, hiding its north face (0x04).
        if ((connections & 0x08) == 0x08) {
            long otherPosId = BlockPos.asLong(
                    SectionPos.sectionToBlockCoord(SectionPos.x(section), x),
                    SectionPos.sectionToBlockCoord(SectionPos.y(section), y),
                    SectionPos.sectionToBlockCoord(SectionPos.z(section), z + 1));

            byte skipCap = this.contentsScale.get(otherPosId) < contentsScale ? (byte) 0x00 : (byte) 0x08;
            cube(buffer, pose, x, y, z, min, min, max, max, max, 1, skipCap | 0x04, light, tint, stillSprite);
        }
        // West arm, from x 0 to the core, hiding its east face (0x20).
        if ((connections & 0x10) == 0x10) {
            long otherPosId = BlockPos.asLong(
                    SectionPos.sectionToBlockCoord(SectionPos.x(section), x - 1),
                    SectionPos.sectionToBlockCoord(SectionPos.y(section), y),
                    SectionPos.sectionToBlockCoord(SectionPos.z(section), z));

            byte skipCap = this.contentsScale.get(otherPosId) < contentsScale ? (byte) 0x00 : (byte) 0x10;
            cube(buffer, pose, x, y, z, 0, min, min, min, max, max, skipCap | 0x20, light, tint, stillSprite);
        }
        // East arm, from the core to x 1, hiding its west face (0x10).
        if ((connections & 0x20) == 0x20) {
            long otherPosId = BlockPos.asLong(
                    SectionPos.sectionToBlockCoord(SectionPos.x(section), x + 1),
                    SectionPos.sectionToBlockCoord(SectionPos.y(section), y),
                    SectionPos.sectionToBlockCoord(SectionPos.z(section), z));

            byte skipCap = this.contentsScale.get(otherPosId) < contentsScale ? (byte) 0x00 : (byte) 0x20;
            cube(buffer, pose, x, y, z, max, min, min, 1, max, max, skipCap | 0x10, light, tint, stillSprite);
        }
    }

    /**
     * Adds one four-vertex quad for each face whose bit in ignoreFaces is clear, up to six in all.
     * Corners are block-local offsets such as blockX + x0, and every vertex carries the same tint,
     * light and sprite.
     */
    private void cube(VertexConsumer buffer,
                      PoseStack.Pose pose,
                      int blockX, int blockY, int blockZ,
                      float x0, float y0, float z0,
                      float x1, float y1, float z1,
                      int ignoreFaces,
                      int light,
                      int tint,
                      TextureAtlasSprite still) {
        /* Needs to build the cube at the following
                   *------* x1,y1,z1
                  /      /|
                 /      / |
                *------*  |
                |      |  |
                |      |  *
                |      | /
            x0,y0,z0 *------*
        */

        // Top Face (1)
        if ((ignoreFaces & 0x02) == 0x00) {
            // UVs are the face's own 0–1 coordinates handed to getU/getV, so a narrow arm samples
            // the matching slice of the sprite instead of squeezing the whole texture onto it; min
            // and max keep each range ordered whatever order the corners arrive in.
            float u0 = Math.min(x0, x1);
            float u1 = Math.max(x0, x1);
            float v0 = Math.min(z0, z1);
            float v1 = Math.max(z0, z1);
            buffer.addVertex(pose, blockX + x0, blockY + y1, blockZ + z1).setColor(tint).setUv(still.getU(u0), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x1, blockY + y1, blockZ + z1).setColor(tint).setUv(still.getU(u1), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x1, blockY + y1, blockZ + z0).setColor(tint).setUv(still.getU(u1), still.getV(v0)).setLight(light);
            buffer.addVertex(pose, blockX + x0, blockY + y1, blockZ + z0).setColor(tint).setUv(still.getU(u0), still.getV(v0)).setLight(light);
        }
        // Down Face (0)
        if ((ignoreFaces & 0x01) == 0x00) {
            float u0 = Math.min(x0, x1);
            float u1 = Math.max(x0, x1);
            // v0 and v1 are swapped relative to the top face, which flips the texture along z on
            // the underside.
            float v0 = Math.max(z0, z1);
            float v1 = Math.min(z0, z1);
            buffer.addVertex(pose, blockX + x0, blockY + y0, blockZ + z0).setColor(tint).setUv(still.getU(u0), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x1, blockY + y0, blockZ + z0).setColor(tint).setUv(still.getU(u1), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x1, blockY + y0, blockZ + z1).setColor(tint).setUv(still.getU(u1), still.getV(v0)).setLight(light);
            buffer.addVertex(pose, blockX + x0, blockY + y0, blockZ + z1).setColor(tint).setUv(still.getU(u0), still.getV(v0)).setLight(light);
        }
        // North Face (2)
        if ((ignoreFaces & 0x04) == 0x00) {
            // u is taken as 1 − x, mirroring the texture along x. For example, a west arm with x
            // from 0 to 0.375 gets u from 0.625 to 1.
            float u0 = 1f - Math.max(x0, x1);
            float u1 = 1f - Math.min(x0, x1);
            // Side faces use v = 1 − y, so higher points sample lower v; y from 0 to 0.375 gives v
            // from 0.625 to 1, and the bottom vertices take the larger v.
            float v0 = 1f - Math.max(y0, y1);
            float v1 = 1f - Math.min(y0, y1);
            buffer.addVertex(pose, blockX + x1, blockY + y0, blockZ + z0).setColor(tint).setUv(still.getU(u0), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x0, blockY + y0, blockZ + z0).setColor(tint).setUv(still.getU(u1), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x0, blockY + y1, blockZ + z0).setColor(tint).setUv(still.getU(u1), still.getV(v0)).setLight(light);
            buffer.addVertex(pose, blockX + x1, blockY + y1, blockZ + z0).setColor(tint).setUv(still.getU(u0), still.getV(v0)).setLight(light);
        }
        // South Face (3)
        if ((ignoreFaces & 0x08) == 0x00) {
            float u0 = Math.min(x0, x1);
            float u1 = Math.max(x0, x1);
            float v0 = 1f - Math.max(y0, y1);
            float v1 = 1f - Math.min(y0, y1);
            buffer.addVertex(pose, blockX + x0, blockY + y0, blockZ + z1).setColor(tint).setUv(still.getU(u0), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x1, blockY + y0, blockZ + z1).setColor(tint).setUv(still.getU(u1), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x1, blockY + y1, blockZ + z1).setColor(tint).setUv(still.getU(u1), still.getV(v0)).setLight(light);
            buffer.addVertex(pose, blockX + x0, blockY + y1, blockZ + z1).setColor(tint).setUv(still.getU(u0), still.getV(v0)).setLight(light);
        }
        // West Face (4)
        if ((ignoreFaces & 0x10) == 0x00) {
            float u0 = Math.min(z0, z1);
            float u1 = Math.max(z0, z1);
            float v0 = 1f - Math.max(y0, y1);
            float v1 = 1f - Math.min(y0, y1);
            buffer.addVertex(pose, blockX + x0, blockY + y0, blockZ + z0).setColor(tint).setUv(still.getU(u0), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x0, blockY + y0, blockZ + z1).setColor(tint).setUv(still.getU(u1), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x0, blockY + y1, blockZ + z1).setColor(tint).setUv(still.getU(u1), still.getV(v0)).setLight(light);
            buffer.addVertex(pose, blockX + x0, blockY + y1, blockZ + z0).setColor(tint).setUv(still.getU(u0), still.getV(v0)).setLight(light);
        }
        // East Face (5)
        if ((ignoreFaces & 0x20) == 0x00) {
            // The east face flips u along z, in the same way the north face flips it along x.
            float u0 = 1f - Math.max(z0, z1);
            float u1 = 1f - Math.min(z0, z1);
            float v0 = 1f - Math.max(y0, y1);
            float v1 = 1f - Math.min(y0, y1);
            buffer.addVertex(pose, blockX + x1, blockY + y0, blockZ + z1).setColor(tint).setUv(still.getU(u0), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x1, blockY + y0, blockZ + z0).setColor(tint).setUv(still.getU(u1), still.getV(v1)).setLight(light);
            buffer.addVertex(pose, blockX + x1, blockY + y1, blockZ + z0).setColor(tint).setUv(still.getU(u1), still.getV(v0)).setLight(light);
            buffer.addVertex(pose, blockX + x1, blockY + y1, blockZ + z1).setColor(tint).setUv(still.getU(u0), still.getV(v0)).setLight(light);
        }
    }


}
