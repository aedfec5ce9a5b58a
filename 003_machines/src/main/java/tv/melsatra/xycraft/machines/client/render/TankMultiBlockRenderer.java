/*
 * Draws fluid inside client-side tank multiblocks and replaces the block highlight with the
 * outline of a looked-at tank. onRenderLevel acts only at the after-block-entities stage and
 * derives a squared cull distance from the render distance. It calls renderFluid for every tank
 * known to ClientTankEventHandler into one shared buffer source, which it flushes afterwards.
 * renderFluid culls by distance and sizes a box from the tank's inner bounds. Gaseous fluids fill
 * the full box with opacity following the fill; other fluids form a column whose height follows
 * it.
 */
package tv.melsatra.xycraft.machines.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.Tags;

import org.jetbrains.annotations.NotNull;

import tv.melsatra.xycraft.core.client.render.FluidRenderer;
import tv.melsatra.xycraft.core.content.capabilities.player.ModifierKeyCapability;
import tv.melsatra.xycraft.core.utils.ColorUtils;
import tv.melsatra.xycraft.machines.client.content.multiblock.ClientTankEventHandler;
import tv.melsatra.xycraft.machines.client.content.multiblock.ClientTankMultiBlock;

@SuppressWarnings({"DataFlowIssue", "deprecation"})
public class TankMultiBlockRenderer {

    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The handler receives every stage, so all other stages are ignored here.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;

        @SuppressWarnings("UnnecessaryLocalVariable")
        double chunkDist = event.getLevelRenderer().m_173017_();
        // Example: a distance of 12 gives 12 × 16 + 36 = 228 and a bound of 51984, compared with
        // the squared camera distance in renderFluid.
        var viewDistance = chunkDist * 16D + 36D;
        var bound = viewDistance;
        bound = bound * bound;

        var level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // This call is paired with m_7238_ on the same object at the end of the method, and the
        // two must stay together.
        level.m_46473_().m_6180_("xycraft_machines:tank_fluid_render");

        var renderBuffers = Minecraft.m_91087_().m_91269_().m_110104_();
        var cameraPos = event.getCamera().m_90583_();
        var poseStack = event.getPoseStack();

        for (var tank : ClientTankEventHandler.getAllTanks()) {
            renderFluid(event, level, chunkDist, viewDistance, bound, renderBuffers, cameraPos, poseStack, tank);
        }

        // Flushes the shared buffer source once, after every tank's box has been queued.
        renderBuffers.m_109911_();
        level.m_46473_().m_7238_();
    }

    private static void renderFluid(RenderLevelStageEvent event, @NotNull ClientLevel level, double chunkDist, double viewDistance, double bound, MultiBufferSource.BufferSource renderBuffers, Vec3 cameraPos, PoseStack poseStack, ClientTankMultiBlock tank) {
        // Interpolated with the partial tick and used below as a fraction of the tank height; an
        // empty tank draws nothing.
        var fluidAmount = tank.getFluidAmount(event.getPartialTick());
        if (fluidAmount == 0) return;

        var min = tank.getInnerMin();
        // Counting both ends gives +1: min (0,0,0) and max (2,3,2) give size (3,4,3) and halfSize
        // (1,2,1) by integer division.
        var size = tank.getInnerMax().m_121996_(min).m_7918_(1, 1, 1);
        var halfSize = new Vec3i(size.m_123341_() / 2, size.m_123342_() / 2, size.m_123343_() / 2);

        // Light and tint are both sampled at min + halfSize, the block nearest the centre.
        var light = LevelRenderer.m_109541_(level, min.m_121955_(halfSize));
        var dist = cameraPos.m_82557_(min.m_121955_(halfSize).m_252807_());
        if (dist > bound) return;

        poseStack.m_85836_();
        poseStack.m_85837_(min.m_123341_() - cameraPos.m_7096_(), min.m_123342_() - cameraPos.m_7098_(), min.m_123343_() - cameraPos.m_7094_());

        // Faces are inset from the inner bounds by dist / 100000, e.g. 0.1 at a squared distance
        // of 10000, so the inset grows with distance.
        var floatOffset = (float) dist / 100000f;

        // Only this local copy shrinks, so each tank starts from the same value; at a distance of
        // 12 it becomes 204 and alpha is 8323.2 / dist, clamped to 1 when dist is 8323.2 or less.
        viewDistance -= (12 + chunkDist);
        var alpha = Math.max(0, viewDistance * viewDistance / 5 / dist);
        alpha = Math.min(alpha, 1D);

        var fluid = tank.getFluidType();

        var clientFluid = IClientFluidTypeExtensions.of(fluid.getFluid());
        var color = ColorUtils.convertRGBAToComponents(clientFluid.getTintColor(fluid.getFluid().m_76145_(), level, new BlockPos(min.m_121955_(halfSize))));

        // Gases fill the whole box and show their amount as opacity; the distance-based alpha is
        // not used for them.
        if (fluid.getFluid().m_205067_(Tags.Fluids.GASEOUS)) {
            color.w = (float) fluidAmount;
            FluidRenderer.renderFluidBox(fluid, floatOffset, floatOffset, floatOffset, size.m_123341_() - floatOffset, size.m_123342_() - floatOffset, size.m_123343_() - floatOffset, renderBuffers, poseStack, ColorUtils.convertComponentsToARGB(color), light, true);
        } else {
            color.w = (float) alpha;
            // Liquids rise with the amount: a height of 4 at amount 0.25 gives a 1-block column,
            // never lower than floatOffset.
            FluidRenderer.renderFluidBox(fluid, floatOffset, floatOffset, floatOffset, size.m_123341_() - floatOffset, (float) Math.max(size.m_123342_() * fluidAmount, floatOffset), size.m_123343_() - floatOffset, renderBuffers, poseStack, ColorUtils.convertComponentsToARGB(color), light, true);
        }

        poseStack.m_85849_();
    }

    public static void onDrawHighlight(RenderHighlightEvent.Block event) {
        var minecraft = Minecraft.m_91087_();
        // && binds tighter than ||: the default highlight stays when the player passes m_36341_,
        // or when the in-game key context is active and the modifier capability is set.
        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_36341_() || KeyConflictContext.IN_GAME.isActive() && ModifierKeyCapability.of(minecraft.f_91074_)) return;

        // No tank at the target leaves the default highlight untouched.
        var multiBlock = ClientTankEventHandler.getLookedAt(minecraft.f_91073_, event.getTarget().m_82425_());
        if (multiBlock == null) return;

        var cameraPos = event.getCamera().m_90583_();

        // Outlines the whole multiblock shape in white at 0.6 alpha, offset by the negated camera
        // position.
        LevelRenderer.m_285900_(
                event.getPoseStack(),
                event.getMultiBufferSource().m_6299_(RenderType.m_110504_()),
                multiBlock.getShape(),
                -cameraPos.m_7096_(), -cameraPos.m_7098_(), -cameraPos.m_7094_(),
                1, 1, 1, 0.6f, true);

        // Canceling suppresses the default block outline, and GauntletClient.renderBlockHighlights
        // skips canceled events when it runs after this handler.
        event.setCanceled(true);
    }
}
