/*
 * Draws the fabricator's nine-slot pattern as small items laid in a 3×3 grid just above the face
 * the block points toward. extractRenderState clears the nine item render states, reads the facing
 * and light, and resolves each non-empty ghost slot into its matching state. submit rotates to the
 * facing, places each non-empty state on the grid and submits it. The slot index fixes the grid
 * cell, so a given slot always appears in the same place.
 */
package tv.melsatra.xycraft.machines.client.render.blocks;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.machines.content.blocks.FabricatorBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class FabricatorRender implements BlockEntityRenderer<FabricatorBlock.Entity, FabricatorRender.State> {

    public static class State extends BlockEntityRenderState {
        /**
         * Defaults to UP; replaced from the block state whenever the level is a client level.
         */
        public Direction direction = Direction.UP;
        /**
         * One render state per pattern slot, made once in the constructor and reused; submit skips
         * an empty state.
         */
        public final ItemStackRenderState[] items = new ItemStackRenderState[9];

        public State() {
            for (int i = 0; i < items.length; i++) items[i] = new ItemStackRenderState();
        }
    }

    /**
     * Turns item stacks into item render states during extraction.
     */
    private final ItemModelResolver _itemModelResolver;

    public FabricatorRender(BlockEntityRendererProvider.Context context) {
        _itemModelResolver = context.itemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(FabricatorBlock.Entity entity, State state, float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partialTick, cameraPosition, breakProgress);
        // Clears all nine first, so a slot emptied since the last frame, or an early return,
        // leaves nothing drawn.
        for (var item : state.items) item.clear();
        if (!(entity.getLevel() instanceof ClientLevel level)) return;

        state.lightCoords = LevelRenderer.getLightCoords(level, entity.getBlockPos());
        state.direction = entity.getBlockState().getValue(CoreStateProperties.StateDirection);
        // Ghost slots 0..8 hold the pattern; slot 9 (the result) is not drawn.
        var container = entity.getData(MachinesAttachments.Block.FabricatorData).Ghost;
        for (int slot = 0; slot < 9; slot++) {
            var content = container.get(slot);
            if (content.isEmpty()) continue;
            // The stack keeps the slot's amount; FIXED context, no entity, seed 0.
            _itemModelResolver.updateForTopItem(state.items[slot], content.resource().toStack(content.amount()), ItemDisplayContext.FIXED, level, null, 0);
        }
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraState) {
        // Rotates about the block center to the facing, then moves to (0, 1, 0) in the rotated
        // frame, the corner of the face the block points toward. For UP the rotation is the
        // identity and this is the top face.
        poseStack.pushPose();
        poseStack.translate(0.5F, 0.5F, 0.5F);
        poseStack.mulPose(state.direction.getRotation());
        poseStack.translate(-0.5F, 0.5F, -0.5F);

        poseStack.pushPose();
        for (int slot = 0; slot < 9; slot++) {
            var item = state.items[slot];
            if (!item.isEmpty()) {
                poseStack.pushPose();
                float pixel = 1 / 16f;
                // Grid offsets in pixels: slot % 3 picks the x column and slot / 3 the z row,
                // three pixels apart. Example: slot 5 gives r 6 and c 3, so the item sits at x
                // 11/16, z 8/16.
                int r = slot % 3 * 3;
                int c = slot / 3 % 3 * 3;

                float scale = pixel * 4f;
                // The extra 8/512 (1/64 block) keeps the item off the surface; the FIXED display
                // transform itself is applied by the item render state.
                poseStack.translate(5 * pixel + r * pixel, (8f / 512f), 5 * pixel + c * pixel);
                // Block-lit (3D) models are 4 pixels (0.25 block); flat items are halved to 2
                // pixels.
                if (item.usesBlockLight()) {
                    poseStack.scale(scale, scale, scale);
                } else {
                    scale = scale * .5f;
                    poseStack.scale(scale, scale, scale);
                }

                item.submit(poseStack, submitNodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
                poseStack.popPose();
            }
        }

        poseStack.popPose();
        poseStack.popPose();
    }
}
