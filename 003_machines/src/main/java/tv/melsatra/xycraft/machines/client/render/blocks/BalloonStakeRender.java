package tv.melsatra.xycraft.machines.client.render.blocks;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.RenderTypeHelper;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

import tv.melsatra.xycraft.core.content.capabilities.level.AccurateTime;
import tv.melsatra.xycraft.core.content.capabilities.player.ColorCapability;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.machines.client.render.MachinesModelBakery;
import tv.melsatra.xycraft.machines.content.blocks.BalloonStakeBlock;
import tv.melsatra.xycraft.machines.content.blocks.properties.MachineStateProperties;

/**
 * Draws a rope from a Connected stake to the bound player, then a balloon tinted with that
 * player's color, floating just above the player's body.
 */
public class BalloonStakeRender implements BlockEntityRenderer<BalloonStakeBlock.Entity> {

    private final BlockRenderDispatcher _renderDispatcherCache;

    public BalloonStakeRender(BlockEntityRendererProvider.Context context) {
        super();
        _renderDispatcherCache = context.m_173584_();
    }

    @Override
    public boolean m_5932_(BalloonStakeBlock.@NotNull Entity entity) { return true; }

    @Override
    public void m_6922_(@NotNull BalloonStakeBlock.Entity balloonStakeEntity, float partialTick, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int light, int overlay) {
        var blockState = balloonStakeEntity.m_58900_();
        var stakePos = Vec3.m_82512_(balloonStakeEntity.m_58899_());
        Boolean bound = balloonStakeEntity.m_58900_().m_61143_(MachineStateProperties.Connected);
        var level = balloonStakeEntity.m_58904_();

        // Nothing is drawn unless the Connected state is set, the stake has a level, and getPlayer
        // resolves a player in that level.
        if (!bound || level == null) return;
        var plr = balloonStakeEntity.getData().getPlayer(level);
        if (plr == null) return;
        var playerPos = getPlayerBodyCenterPos(partialTick, plr);
        var anchorOffset = new Vec3(0.0D, 0.0D, 0.5D);
        // Body yaw is interpolated for the partial tick, converted from degrees to radians, and
        // turned a further quarter turn. For a yaw of 0° this gives cos 0 and sin 1.
        var bodyYaw = Mth.m_14179_(partialTick, plr.f_20884_, plr.f_20883_) * ((float) Math.PI / 180F) + (Math.PI / 2D);
        var yawCos = org.joml.Math.cos(bodyYaw);
        var yawSin = org.joml.Math.sin(bodyYaw);
        // Rotates the anchor offset into world x/z by the body yaw. With offset (0, 0, 0.5) this
        // is 0.5·cos and 0.5·sin, half a block along the yawed axis.
        var anchorX = yawCos * anchorOffset.f_82481_ + yawSin * anchorOffset.f_82479_;
        var anchorZ = yawSin * anchorOffset.f_82481_ - yawCos * anchorOffset.f_82479_;

        renderLeash(plr, partialTick, poseStack, bufferSource, stakePos, light);
        renderLeash(plr, partialTick, poseStack, bufferSource, stakePos, light);

        poseStack.m_85836_();

        // Subtracting a y of -1.5 raises the balloon 1.5 blocks above the body center. The bob
        // below adds at most ±0.05 blocks, with a period of about 126 ticks.
        var dif = playerPos.m_82546_(stakePos).m_82492_(anchorX, -1.5D, anchorZ);
        poseStack.m_85837_(dif.m_7096_(), dif.m_7098_(), dif.m_7094_());
        // Gentle bobbing of the balloon over time
        poseStack.m_252880_(0F, Mth.m_14031_((AccurateTime.of(level) + partialTick) * 0.05F) * 0.05F, 0F);
        poseStack.m_85836_();

        // The same value is used for both block and sky light at both rope ends, so the rope's
        // light stays at 9/9 whatever light is passed in.
        var point = 9;

        var vertexconsumer = bufferSource.m_6299_(RenderType.m_110475_());
        var matrix4f = poseStack.m_85850_().m_252922_();

        float sideOffset = 0.0F;
        // The short tail under the balloon is 0.3 along the yaw axis and 1.5 down. A sideOffset of
        // 0 cancels the perpendicular terms.
        dif = new Vec3(yawCos * .3f + yawSin * sideOffset, -1.5, yawSin * .3f - yawCos * sideOffset);

        // The rope half-width (0.0125) is divided by the horizontal length, here 0.3, which gives
        // about 0.0417. A vertical-only tail would have zero horizontal length.
        float invLength = (float) (org.joml.Math.invsqrt(dif.f_82479_ * dif.f_82479_ + dif.f_82481_ * dif.f_82481_) * 0.025F / 2.0D);
        float offsetZ = (float) (dif.f_82481_ * invLength);
        float offsetX = (float) (dif.f_82479_ * invLength);
        poseStack.m_85837_(0.5D, 0.5D, 0.5D);

        float ropeWidth = 0.025F;
        float ropeLift = .0f;

        int segment;

        // Segments 0..24 run out with lift equal to width, then back 24..0 with lift 0. The second
        // pass swaps which vertex of each pair is raised and flips the striping.
        for (segment = 0; segment <= 24; ++segment) {
            addVertexPair(vertexconsumer, matrix4f, (float) dif.f_82479_, (float) dif.f_82480_, (float) dif.f_82481_, point, point, point, point, ropeWidth, ropeWidth, offsetZ, offsetX, segment, false);
        }

        for (segment = 24; segment >= 0; --segment) {
            addVertexPair(vertexconsumer, matrix4f, (float) dif.f_82479_, (float) dif.f_82480_, (float) dif.f_82481_, point, point, point, point, ropeWidth, ropeLift, offsetZ, offsetX, segment, true);
        }

        poseStack.m_85837_(-0.5D, -0.5D, -0.5D);

        var scale = 0.8f;

        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252880_(1.0f - scale, 1.0f - scale, 1.0f - scale);

        for (var renderType : MachinesModelBakery.Balloon.getRenderTypes(blockState, RandomSource.m_216335_(42), ModelData.EMPTY)) {
            var bufferSrc = bufferSource.m_6299_(RenderTypeHelper.getEntityRenderType(renderType, false));

            // The color depends only on the player, so every render type gets the same tint.
            var color = ColorUtils.convertRGBToComponents(ColorCapability.colorOf(plr));

            _renderDispatcherCache.m_110937_().renderModel(poseStack.m_85850_(), bufferSrc, blockState, MachinesModelBakery.Balloon, color.x(), color.y(), color.z(),
                    light, overlay, ModelData.EMPTY, renderType);
        }

        poseStack.m_85849_();

        poseStack.m_85849_();
    }

