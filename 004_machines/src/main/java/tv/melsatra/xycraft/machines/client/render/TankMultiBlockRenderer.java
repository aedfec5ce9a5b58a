/*
 * Draws the fluid held in client-side tank multiblocks and replaces the block outline of a
 * looked-at tank with one cuboid around the whole structure. Fluid drawing has two steps that must
 * run in order. First, onExtractBuilder snapshots every non-empty tank within view range into a
 * RenderState stored on the level render state under KEY. Then onRenderLevel reads that snapshot
 * after opaque blocks and submits one box per tank. Liquids fill upward from the floor of the
 * tank's inner space, while gases form a box centered in it that grows with the fill amount.
 */
package tv.melsatra.xycraft.machines.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.profiling.Profiler;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.event.ExtractBlockOutlineRenderStateEvent;
import net.neoforged.neoforge.client.event.ExtractLevelRenderStateEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.joml.Vector3f;

import tv.melsatra.xycraft.core.XyCraft;
import tv.melsatra.xycraft.core.client.render.FluidRenderer;
import tv.melsatra.xycraft.core.content.attachments.accessors.ModifierKey;
import tv.melsatra.xycraft.core.utils.ClientFluidUtils;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.core.utils.resources.FluidUtils;
import tv.melsatra.xycraft.machines.client.multiblock.ClientTankEventHandler;

public class TankMultiBlockRenderer {
    /**
     * Reused for each tank's center during extraction, so its value only holds for the current
     * loop iteration.
     */
    private static final BlockPos.MutableBlockPos _halfPos = new BlockPos.MutableBlockPos();

    /**
     * position is the inner min corner, and offset is the half size for gases and zero for
     * liquids; the box corners in renderState are relative to position plus offset.
     */
    private record TankInfo(Vec3i position, FluidRenderer.Coords offset, ChunkSectionLayer layer, boolean isGas, FluidRenderer.RenderState renderState) {}

    private static class RenderState {
        private final EnumMap<ChunkSectionLayer, List<TankInfo>> infos = new EnumMap<>(ChunkSectionLayer.class);

