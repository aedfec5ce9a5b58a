/*
 * Fills and then draws fluid pipe contents on the client in two event phases. During render state
 * extraction it walks each cached pipe network on the level and writes per-block render type,
 * sprite, tint, light, eased fill scale and a face bitmask into a FluidPipeRenderState, plus the
 * set of render types used in each chunk section. During custom geometry submission it reads that
 * state back, skips culled or empty sections and submits one PipeContentsGeometryRenderer per
 * render type per section. Extraction must therefore run before submission, and the state is reset
 * at the start of each extraction.
 */
package tv.melsatra.xycraft.machines.client.render.pipe;

import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.client.fluid.FluidTintSource;

import tv.melsatra.xycraft.api.utils.Debug;
import tv.melsatra.xycraft.core.utils.ClientFluidUtils;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

@EventBusSubscriber(modid = "xycraft_machines", value = Dist.CLIENT)
public class FluidPipeContentsRenderer {
    /**
     * Shared mutable position, reset to each vertex before the tint and light lookups so no new
     * BlockPos is allocated per vertex; only extractRenderState uses it.
     */
    private static final BlockPos.MutableBlockPos scratchPos = new BlockPos.MutableBlockPos();
    /**
     * One bit per direction, six bits in all, so a combined mask is at most 63 and fits in the
     * byte values of PositionToConnections.
     */
    public static final byte CONNECTION_DOWN = 1 << 0;
    public static final byte CONNECTION_UP = 1 << 1;
    public static final byte CONNECTION_NORTH = 1 << 2;
    public static final byte CONNECTION_SOUTH = 1 << 3;
    public static final byte CONNECTION_WEST = 1 << 4;
    public static final byte CONNECTION_EAST = 1 << 5;

