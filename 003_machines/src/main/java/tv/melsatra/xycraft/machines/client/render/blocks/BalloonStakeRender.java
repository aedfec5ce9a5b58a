/*
 * Draws, for a stake whose Connected property is set, a rope from the stake to its bound player's
 * body and a balloon model above the player, tinted with the player's favored color.
 * extractRenderState copies everything needed from the stake, its balloon attachment and the
 * player into State. submit then reads only State and pushes rope geometry and the block model to
 * the collector. renderLeash and submit's own tail both build their ropes through addVertexPair,
 * one vertex pair per segment. getPlayerBodyCenterPos picks the point on the player where the rope
 * ends.
 */
package tv.melsatra.xycraft.machines.client.render.blocks;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.NeoForgeRenderTypes;

import org.joml.Matrix4f;

import tv.melsatra.xycraft.api.client.ClientTicks;
import tv.melsatra.xycraft.core.content.attachments.accessors.FavoredColor;
import tv.melsatra.xycraft.machines.client.render.MachinesModelBakery;
import tv.melsatra.xycraft.machines.content.blocks.balloonstake.BalloonStakeBlock;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class BalloonStakeRender implements BlockEntityRenderer<BalloonStakeBlock.Entity, BalloonStakeRender.State> {

    /**
     * Everything taken from the stake and its player for one frame. Nothing is drawn unless
     * visible is set.
     */
    public static class State extends BlockEntityRenderState {
        /**
         * Set only after every check in extractRenderState passes; submit returns at once when it
         * is false, so fields left from an earlier frame are never drawn.
         */
        public boolean visible;
        /**
         * Center of the stake's block in world coordinates; submit and renderLeash subtract it
         * from playerPos to get the rope's vector.
         */
        public Vec3 stakePos = Vec3.ZERO;
        /**
         * World point from getPlayerBodyCenterPos, already interpolated by the partial tick.
         */
        public Vec3 playerPos = Vec3.ZERO;
        /**
         * Body yaw in radians, turned a further quarter turn.
         */
        public double bodyYaw;
        /**
         * Eye height and box width of the player; renderLeash uses both to place the rope's start
         * near the stake.
         */
        public double eyeHeight;
        public float bbWidth;
        /**
         * Client ticks plus the partial tick; drives the balloon's bobbing.
         */
        public float time;
        /**
         * Packed tint passed to the block model; -1 until a visible frame sets it.
         */
        public int color = -1;
        /**
         * Filled by collectParts on each visible frame and cleared at the start of every
         * extraction, so parts never pile up across frames.
         */
        public final List<BlockStateModelPart> parts = new ArrayList<>();
    }

    public BalloonStakeRender(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Returning true keeps the renderer from being culled along with the stake's block, since the
     * rope and balloon reach out to the player.
     */
    @Override
    public boolean shouldRenderOffScreen() { return true; }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(BalloonStakeBlock.Entity balloonStakeEntity, State state, float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.@org.jspecify.annotations.Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(balloonStakeEntity, state, partialTick, cameraPosition, breakProgress);
        // Reset before any early return, so a stake that stops qualifying draws nothing instead of
        // its last frame.
        state.visible = false;
        state.parts.clear();
        var blockState = balloonStakeEntity.getBlockState();
        Boolean bound = blockState.getValue(MachineStateProperties.Connected);
        
        // Nothing is drawn unless the Connected state is set, the stake is in a client level, and
        // getPlayer resolves a player in that level.
        if (!bound || !(balloonStakeEntity.getLevel() instanceof ClientLevel level)) return;
        // Null when the attachment cannot resolve its player in this level, which also hides the
        // rope.
        var plr = balloonStakeEntity.getData(MachinesAttachments.Block.BalloonData).getPlayer(level);
        if (plr == null) return;

        state.visible = true;
        // Light is sampled at the stake and reused for the balloon, even though the balloon floats
        // beside the player.
        state.lightCoords = LevelRenderer.getLightCoords(level, balloonStakeEntity.getBlockPos());
        state.stakePos = Vec3.atCenterOf(balloonStakeEntity.getBlockPos());
        state.playerPos = getPlayerBodyCenterPos(partialTick, plr);
        // Interpolated between the previous and current body yaw, then converted to radians.
        // Example: a body yaw of 90 degrees gives π/2 + π/2 = π, so the offsets derived from it
        // see cos -1 and sin 0.
        state.bodyYaw = Mth.lerp(partialTick, plr.yBodyRotO, plr.yBodyRot) * ((float) Math.PI / 180F) + (Math.PI / 2D);
        state.eyeHeight = plr.getEyeHeight();
        state.bbWidth = plr.getBbWidth();
        state.time = ClientTicks.with(partialTick);
        // The color depends only on the player.
        state.color = FavoredColor.of(plr);
        // A fixed seed keeps any random model choice the same on each frame, and the empty getter
        // collects the parts without reading world neighbours or tints.
        MachinesModelBakery.BALLOON.getModel().collectParts(BlockAndTintGetter.EMPTY, balloonStakeEntity.getBlockPos(), blockState, RandomSource.create(42), state.parts);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraState) {
        if (!state.visible) return;
        var stakePos = state.stakePos;
        var playerPos = state.playerPos;
        // The offset (0, 0, 0.5) turned by bodyYaw. With a body yaw of 0 degrees, bodyYaw is π/2,
        // so anchorX is 0 and anchorZ is 0.5.
        var anchorOffset = new Vec3(0.0D, 0.0D, 0.5D);
        var yawCos = org.joml.Math.cos(state.bodyYaw);
        var yawSin = org.joml.Math.sin(state.bodyYaw);
        var anchorX = yawCos * anchorOffset.z + yawSin * anchorOffset.x;
        var anchorZ = yawSin * anchorOffset.z - yawCos * anchorOffset.x;

        // Rope from the stake to the player's body; renderLeash pushes and pops its own pose, so
        // the transforms below start from the block's origin.
        renderLeash(state, poseStack, submitNodeCollector);
        renderLeash(state, poseStack, submitNodeCollector);

        // Outer pose: moves to the balloon's position relative to the stake and adds the bob.
        poseStack.pushPose();

        // Player minus stake, then 1.5 up and 0.5 back along the anchor. Example: stake center
        // (0.5, 64.5, 0.5), player point (3.5, 65.5, 0.5) and anchor (0, 0.5) give (3, 2.5, -0.5).
        var dif = playerPos.subtract(stakePos).subtract(anchorX, -1.5D, anchorZ);
        poseStack.translate(dif.x, dif.y, dif.z);
        // Gentle bobbing of the balloon over time
        poseStack.translate(0F, Mth.sin(state.time * 0.05F) * 0.05F, 0F);
        // Inner pose for the tail and the scaled model; it is popped before the outer one.
        poseStack.pushPose();

        // Used as both block and sky light at both ends of the tail, so its lighting is the same
        // along its whole length.
        var point = 9;

        float sideOffset = 0.0F;
        // Vector of the short rope hanging from the balloon: 0.3 horizontally along the yaw
        // direction and 1.5 down. With sideOffset 0 and a yaw of 0 degrees it is (0, -1.5, 0.3).
        var tail = new Vec3(yawCos * .3f + yawSin * sideOffset, -1.5, yawSin * .3f - yawCos * sideOffset);

        // One over the horizontal length, times 0.0125, so (offsetX, offsetZ) has length 0.0125,
        // half the rope width. The horizontal length is always 0.3 here because cos² + sin² = 1.
        // Example: tail (0, -1.5, 0.3) gives offsetZ 0.0125 and offsetX 0.
        float invLength = (float) (org.joml.Math.invsqrt(tail.x * tail.x + tail.z * tail.z) * 0.025F / 2.0D);
        float offsetZ = (float) (tail.z * invLength);
        float offsetX = (float) (tail.x * invLength);
        // Moves to the block center so the tail starts in the middle of the model's unit cube.
        poseStack.translate(0.5D, 0.5D, 0.5D);

        float ropeWidth = 0.025F;
        float ropeLift = .0f;

        // Two passes of 25 vertex pairs each: first forward with lift equal to the width, then
        // backward with lift 0. This swaps which edge is high, so the two ribbons cross and the
        // rope shows width from any side. The lambda runs when the collector draws and uses only
        // the captured values.
        submitNodeCollector.submitCustomGeometry(poseStack, RenderTypes.leash(), (pose, vertexconsumer) -> {
            var matrix4f = pose.pose();
            int segment;
            for (segment = 0; segment <= 24; ++segment) {
                addVertexPair(vertexconsumer, matrix4f, (float) tail.x, (float) tail.y, (float) tail.z, point, point, point, point, ropeWidth, ropeWidth, offsetZ, offsetX, segment, false);
            }

            for (segment = 24; segment >= 0; --segment) {
                addVertexPair(vertexconsumer, matrix4f, (float) tail.x, (float) tail.y, (float) tail.z, point, point, point, point, ropeWidth, ropeLift, offsetZ, offsetX, segment, true);
            }
        });

        // Undoes the centering, so the model is scaled from the block corner.
        poseStack.translate(-0.5D, -0.5D, -0.5D);

        // Scale 0.8, then a shift of 0.2 in scaled units (0.16 block), so the model's unit cube
        // spans 0.16 to 0.96 on each axis.
        var scale = 0.8f;

        poseStack.scale(scale, scale, scale);
        poseStack.translate(1.0f - scale, 1.0f - scale, 1.0f - scale);

        // Every tint index gets the player's color.
        submitNodeCollector.submitBlockModel(poseStack, NeoForgeRenderTypes.SOLID_BLOCK_SHEET, state.parts, new int[]{state.color}, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);

        // Pops the inner pose, then the outer pose from before the move to the player.
        poseStack.popPose();

        poseStack.popPose();
    }

    /**
     * Draws the rope from near the stake to playerPos. The start is the block's bottom center,
     * lifted by 0.4 of the player's eye height and moved back by 0.2 of the box width along the
     * yaw. For eye height 1.62 and width 0.6 that is 0.648 up and 0.12 back.
     */
    private static void renderLeash(State state, PoseStack poseStack, SubmitNodeCollector collector) {

        poseStack.pushPose();
        poseStack.translate(0.5f, 0.0f, 0.5f);

        var anchorOffset = new Vec3(0.0D, state.eyeHeight * 0.4000000059604645D, state.bbWidth * -0.2F);
        var yawCos = org.joml.Math.cos(state.bodyYaw);
        var yawSin = org.joml.Math.sin(state.bodyYaw);
        var anchorX = yawCos * anchorOffset.z + yawSin * anchorOffset.x;
        var anchorZ = yawSin * anchorOffset.z - yawCos * anchorOffset.x;
        poseStack.translate(anchorX, anchorOffset.y, anchorZ);

        // Rope vector from the stake center to the player's point; it does not account for the
        // start offset already applied to the pose.
        var dif = state.playerPos.subtract(state.stakePos);

        // Scales the horizontal part of dif to length 0.0125, half the rope width.
        float invLength = (float) (Mth.invSqrt(dif.x * dif.x + dif.z * dif.z) * 0.025F / 2.0D);
        float offsetZ = (float) (dif.z * invLength);
        float offsetX = (float) (dif.x * invLength);

        float ropeWidth = 0.025F;
        float ropeLift = 0.0F;

        // Same two crossed passes as the tail in submit, with light 9 at both ends.
        collector.submitCustomGeometry(poseStack, RenderTypes.leash(), (pose, vertexconsumer) -> {
            var matrix4f = pose.pose();
            int segment;
            for (segment = 0; segment <= 24; ++segment) {
                addVertexPair(vertexconsumer, matrix4f, (float) dif.x, (float) dif.y, (float) dif.z, 9, 9, 9, 9, ropeWidth, ropeWidth, offsetZ, offsetX, segment, false);
            }

            for (segment = 24; segment >= 0; --segment) {
                addVertexPair(vertexconsumer, matrix4f, (float) dif.x, (float) dif.y, (float) dif.z, 9, 9, 9, 9, ropeWidth, ropeLift, offsetZ, offsetX, segment, true);
            }
        });
        poseStack.popPose();
    }

    /**
     * Emits one vertex pair at progress t = segment/24 along (dx, dy, dz): x and z grow linearly
     * and y follows a parabola. If dy is positive, y = dy·t², flat at the start; otherwise y = dy
     * − dy·(1−t)², flat at the end. Example: dy -1.5 at t 0.5 gives -1.125, and both forms give 0
     * at t 0 and dy at t 1. Callers pass the z part as offsetX and the x part as offsetZ, so the
     * pair's offset lies perpendicular to the rope's horizontal direction.
     */
    private static void addVertexPair(VertexConsumer vertexConsumer, Matrix4f matrix, float dx, float dy, float dz, int blockStart, int blockEnd, int skyStart, int skyEnd, float width, float lift, float offsetX, float offsetZ, int segment, boolean inverted) {
        var darkShade = 0.7F;
        var redBase = 0.5F;
        var progress = (float) segment / 24F;
        // Light is interpolated along the rope and truncated to whole levels before packing.
        var blockLight = Mth.lerp(progress, blockStart, blockEnd);
        var skyLight = Mth.lerp(progress, skyStart, skyEnd);
        var packedLight = LightCoordsUtil.pack((int) blockLight, (int) skyLight);
        // Alternate segments are darkened to give the rope a striped look
        var shade = segment % 2 == (inverted ? 1 : 0) ? darkShade : 1.0F;
        // Base color (0.5, 0.4, 0.3) darkened by shade; inverted flips which parity of segment
        // gets the dark shade.
        var red = redBase * shade;
        var green = 0.4F * shade;
        var blue = 0.3F * shade;
        var px = dx * progress;
        var py = dy > 0.0F ? dy * progress * progress : dy - dy * (1.0F - progress) * (1.0F - progress);
        var pz = dz * progress;
        vertexConsumer.addVertex(matrix, px - offsetX, py + lift, pz + offsetZ).setColor(red, green, blue, 1.0F).setLight(packedLight);
        vertexConsumer.addVertex(matrix, px + offsetX, py + width - lift, pz - offsetZ).setColor(red, green, blue, 1.0F).setLight(packedLight);
    }

    /**
     * Three cases: while visually swimming, a small offset rotated by pitch then yaw; otherwise, a
     * point 0.75 below the box top; while fall flying or auto spin attacking, a point 0.85 ahead,
     * rotated by roll, pitch and yaw.
     */
    private static Vec3 getPlayerBodyCenterPos(float partialTicks, Player plr) {
        // Goes from the current pitch toward the previous one by half the partial tick, then
        // converts to radians.
        float pitch = Mth.lerp(partialTicks * 0.5F, plr.getXRot(), plr.xRotO) * ((float) Math.PI / 180F);
        // Body yaw in radians, without the quarter turn added for State.bodyYaw.
        float bodyYaw = Mth.lerp(partialTicks, plr.yBodyRotO, plr.yBodyRot) * ((float) Math.PI / 180F);

        if (!plr.isFallFlying() && !plr.isAutoSpinAttack()) {
            if (plr.isVisuallySwimming()) {
                // Rotations take negated angles: pitch first about x, then yaw about y.
                return plr.getPosition(partialTicks).add(new Vec3(0.0D, 0.2D, -0.15D).xRot(-pitch).yRot(-bodyYaw));
            } else {
                // For a 1.8-tall box this is 1.05 above the position. It is pushed 0.2 back when
                // crouching, otherwise 0.07 forward.
                double height = plr.getBoundingBox().getYsize() - 0.75D;
                return plr.getPosition(partialTicks).add(new Vec3(0.0D, height, plr.isCrouching() ? -0.2D : 0.07D).yRot(-bodyYaw));
            }
        } else {
            var view = plr.getViewVector(partialTicks);
            var motion = plr.getDeltaMovement();
            var motionLengthSqr = motion.horizontalDistanceSqr();
            var viewLengthSqr = view.horizontalDistanceSqr();
            float roll;
            if (motionLengthSqr > 0.0D && viewLengthSqr > 0.0D) {
                // Cosine of the horizontal angle between motion and view. The cross product's sign
                // picks the side, so roll is signed. Example: motion (1, 0, 0) and view (0, 0, 1)
                // give cos 0 and cross 1, so roll is π/2.
                var cosAngle = (motion.x * view.x + motion.z * view.z) / org.joml.Math.sqrt(motionLengthSqr * viewLengthSqr);
                var cross = motion.x * view.z - motion.z * view.x;
                roll = (float) (org.joml.Math.signum(cross) * org.joml.Math.acos(cosAngle));
            } else {
                // With no horizontal motion or no horizontal view direction, roll is zero.
                roll = 0.0F;
            }

            // Offset 0.11 down and 0.85 ahead, turned by roll, then pitch, then yaw.
            return plr.getPosition(partialTicks).add(new Vec3(0.0D, -0.11D, 0.85D).zRot(-roll).xRot(-pitch).yRot(-bodyYaw));
        }
    }
}