        public RenderState(ExtractLevelRenderStateEvent event) {
            var profiler = Profiler.get();
            profiler.push("xycraft_machines:tank_fluid_render.extract");

            var chunkDist = event.getLevelRenderer().getLastViewDistance();
            // View range in blocks is the chunk distance times 16 plus a 36-block margin, compared
            // in squared form: 12 chunks gives 228, squared 51984.
            double viewDistance = (chunkDist * 16 + 36);
            var levelRenderDistanceSquared = viewDistance * viewDistance;
            var level = event.getLevel();
            var cameraPos = event.getRenderState().cameraRenderState.pos;

            var gameTime = event.getDeltaTracker().getGameTimeDeltaPartialTick(false);
            for (var tank : ClientTankEventHandler.getAllTanks()) {
                if (tank.getFluidType().isEmpty())
                    continue;

                // fluidAmount works as a fill fraction that scales the tank's dimensions below;
                // zero or less leaves nothing to draw.
                var fluidAmount = tank.getFluidAmount(gameTime);
                if (fluidAmount <= 0)
                    continue;

                var tankSize = tank.getSize();
                // InnerMin is a packed position; offsetting it by half the size with integer
                // division gives the center block, e.g. a 5x4x3 tank is offset by 2, 2, 1.
                _halfPos.set(BlockPos.offset(tank.InnerMin, tankSize.getX() / 2, tankSize.getY() / 2, tankSize.getZ() / 2));

                var camToTankDistance = cameraPos.distanceToSqr(_halfPos.getCenter());
                if (camToTankDistance > levelRenderDistanceSquared) continue;

                var fullBright = (tank.getFluidType().getFluidType().getLightLevel() > 0);
                // 15728880 is full block and sky light
                var light = fullBright ? 15728880 : LevelRenderer.getLightCoords(level, _halfPos);

                // This inset keeps the box off the inner walls and grows with squared distance: a
                // tank 100 blocks away gives 10000 / 100000 = 0.1 block.
                var lvlRenderDist = (float) camToTankDistance / 100000;
                // Alpha for liquids falls with squared distance and is clamped to 0..1. With 12
                // chunks the base is 228, and squared and divided by 5 it gives 10396.8. A tank
                // 100 blocks away therefore clamps to 1, and one 200 blocks away gets about 0.26.
                double alphaIntensity = ((chunkDist * 16 + 36) - 12 + chunkDist);
                alphaIntensity = Math.max(0, (alphaIntensity * alphaIntensity / 5 / camToTankDistance));
                alphaIntensity = Math.min(alphaIntensity, 1);

                var fluidStack = tank.getFluidType();
                var fluidModel = ClientFluidUtils.getFluidModel(fluidStack);
                var tintSource = fluidModel.fluidTintSource();

                // Without a tint source the fluid is drawn untinted in opaque white.
                var fluidColor = tintSource != null
                        ? tintSource.colorInWorld(fluidStack.getFluid().defaultFluidState(), fluidStack.getFluid().defaultFluidState().createLegacyBlock(), level, _halfPos)
                        : 0xffffffff;
                var colorVec = ColorUtils.convertToRGBAVec(fluidColor);
                var layer = fluidModel.layer();

                var position = BlockPos.of(tank.InnerMin);
                var offset = FluidRenderer.Coords.ZERO;
                var isGas = false;
                FluidRenderer.Coords start;
                FluidRenderer.Coords end;

                if (FluidUtils.isGas(fluidStack)) {
                    isGas = true;

                    // Gases are drawn around the tank center, so start and end below are symmetric
                    // about this offset.
                    offset = new FluidRenderer.Coords((float) tankSize.getX() / 2, (float) tankSize.getY() / 2, (float) tankSize.getZ() / 2);

                    // Gas opacity follows the fill but never drops below half, so a nearly empty
                    // gas stays visible.
                    colorVec.w = (float) Math.clamp(fluidAmount, 0.5, 1.0);

                    // The half extent per axis is the size scaled by the fill, at least the inset,
                    // then halved.
                    float xOffset = (float) Math.max(tankSize.getX() * fluidAmount, lvlRenderDist) / 2;
                    float yOffset = (float) Math.max(tankSize.getY() * fluidAmount, lvlRenderDist) / 2;
                    float zOffset = (float) Math.max(tankSize.getZ() * fluidAmount, lvlRenderDist) / 2;

                    // Make the smallest axis the same as the largest to retain spherical shapes
                    var offsets = new Vector3f(xOffset, yOffset, zOffset);
                    var largest = offsets.maxComponent();
                    // Each axis is then capped at half the tank size minus the inset to stay
                    // inside it. A half-full 4x2x4 tank gives 1, 0.5, 1, so every axis takes 1,
                    // and then Y is capped to 1 minus the inset.
                    xOffset = Math.min(tankSize.getX() / 2f - lvlRenderDist, offsets.get(largest));
                    yOffset = Math.min(tankSize.getY() / 2f - lvlRenderDist, offsets.get(largest));
                    zOffset = Math.min(tankSize.getZ() / 2f - lvlRenderDist, offsets.get(largest));

                    start = new FluidRenderer.Coords(-xOffset, -yOffset, -zOffset);
                    end = new FluidRenderer.Coords(xOffset, yOffset, zOffset);

                } else {
                    colorVec.w = (float) alphaIntensity;
                    // The liquid box is inset from the floor and side walls, and its top is the
                    // height scaled by the fill: a half-full 3x4x3 tank at inset 0.1 spans 0.1 to
                    // 2.9, 2.0, 2.9.
                    start = new FluidRenderer.Coords(lvlRenderDist, lvlRenderDist, lvlRenderDist);
                    end = new FluidRenderer.Coords(
                            tankSize.getX() - lvlRenderDist,
                            (float) Math.max(tankSize.getY() * fluidAmount, lvlRenderDist),
                            tankSize.getZ() - lvlRenderDist
                    );
                }

                var fluidTexture = fluidModel.stillMaterial().sprite();
                var tankInfo = new TankInfo(
                        position,
                        offset,
                        layer,
                        isGas,
                        new FluidRenderer.RenderState(start, end, ColorUtils.convertToARGB(colorVec), light, fullBright, fluidTexture));
                infos.computeIfAbsent(layer, layer1 -> new ArrayList<>()).add(tankInfo);
            }

            profiler.pop();
        }

