/*
 * Tesselates a machine model into a block quad output at a given offset, lighting each quad
 * through its own MachineModelLighter. Each quad's lighting position comes from the block its
 * centre falls in, not from the machine's origin. Directional quads are optionally culled against
 * the neighbour they face, then lit flat or with ambient occlusion; quads with no direction are
 * always drawn. The lighter fills one reused QuadInstance that putQuadWithTint hands to the
 * output, so preparing and putting must stay paired for each quad.
 */
package tv.melsatra.xycraft.machines.client.render.laser.machine;

import com.mojang.blaze3d.vertex.QuadInstance;

import java.util.List;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.BlockQuadOutput;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

import tv.melsatra.xycraft.machines.client.models.machine.MachineModel;

public class MachineModelRenderer {
    private static final Direction[] DIRECTIONS = Direction.values();

    private final MachineModelLighter lighter = new MachineModelLighter();
    private final RandomSource random = RandomSource.createThreadLocalInstance(0);

    /**
     * These scratch objects are mutated for every quad, so one renderer must not tesselate two
     * machines at the same time.
     */
    private final BlockPos.MutableBlockPos scratchQuadPos = new BlockPos.MutableBlockPos();
    private final BlockPos.MutableBlockPos scratchNeighborPos = new BlockPos.MutableBlockPos();
    private final Vector3f scratchVector3f = new Vector3f();
    private final QuadInstance quadInstance = new QuadInstance();

    /**
     * When false, shouldRenderFace lets every directional quad through.
     */
    private final boolean cull;

    public MachineModelRenderer(boolean cull) {
        this.cull = cull;
    }

    public void tesselateMachine(BlockQuadOutput output, float x, float y, float z, BlockAndTintGetter level, BlockPos pos, MachineModel model, long seed) {
        // Reseeding and resetting on every call keeps state left by a previous machine out of this
        // one.
        random.setSeed(seed);
        lighter.reset();
        tesselateAO(output, x, y, z, model, level, pos);
    }

    private void tesselateAO(BlockQuadOutput output, float x, float y, float z, MachineModel model, BlockAndTintGetter level, BlockPos pos) {
        int lightEmission = -1;
        int cacheValid = 0;
        int shouldRenderFaceCache = 0;
        // Only an explicit FALSE disables ambient occlusion for the whole model.
        boolean ao = switch (model.ambientOcclusion()) {
            case TRUE, DEFAULT -> true;
            case FALSE -> false;
        };
        for (Direction direction : DIRECTIONS) {
            List<BakedQuad> culledQuads = model.getQuads(direction);
            if (!culledQuads.isEmpty()) {
                for (BakedQuad quad : culledQuads) {
                    getBestBlockPos(quad, x, y, z, pos, scratchQuadPos);
                    // The neighbour is one step from the quad's block along the face direction; it
                    // is the culling target and, without AO, the place where flat light is
                    // sampled.
                    scratchNeighborPos.setWithOffset(scratchQuadPos, direction);
                    if (!shouldRenderFace(level, scratchQuadPos, direction, scratchNeighborPos)) {
                        continue;
                    }

                    if (!ao) {
                        int lightCoords = lighter.getLightCoords(level, scratchNeighborPos);
                        lighter.prepareQuadFlat(level, scratchQuadPos, lightCoords, quad, quadInstance);
                    } else {
                        if (!quad.materialInfo().ambientOcclusion()) {
                            // Even with model AO on, a quad whose material opts out is lit flat,
                            // with -1 passed instead of sampled light coordinates.
                            lighter.prepareQuadFlat(level, scratchQuadPos, -1, quad, quadInstance);
                        } else {
                            lighter.prepareQuadAmbientOcclusion(level, scratchQuadPos, quad, quadInstance);
                        }

                    }

                    putQuadWithTint(output, x, y, z, level, scratchQuadPos, quad);
                }
            }
        }

        // Unculled quads never go through shouldRenderFace and use AO only when both the model and
        // the quad allow it.
        for (BakedQuad quad : model.getQuads(null)) {
            getBestBlockPos(quad, x, y, z, pos, scratchQuadPos);
            if (ao && quad.materialInfo().ambientOcclusion()) {
                lighter.prepareQuadAmbientOcclusion(level, scratchQuadPos, quad, quadInstance);
            } else {
                lighter.prepareQuadFlat(level, scratchQuadPos, -1, quad, quadInstance);
            }
            putQuadWithTint(output, x, y, z, level, scratchQuadPos, quad);
        }
    }

    private boolean shouldRenderFace(BlockAndTintGetter level, BlockPos pos, Direction direction, BlockPos neighborPos) {
        if(!cull)
            return true;

        BlockState neighborState = level.getBlockState(neighborPos);
        // The face's own block is given as air, so the result depends on the neighbour state and
        // the direction.
        return Block.shouldRenderFace(level, pos, Blocks.AIR.defaultBlockState(), neighborState, direction);
    }

    private void putQuadWithTint(BlockQuadOutput output, float x, float y, float z, BlockAndTintGetter level, BlockPos pos, BakedQuad quad) {
        int tintIndex = quad.materialInfo().tintIndex();
        if (tintIndex != -1) {
            quadInstance.multiplyColor(-1);
        }

        output.put(x, y, z, quad, quadInstance);
    }

    /**
     * The result is the average of the four vertices shifted by x, y, z and nudged one float step
     * towards pos. MutableBlockPos.set
     * floors each axis, so a top face centred at (0.5, 1.0, 0.5) with no shift lands in block (0,
     * 1, 0).
     */
    private void getBestBlockPos(BakedQuad quad, float x, float y, float z, BlockPos pos, BlockPos.MutableBlockPos output) {
        // Averaging the four corners gives the quad's centroid in model space.
        scratchVector3f
                .set(quad.position0())
                .add(quad.position1())
                .add(quad.position2())
                .add(quad.position3())
                .div(4.0F);

        // Nudge the quad's center slightly towards the block position.

        float offsetX = pos.getX() - scratchVector3f.x() + x;
        float offsetY = pos.getY() - scratchVector3f.y() + y;
        float offsetZ = pos.getZ() - scratchVector3f.z() + z;

        scratchVector3f.add(x, y, z);

        // Stepping one ulp towards the target built from pos and the shift (pos itself when x, y,
        // z are zero) makes a centre on a block boundary floor into the block on pos's side: with
        // pos at the origin, y = 1.0 becomes 0.99999994 and floors to 0. A coordinate already
        // equal to its target is left unchanged.
        output.set(Math.nextAfter(scratchVector3f.x(), scratchVector3f.x() + offsetX),
                Math.nextAfter(scratchVector3f.y(), scratchVector3f.y() + offsetY),
                Math.nextAfter(scratchVector3f.z(), scratchVector3f.z() + offsetZ));
    }
}