    @SubscribeEvent
    private static void extractRenderState(ExtractLevelRenderStateEvent event) {
        // Takes the state already in the render state, or the shared INSTANCE if none is set;
        // reset clears last extraction's positions so they do not linger.
        var data = event.getRenderState().getRenderDataOrDefault(FluidPipeRenderState.KEY, FluidPipeRenderState.INSTANCE);
        data.reset();

        var pipeNetwork = event.getLevel().getExistingDataOrNull(MachinesAttachments.Client.FluidPipeClientCache);
        // Returning here skips setRenderData, so the render state keeps whatever was set before,
        // now emptied by reset.
        if (pipeNetwork == null) return;

        for (var networkData : pipeNetwork.IdToData.values()) {
            if (networkData == null) continue;

            final var resource = networkData.fluid;
            // A network is drawn only while emptyTimeout is positive, and each extraction lowers
            // it by one while ticking runs normally. Starting at 3, it is drawn three more times
            // (3→2, 2→1, 1→0) and then skipped; a frozen tick rate keeps it from counting down.
            if (networkData.emptyTimeout <= 0) continue;

            if (event.getLevel().tickRateManager().runsNormally()) {
                networkData.emptyTimeout--;
            }

            final var fluid = resource.getFluid();
            final var fluidModel = ClientFluidUtils.getFluidModel(fluid);
            // CUTOUT fluids share the solid moving-block type, so each section ends up with at
            // most two render types.
            final RenderType renderType = switch (fluidModel.layer()) {
                case SOLID, CUTOUT -> RenderTypes.solidMovingBlock();
                case TRANSLUCENT -> RenderTypes.translucentMovingBlock();
            };

            for (final long vertex : networkData.graph.vertexSet()) {
                // Vertices are packed block positions; each coordinate is shifted down to its
                // section, e.g. block x 37 gives section x 2, and the result is packed as the
                // section key that submission looks up.
                final long section = SectionPos.asLong(
                        SectionPos.blockToSectionCoord(BlockPos.getX(vertex)),
                        SectionPos.blockToSectionCoord(BlockPos.getY(vertex)),
                        SectionPos.blockToSectionCoord(BlockPos.getZ(vertex)));

                // New sets come from the pool filled by reset when it has any, so the same sets
                // are reused across extractions.
                final var renderTypesInSection = data.SectionRenderTypes.computeIfAbsent(section, key -> {
                    if (data.SectionRenderTypesCache.isEmpty()) {
                        return new ReferenceOpenHashSet<>();
                    } else {
                        return data.SectionRenderTypesCache.pop();
                    }
                });

                renderTypesInSection.add(renderType);

                scratchPos.set(vertex);
                final FluidTintSource tintSource = fluidModel.fluidTintSource();

                // With no tint source the colour is stored as -1; fluids placeable at this
                // position use their in-world colour with air as the block state, and the rest
                // fall back to the colour of a one-unit stack.
                if (tintSource == null) {
                    data.PositionToTintColor.put(vertex, -1);
                } else if (fluid.getFluidType().canBePlacedInLevel(event.getLevel(), scratchPos, fluid.defaultFluidState())) {
                    final int color = tintSource.colorInWorld(fluid.defaultFluidState(), Blocks.AIR.defaultBlockState(), event.getLevel(), scratchPos);
                    data.PositionToTintColor.put(vertex, color);
                } else {
                    final var color = tintSource.colorAsStack(resource.toStack(1));
                    data.PositionToTintColor.put(vertex, color);
                }

                // Combines the level light at the pipe with the fluid type's light level used as
                // emission.
                data.PositionToLightCoords.put(vertex, LightCoordsUtil.lightCoordsWithEmission(LevelRenderer.getLightCoords(event.getLevel(), scratchPos), fluid.getFluidType().getLightLevel()));

                final var amount = networkData.amountByVertex.getOrDefault(vertex, 0L);
                final var prevAmount = networkData.prevAmountByVertex.getOrDefault(vertex, 0L);
                // Uses the larger of this and the previous amount, so the pipe counts as filled if
                // either reading had fluid.
                final var max = Math.max(amount, prevAmount);

                // Eases the stored scale 0.8% toward 1 when filled, or toward 0 when empty, and
                // writes it back so easing continues on the next extraction. From 0 with fluid:
                // 0.008, then 0.015936, and so on.
                final var scale = Mth.lerp(0.008f, networkData.scaleByVertex.getOrDefault(vertex, 0.0f), max > 0 ? 1 : 0);
                networkData.scaleByVertex.put(vertex, scale);

                data.PositionToRenderType.put(vertex, renderType);
                data.PositionToSprite.put(vertex, fluidModel.stillMaterial().sprite());
                data.PositionToContentsScale.put(vertex, scale);
            }

            // Runs after all vertices of this network have updated scaleByVertex, so the src and
            // dst scales read below are this extraction's values.
            for (var edge : networkData.graph.edgeSet()) {
                final var dirX = BlockPos.getX(edge.dst()) - BlockPos.getX(edge.src());
                final var dirY = BlockPos.getY(edge.dst()) - BlockPos.getY(edge.src());
                final var dirZ = BlockPos.getZ(edge.dst()) - BlockPos.getZ(edge.src());
                // Adjacent pipes differ by one unit, e.g. dst minus src of (0, 0, 1) gives SOUTH;
                // a null result is logged and the edge is skipped.
                final var direction = net.minecraft.core.Direction.getNearest(dirX, dirY, dirZ, null);
                if (direction == null) {
                    Debug.log("Unable to identify direction of edge {}", edge);
                    continue;
                }

                final var srcScale = networkData.scaleByVertex.getOrDefault(edge.src(), 0f);
                final var dstScale = networkData.scaleByVertex.getOrDefault(edge.dst(), 0f);

                boolean renderOurs = false;
                boolean renderTheirs = false;
                // A face toward an Extract end is marked only while that end's scale is below
                // 0.98, so it stops showing once that end has eased almost to full.
                final double threshold = 0.98;

                // Only Insert→Extract, Insert→Transfer, Transfer→Extract and Transfer→Transfer
                // mark anything; every other pairing, including any null type, leaves both flags
                // false.
                switch (edge.srcConnectionType()) {
                    case Insert -> {
                        switch (edge.dstConnectionType()) {
                            case Insert -> {

                            }
                            case Extract -> {
                                renderOurs = srcScale < threshold;
                                renderTheirs = dstScale < threshold;
                            }
                            case Transfer -> {
                                renderOurs = srcScale < threshold;
                                renderTheirs = true;
                            }
                            case null, default -> {

                            }
                        }
                    }
                    // An Extract source never marks either end of the edge.
                    case Extract -> {
                        switch (edge.dstConnectionType()) {
                            case Insert -> {

                            }
                            case Extract -> {

                            }
                            case Transfer -> {

                            }
                            case null, default -> {

                            }
                        }
                    }
                    case Transfer -> {
                        switch (edge.dstConnectionType()) {
                            case Insert -> {

                            }
                            case Extract -> {
                                renderOurs = true;
                                renderTheirs = dstScale < threshold;
                            }
                            // Only the source face is marked here; the destination is left
                            // unchanged by this edge.
                            case Transfer -> {
                                renderOurs = true;
                            }
                            case null, default -> {

                            }
                        }
                    }
                    case null, default -> {

                    }
                }

                // ORs the direction's bit into the source mask, starting from 0. A source already
                // marked DOWN (1) that gains EAST becomes 33.
                if (renderOurs) {
                    var srcCombo = data.PositionToConnections.getOrDefault(edge.src(), (byte) 0);
                    srcCombo = switch (direction) {
                        case DOWN -> (byte) (srcCombo | CONNECTION_DOWN);
                        case UP -> (byte) (srcCombo | CONNECTION_UP);
                        case NORTH -> (byte) (srcCombo | CONNECTION_NORTH);
                        case SOUTH -> (byte) (srcCombo | CONNECTION_SOUTH);
                        case WEST -> (byte) (srcCombo | CONNECTION_WEST);
                        case EAST -> (byte) (srcCombo | CONNECTION_EAST);
                    };
                    data.PositionToConnections.put(edge.src(), srcCombo);
                }

                // Masks accumulate over every edge of every network during one extraction, because
                // PositionToConnections is cleared only by reset.
                if (renderTheirs) {
                    var dstCombo = data.PositionToConnections.getOrDefault(edge.dst(), (byte) 0);
                    // The destination sees the edge from the opposite side
                    dstCombo = switch (direction) {
                        case DOWN -> (byte) (dstCombo | CONNECTION_UP);
                        case UP -> (byte) (dstCombo | CONNECTION_DOWN);
                        case NORTH -> (byte) (dstCombo | CONNECTION_SOUTH);
                        case SOUTH -> (byte) (dstCombo | CONNECTION_NORTH);
                        case WEST -> (byte) (dstCombo | CONNECTION_EAST);
                        case EAST -> (byte) (dstCombo | CONNECTION_WEST);
                    };
                    data.PositionToConnections.put(edge.dst(), dstCombo);
                }
            }
        }

        // Stores the filled state under KEY so submitPipeFluids can find it in the same frame.
        event.getRenderState().setRenderData(FluidPipeRenderState.KEY, data);
    }