        public void render(RenderLevelStageEvent event) {
            var profiler = Profiler.get();

            var levelRenderer = event.getLevelRenderer();
            var nodeStorage = levelRenderer.submitNodeStorage;
            profiler.push("xycraft_machines:tank_fluid_render.render");
            var cameraPos = event.getLevelRenderState().cameraRenderState.pos;
            var poseStack = event.getPoseStack();

            for (var layer : infos.keySet()) {
                var tankInfos = infos.get(layer);
                if (tankInfos == null) continue;

                for (var tank : tankInfos) {
                    // Each tank gets its own push and pop so translations never carry over to the
                    // next tank.
                    poseStack.pushPose();
                    poseStack.translate(tank.position.getX() - cameraPos.x(), tank.position.getY() - cameraPos.y(), tank.position.getZ() - cameraPos.z());
                    if (tank.isGas) {
                        poseStack.translate(tank.offset.x(), tank.offset.y(), tank.offset.z());
                    }

                    // Any layer other than SOLID uses the translucent sheet so the alpha set
                    // during extraction is blended; SOLID uses the cutout sheet.
                    var renderType = tank.layer != ChunkSectionLayer.SOLID
                            ? Sheets.translucentBlockSheet()
                            : Sheets.cutoutBlockSheet();
                    nodeStorage.submitCustomGeometry(poseStack, renderType, (pose, consumer) -> FluidRenderer.renderBox(tank.renderState(), consumer, pose));

                    poseStack.popPose();
                }
            }

            profiler.pop();
        }
    }

    private static final ContextKey<RenderState> KEY = new ContextKey<>(XyCraft.id("render_state_key_tank"));

    public static void onExtractBuilder(ExtractLevelRenderStateEvent event) {
        // Builds a new snapshot on every extraction and stores it under KEY for onRenderLevel.
        event.getRenderState().setRenderData(KEY, new RenderState(event));
    }

    public static void onRenderLevel(RenderLevelStageEvent.AfterOpaqueBlocks event) {
        var element = event.getLevelRenderState().getRenderData(KEY);
        // No snapshot means no extraction has stored one, so nothing is drawn.
        if (element == null)
            return;

        element.render(event);
    }

    private static final ContextKey<OutlineRenderState> OUTLINE_KEY = new ContextKey<>(XyCraft.id("render_state_key_tank_outline"));

    private record OutlineRenderState(VoxelShape shape, Vec3 cameraPos) {}

    public static void onDrawHighlight(ExtractBlockOutlineRenderStateEvent event) {
        var minecraft = Minecraft.getInstance();
        var level = minecraft.level;
        if (level == null)
            return;

        // While the secondary-use action is active nothing here runs, leaving the normal outline
        // in place.
        if (minecraft.player == null || !minecraft.player.isSecondaryUseActive()) {
            if (KeyConflictContext.IN_GAME.isActive()) {
                // Holding the modifier key in game also keeps the normal outline.
                if (ModifierKey.of(minecraft.player)) {
                    return;
                }
            }

            var multiBlock = ClientTankEventHandler.getLookedAt(level, event.getBlockPos());
            if (multiBlock == null)
                return;

            // The high-contrast outline option picks the first color; otherwise the stroke is
            // opaque white.
            var color = minecraft.options.highContrastBlockOutline().get()
                    ? 0xFF57FFE1
                    : 0xFFFFFFFF;

            Gizmos.cuboid(multiBlock.getShape().bounds(), GizmoStyle.stroke(color, 8f));
            // Cancelling stops the default per-block outline so only the tank cuboid is shown.
            event.setCanceled(true);
        }
    }

    /**
     * Returns true only when an OutlineRenderState is stored under OUTLINE_KEY.
     */
    private static boolean isOutlineDataPresent(BlockOutlineRenderState renderState, MultiBufferSource.BufferSource bufferSource, PoseStack poseStack, boolean editMode, LevelRenderState levelRenderState) {
        var element = levelRenderState.getRenderData(OUTLINE_KEY);
        if (element == null)
            return false;

        return true;
    }

}
