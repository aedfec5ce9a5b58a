/*
 * Client-side block highlight handler for the gauntlet item. When the player's stack holds a
 * GauntletItem, it asks the item which blocks it would affect from the targeted block and outlines
 * each one. It then copies the current block-breaking crack texture onto all of them. Both passes
 * share the event's pose stack and the camera position, and translate into world space per block.
 * Drawing stops early if the event was already canceled, no blocks are affected, or the player
 * lacks energy for all of them.
 */
package tv.melsatra.xycraft.machines.client.items;

import com.mojang.blaze3d.vertex.SheetedDecalTextureGenerator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector4f;

import tv.melsatra.xycraft.core.utils.Utils;
import tv.melsatra.xycraft.machines.content.items.modular.GauntletItem;
import tv.melsatra.xycraft.machines.utils.EnergyUtils;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "xycraft_machines")
@SuppressWarnings({"DataFlowIssue"})
public class GauntletClient {
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void renderBlockHighlights(RenderHighlightEvent.Block event) {
        // Runs at low priority, so a higher-priority handler that cancels the highlight also
        // suppresses the gauntlet overlay.
        if (event.isCanceled()) return;
        var player = Utils.getClientPlayer();
        var level = Utils.getClientLevel();
        if (player == null) return;

        var stack = player.m_21205_();
        if (stack.m_41720_() instanceof GauntletItem gauntlet) {
            var camera = event.getCamera();
            var cameraPos = camera.m_90583_();

            var origin = event.getTarget().m_82425_();
            var dir = GauntletItem.GauntletEvents.getTargetLookDirection(player);
            var blockPositions = gauntlet.getAffectedBlocks(stack, level, origin, dir);
            gauntlet.getRadius(stack);

            if (blockPositions.size() == 0) return;
            // Cost is counted for one block more than the affected list, e.g. 8 affected blocks
            // need 9 times the per-block energy before anything is drawn.
            if (!EnergyUtils.playerHasEnergyToExtract(player, (blockPositions.size() + 1) * gauntlet.energyRequired(player, stack, true), true)) return;

            var poseStack = event.getPoseStack();
            var lines = event.getMultiBufferSource().m_6299_(RenderType.m_110504_());

            for (var blockPosition : blockPositions) {
                var state = level.m_8055_(blockPosition);
                var voxelShape = state.m_60808_(level, blockPosition).m_83216_(blockPosition.m_123341_(), blockPosition.m_123342_(), blockPosition.m_123343_());
                // Black at 0.2 alpha gives a faint outline; the shape is offset to the block's
                // world position and the negated camera position moves it into view space.
                var color = new Vector4f( 0, 0, 0, 0.2f);
                LevelRenderer.m_285900_(poseStack, lines, voxelShape, -cameraPos.m_7096_(), -cameraPos.m_7098_(), -cameraPos.m_7094_(), color.x(), color.y(), color.z(), color.w(), false);
            }

            var gameMode = Minecraft.m_91087_().f_91072_;
            if (gameMode == null) return;
            // When this check on the game mode fails, only the outlines above remain.
            if (!gameMode.m_105296_()) return;

            // Raw values from 1 to 11 pass; the shift down and back up with the clamp gives
            // indices 1 to 9, e.g. raw 5 gives 5 and raw 11 gives 9, while raw 0 or 12 draws no
            // cracks.
            var progress = gameMode.m_287167_() - 1;
            if (progress < 0 || progress > 10) return;

            progress = Math.min(progress + 1, 9);

            // Draw the current break progress over every affected block
            var renderBuffers = Minecraft.m_91087_().m_91269_().m_110104_();
            var blockRenderer = Minecraft.m_91087_().m_91289_();

            // One buffer for the chosen crack stage is shared by every block below.
            var vertexBuilder = renderBuffers.m_6299_(ModelBakery.f_119229_.get(progress));

            var cX = camera.m_90583_().m_7096_();
            var cY = camera.m_90583_().f_82480_;
            var cZ = camera.m_90583_().f_82481_;

            for (var blockPos : blockPositions) {
                // Each block gets its own push and pop, so the translation to its corner relative
                // to the camera does not accumulate across iterations.
                poseStack.m_85836_();
                poseStack.m_85837_(blockPos.m_123341_() - cX, blockPos.m_123342_() - cY, blockPos.m_123343_() - cZ);
                var matrixEntry = poseStack.m_85850_();
                // The decal generator takes the current pose and normal matrices so the crack
                // texture is projected onto each block's faces at scale 1.
                var matrixBuilder = new SheetedDecalTextureGenerator(vertexBuilder, matrixEntry.m_252922_(), matrixEntry.m_252943_(), 1.0f);
                var blockState = level.m_8055_(blockPos);
                blockRenderer.renderBreakingTexture(blockState, blockPos, level, poseStack, matrixBuilder, ModelData.EMPTY);
                poseStack.m_85849_();
            }
        }
    }
}