    /**
     * Adds floor(alpha × (end − start)) to start; e.g. alpha 0.5 from 10 to 15 gives 10 +
     * floor(2.5) = 12.
     */
    public static long lerpLong(float alpha, long start, long end) {
        return start + (long) Math.floor(alpha * (end - start));
    }

    @SubscribeEvent
    private static void submitPipeFluids(SubmitCustomGeometryEvent event) {
        final var data = event.getLevelRenderState().getRenderData(FluidPipeRenderState.KEY);
        // Null when no extraction stored state for this frame, in which case nothing is drawn.
        if (data == null) return;

        final var cameraState = event.getLevelRenderState().cameraRenderState;
        final var stack = event.getPoseStack();

        stack.pushPose();
        // Shifting by the negative camera position makes the section translations below
        // camera-relative.
        stack.translate(-cameraState.pos.x, -cameraState.pos.y, -cameraState.pos.z);

        for (var section : event.getRenderableSections()) {
            if (!cameraState.cullFrustum.isVisible(section.getBoundingBox())) continue;

            // Packs the render origin into the same section key form the extraction built from
            // block coordinates.
            final long pos = SectionPos.asLong(section.getRenderOrigin());
            final var renderTypes = data.SectionRenderTypes.get(pos);
            // Skips sections that hold no pipe fluid, which avoids pushing a pose for them.
            if (renderTypes == null || renderTypes.isEmpty()) continue;

            stack.pushPose();
            stack.translate(section.getRenderOrigin().getX(), section.getRenderOrigin().getY(), section.getRenderOrigin().getZ());

            // Submits once per render type in the section; each renderer gets the section key, its
            // own type and the full per-position maps.
            for (var renderType : renderTypes) {
                event.getSubmitNodeCollector().submitCustomGeometry(
                        stack,
                        renderType,
                        new PipeContentsGeometryRenderer(
                                pos,
                                renderType,
                                data.PositionToRenderType,
                                data.PositionToSprite,
                                data.PositionToContentsScale,
                                data.PositionToLightCoords,
                                data.PositionToTintColor,
                                data.PositionToConnections
                        )
                );
            }

            // Balances the per-section push so the next section starts from the camera-relative
            // pose; the outer push is popped after the loop.
            stack.popPose();
        }

        stack.popPose();
    }
}
