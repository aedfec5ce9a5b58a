/*
 * Renders the nitrogen extractor block entity as a spinning model in two phases.
 * extractRenderState copies light, facing and an animation time from the entity into a reusable
 * State and gathers the model parts into it. submit then reads only that State to build the pose
 * and queue the parts for drawing. The parts list is cleared and refilled on every extraction, and
 * an empty list, as left when the entity's level is not a ClientLevel, makes submit draw nothing.
 */
package tv.melsatra.xycraft.machines.client.render.blocks;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.client.ClientTicks;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.machines.client.render.MachinesModelBakery;
import tv.melsatra.xycraft.machines.content.blocks.NitrogenExtractorBlock;

/**
 * Draws the extractor fan model spinning about its local vertical axis, first turned according to
 * the block's StateDirection.
 */
public class NitrogenExtractorRender implements BlockEntityRenderer<NitrogenExtractorBlock.Entity, NitrogenExtractorRender.State> {

    /**
     * Per-frame snapshot read by submit; parts is final and reused between frames, so it must be
     * cleared before each refill.
     */
    public static class State extends BlockEntityRenderState {
        public Direction direction = Direction.UP;
        public float time;
        public final List<BlockStateModelPart> parts = new ArrayList<>();
    }

    public NitrogenExtractorRender(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(NitrogenExtractorBlock.Entity entity, State state, float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTick, cameraPosition, breakProgress);
        // Cleared before the level check so that a non-client level leaves no parts from an
        // earlier frame, which submit then treats as nothing to draw.
        state.parts.clear();
        if (!(entity.getLevel() instanceof ClientLevel level)) return;
        final var blockState = entity.getBlockState();
        state.lightCoords = LevelRenderer.getLightCoords(level, entity.getBlockPos());
        // The stored direction is the opposite of the block's StateDirection, and submit turns the
        // model by this stored value.
        state.direction = blockState.getValue(CoreStateProperties.StateDirection).getOpposite();
        // Adds a per-position offset so neighbouring extractors spin out of phase; asLong() %
        // 100.5f keeps the sign of the long and lies strictly between -100.5 and 100.5, e.g. a
        // long of 201 gives 201 - 2 * 100.5 = 0.
        state.time = ClientTicks.with(partialTick) + (entity.getBlockPos().asLong() % 100.5f);

        // A fixed seed keeps the same parts every frame.
        MachinesModelBakery.NITROGEN_EXTRACTOR.getModel().collectParts(level, entity.getBlockPos(), blockState, RandomSource.create(42), state.parts);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraState) {
        if (state.parts.isEmpty()) return;
        poseStack.pushPose();
        // Both turns are made about the block centre: move to (0.5, 0.5, 0.5), face the stored
        // direction, spin, then move back, so the model stays inside its block space.
        poseStack.translate(0.5F, 0.5f, 0.5f);
        poseStack.mulPose(state.direction.getRotation());
        // The spin angle in radians is time * 0.0625, so one full turn takes 2π / 0.0625 ≈ 100.5
        // time units.
        poseStack.mulPose(new Quaternionf().rotationY(state.time * 0.0625f));
        poseStack.translate(-0.5f, -0.5f, -0.5f);

        // The model is drawn with no tint.
        submitNodeCollector.submitBlockModel(poseStack, Sheets.cutoutBlockSheet(), state.parts, new int[]{-1}, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);

        // Pops the pose pushed above so these transforms do not carry over to later submissions.
        poseStack.popPose();
    }
}