    /**
     * Draws the rope from the stake center toward the player's body center.
     */
    private <E extends Entity> void renderLeash(Player targetPlayer, float partialTicks, PoseStack poseStack, MultiBufferSource source, Vec3 stakePosition, int light) {

        poseStack.m_85836_();
        poseStack.m_252880_(0.5f, 0.0f, 0.5f);

        var playerPos = getPlayerBodyCenterPos(partialTicks, targetPlayer);
        var bodyYaw = Mth.m_14179_(partialTicks, targetPlayer.f_20884_, targetPlayer.f_20883_) * ((float) Math.PI / 180F) + (Math.PI / 2D);
        // Anchor is 0.4 × eye height up and 0.2 × width behind. For eye height 1.62 and width 0.6
        // this is (0, 0.648, -0.12).
        var anchorOffset = new Vec3(0.0D, targetPlayer.m_20192_() * 0.4000000059604645D, targetPlayer.m_20205_() * -0.2F);
        var yawCos = org.joml.Math.cos(bodyYaw);
        var yawSin = org.joml.Math.sin(bodyYaw);
        var anchorX = yawCos * anchorOffset.f_82481_ + yawSin * anchorOffset.f_82479_;
        var anchorZ = yawSin * anchorOffset.f_82481_ - yawCos * anchorOffset.f_82479_;
        var leashX = Mth.m_14139_(partialTicks, targetPlayer.f_19854_, targetPlayer.m_20185_()) + anchorX;
        var leashY = Mth.m_14139_(partialTicks, targetPlayer.f_19855_, targetPlayer.m_20186_()) + anchorOffset.f_82480_;
        var leashZ = Mth.m_14139_(partialTicks, targetPlayer.f_19856_, targetPlayer.m_20189_()) + anchorZ;
        poseStack.m_85837_(anchorX, anchorOffset.f_82480_, anchorZ);
        var deltaX = (float) (stakePosition.f_82479_ - leashX);
        var deltaY = (float) (stakePosition.f_82480_ - leashY);
        var deltaZ = (float) (stakePosition.f_82481_ - leashZ);

        var dif = new Vec3(deltaX, deltaY, deltaZ);
        // The rope vector used below is the player's body center minus the stake center.
        dif = playerPos.m_82546_(stakePosition);

        // The multiplier scales the horizontal (x, z) direction so the sideways offset is half the
        // rope width.
        float invLength = (float) (Mth.m_14193_(dif.f_82479_ * dif.f_82479_ + dif.f_82481_ * dif.f_82481_) * 0.025F / 2.0D);
        float offsetZ = (float) (dif.f_82481_ * invLength);
        float offsetX = (float) (dif.f_82479_ * invLength);

        float ropeWidth = 0.025F;
        float ropeLift = 0.0F;

        int segment;

        var vertexconsumer = source.m_6299_(RenderType.m_110475_());
        var matrix4f = poseStack.m_85850_().m_252922_();

        for (segment = 0; segment <= 24; ++segment) {
            addVertexPair(vertexconsumer, matrix4f, (float) dif.f_82479_, (float) dif.f_82480_, (float) dif.f_82481_, 9, 9, 9, 9, ropeWidth, ropeWidth, offsetZ, offsetX, segment, false);
        }

        for (segment = 24; segment >= 0; --segment) {
            addVertexPair(vertexconsumer, matrix4f, (float) dif.f_82479_, (float) dif.f_82480_, (float) dif.f_82481_, 9, 9, 9, 9, ropeWidth, ropeLift, offsetZ, offsetX, segment, true);
        }
        poseStack.m_85849_();
    }

