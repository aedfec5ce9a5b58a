/*
 * Shows the selected fluid as a small spinning, bobbing cube inside the selector block.
 * extractRenderState resolves the fluid's model, tint, layer and still sprite into a FluidRenderer
 * box state covering a unit cube. It leaves fluid null when nothing is selected or the level is
 * not a client level. submit moves, turns and scales the pose so the cube sits near the block
 * center, 0.15 block across, and hands it to FluidRenderer.renderBox.
 */
package tv.melsatra.xycraft.machines.client.render.blocks;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.client.ClientTicks;
import tv.melsatra.xycraft.core.client.render.FluidRenderer;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.core.utils.ClientFluidUtils;
import tv.melsatra.xycraft.machines.content.blocks.selectors.FluidSelectorBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class FluidSelectorRender implements BlockEntityRenderer<FluidSelectorBlock.Entity, FluidSelectorRender.State> {

    /**
     * What one frame needs: the facing, the animation time and the fluid box, or no box for an
     * empty selection.
     */
    public static class State extends BlockEntityRenderState {
        public Direction direction = Direction.UP;
        /**
         * Client ticks plus the partial tick; drives the spin and the bob.
         */
        public float time;
        /**
         * Layer from the fluid model. submit uses the translucent sheet for any layer but SOLID,
         * and the cutout sheet for SOLID.
         */
        public ChunkSectionLayer layer = ChunkSectionLayer.SOLID;
        public FluidRenderer.@Nullable RenderState fluid;
    }

    public FluidSelectorRender(BlockEntityRendererProvider.Context ignored) { }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(FluidSelectorBlock.Entity entity, State state, float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTick, cameraPosition, breakProgress);
        // Reset first, so an early return leaves nothing to draw.
        state.fluid = null;
        if (!(entity.getLevel() instanceof ClientLevel level)) return;

        var fluid = entity.getData(MachinesAttachments.Block.FluidSelectorData).selected();
        if (fluid.isEmpty()) return;

        state.lightCoords = LevelRenderer.getLightCoords(level, entity.getBlockPos());
        state.direction = entity.getBlockState().getValue(CoreStateProperties.StateDirection);
        state.time = ClientTicks.with(partialTick);

        // A one-unit stack serves only to look up the fluid's model and fluid state.
        var stack = fluid.toStack(1);
        var fluidModel = ClientFluidUtils.getFluidModel(stack);
        var fluidState = stack.getFluid().defaultFluidState();
        var tintSource = fluidModel.fluidTintSource();
        // Tint from the model's tint source at this position, or opaque white when the model has
        // none.
        var color = tintSource != null
                ? tintSource.colorInWorld(fluidState, fluidState.createLegacyBlock(), level, entity.getBlockPos())
                : 0xffffffff;
        state.layer = fluidModel.layer();
        // Unit box from (0, 0, 0) to (1, 1, 1) with the still sprite; submit scales and centers
        // it.
        state.fluid = new FluidRenderer.RenderState(FluidRenderer.Coords.ZERO, new FluidRenderer.Coords(1.0f), color, state.lightCoords, true, fluidModel.stillMaterial().sprite());
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraState) {
        var fluid = state.fluid;
        if (fluid == null) return;

        // sin(time/10) · 0.1 swings between -0.1 and 0.1 with a period of 20π, about 63 ticks.
        var bob = Mth.sin(state.time / 10.0F + 0.0f) * .1f;

        poseStack.pushPose();
        poseStack.translate(.5f, .5f, .5f);
        // Turns the pose so local +y points away from the block's facing; the lift below follows
        // that axis.
        poseStack.mulPose(state.direction.getOpposite().getRotation());
        // Spins about local y at 1/32 radian per tick, one full turn in about 201 ticks.
        poseStack.mulPose(new Quaternionf().rotationY(state.time * .5f / 16f));
        // Lift of 0.15 plus a bob of at most 0.02 block either way.
        poseStack.translate(0, .15f + bob * .2f, 0);
        // Scale to 0.15, then a shift of -0.5 in scaled units, so the unit box is centered on the
        // current point and spans ±0.075 block.
        var scale = .15f;
        var offset = -.5f;
        poseStack.scale(scale, scale, scale);
        poseStack.translate(offset, offset, offset);
        var renderType = state.layer != ChunkSectionLayer.SOLID ? Sheets.translucentBlockSheet() : Sheets.cutoutBlockSheet();
        submitNodeCollector.submitCustomGeometry(poseStack, renderType, (pose, consumer) -> FluidRenderer.renderBox(fluid, consumer, pose));
        poseStack.popPose();
    }
}