    /**
     * Emits the two vertices at fraction segment/24 along (dx, dy, dz), so segment must stay
     * within 0..24. Callers pass their offsetZ as offsetX, which makes the offset perpendicular to
     * the rope.
     */
    private static void addVertexPair(VertexConsumer vertexConsumer, Matrix4f matrix, float dx, float dy, float dz, int blockStart, int blockEnd, int skyStart, int skyEnd, float width, float lift, float offsetX, float offsetZ, int segment, boolean inverted) {
        var darkShade = 0.7F;
        var redBase = 0.5F;
        var progress = (float) segment / 24F;
        var blockLight = Mth.m_14179_(progress, blockStart, blockEnd);
        var skyLight = Mth.m_14179_(progress, skyStart, skyEnd);
        // Interpolated light levels are truncated to int before packing.
        var packedLight = LightTexture.m_109885_((int) blockLight, (int) skyLight);
        // Alternate segments are darkened to give the rope a striped look
        var shade = segment % 2 == (inverted ? 1 : 0) ? darkShade : 1.0F;
        // Base color (0.5, 0.4, 0.3) becomes (0.35, 0.28, 0.21) on darkened segments.
        var red = redBase * shade;
        var green = 0.4F * shade;
        var blue = 0.3F * shade;
        var px = dx * progress;
        // Both branches give 0 at progress 0 and dy at progress 1. A rising rope follows dy·t² and
        // starts flat; a falling one drops fast and then flattens. For dy = -2 and t = 0.5 the
        // result is -1.5.
        var py = dy > 0.0F ? dy * progress * progress : dy - dy * (1.0F - progress) * (1.0F - progress);
        var pz = dz * progress;
        vertexConsumer.m_252986_(matrix, px - offsetX, py + lift, pz + offsetZ).m_85950_(red, green, blue, 1.0F).m_85969_(packedLight).m_5752_();
        vertexConsumer.m_252986_(matrix, px + offsetX, py + width - lift, pz - offsetZ).m_85950_(red, green, blue, 1.0F).m_85969_(packedLight).m_5752_();
    }

    /**
     * Three cases: when m_6067_ holds, a small offset rotated by pitch then yaw; otherwise, a
     * point 0.75 below the box top; when m_21255_ or m_21209_ holds, a point 0.85 ahead, rotated
     * by roll, pitch and yaw.
     */
    @NotNull
    private static Vec3 getPlayerBodyCenterPos(float partialTicks, Player plr) {
        float pitch = Mth.m_14179_(partialTicks * 0.5F, plr.m_146909_(), plr.f_19860_) * ((float) Math.PI / 180F);
        float bodyYaw = Mth.m_14179_(partialTicks, plr.f_20884_, plr.f_20883_) * ((float) Math.PI / 180F);

        if (!plr.m_21255_() && !plr.m_21209_()) {
            if (plr.m_6067_()) {
                return plr.m_20318_(partialTicks).m_82549_(new Vec3(0.0D, 0.2D, -0.15D).m_82496_(-pitch).m_82524_(-bodyYaw));
            } else {
                // For a 1.8-tall box this is 1.05 above the position. It is pushed 0.2 back when
                // m_6047_ holds, otherwise 0.07 forward.
                double height = plr.m_20191_().m_82376_() - 0.75D;
                return plr.m_20318_(partialTicks).m_82549_(new Vec3(0.0D, height, plr.m_6047_() ? -0.2D : 0.07D).m_82524_(-bodyYaw));
            }
        } else {
            var view = plr.m_20252_(partialTicks);
            var motion = plr.m_20184_();
            var motionLengthSqr = motion.m_165925_();
            var viewLengthSqr = view.m_165925_();
            float roll;
            // Roll is the signed horizontal angle between motion and view. It is left at 0 when
            // either squared length is zero, which avoids dividing by zero.
            if (motionLengthSqr > 0.0D && viewLengthSqr > 0.0D) {
                var cosAngle = (motion.f_82479_ * view.f_82479_ + motion.f_82481_ * view.f_82481_) / org.joml.Math.sqrt(motionLengthSqr * viewLengthSqr);
                var cross = motion.f_82479_ * view.f_82481_ - motion.f_82481_ * view.f_82479_;
                // The sign of the 2D cross product picks which side the roll turns to.
                roll = (float) (org.joml.Math.signum(cross) * org.joml.Math.acos(cosAngle));
            } else {
                roll = 0.0F;
            }

            return plr.m_20318_(partialTicks).m_82549_(new Vec3(0.0D, -0.11D, 0.85D).m_82535_(-roll).m_82496_(-pitch).m_82524_(-bodyYaw));
        }
    }
}
