/*
 * Shows the selected item floating and spinning inside the selector block. extractRenderState
 * clears the single item render state and fills it from the selection attachment in the FIXED
 * display context, along with facing, light and time. submit returns when that state is empty.
 * Otherwise it centers, turns against the facing, lifts, scales, bobs and spins the pose before
 * submitting the item.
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
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.jspecify.annotations.Nullable;

import tv.melsatra.xycraft.api.client.ClientTicks;
import tv.melsatra.xycraft.core.content.blocks.CoreStateProperties;
import tv.melsatra.xycraft.machines.content.blocks.selectors.ItemSelectorBlock;
import tv.melsatra.xycraft.machines.content.registries.MachinesAttachments;

public class ItemSelectorRender implements BlockEntityRenderer<ItemSelectorBlock.Entity, ItemSelectorRender.State> {

    public static class State extends BlockEntityRenderState {
        /**
         * Defaults to UP; replaced only when an item is selected.
         */
        public Direction direction = Direction.UP;
        public float time;
        /**
         * Made once and reused; cleared on every extraction and left empty when nothing is
         * selected.
         */
        public final ItemStackRenderState item = new ItemStackRenderState();
    }

    private final ItemModelResolver _itemModelResolver;

    public ItemSelectorRender(BlockEntityRendererProvider.Context context) {
        _itemModelResolver = context.itemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(ItemSelectorBlock.Entity selector, State state, float partialTick, Vec3 cameraPosition, ModelFeatureRenderer.@Nullable CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(selector, state, partialTick, cameraPosition, breakProgress);
        // Cleared before any early return, so a deselected item disappears.
        state.item.clear();
        if (!(selector.getLevel() instanceof ClientLevel level)) return;
        // Time is set before the empty check, but submit still skips an empty state.
        state.time = ClientTicks.with(partialTick);

        var itemstack = selector.getData(MachinesAttachments.Block.ItemSelectorData).selected().toStack();
        if (itemstack.isEmpty()) return; // Nothing to render

        state.lightCoords = LevelRenderer.getLightCoords(level, selector.getBlockPos());
        state.direction = selector.getBlockState().getValue(CoreStateProperties.StateDirection);
        _itemModelResolver.updateForTopItem(state.item, itemstack, ItemDisplayContext.FIXED, level, null, 0);
    }

    @Override
    public void submit(State state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraState) {
        if (state.item.isEmpty()) return;
        var offset = 0.0f;

        // Between -0.1 and 0.1 with a period of about 63 ticks; offset is 0, so it adds no phase.
        var bob = Mth.sin(state.time / 10.0F + offset) * .1f;

        poseStack.pushPose();
        poseStack.translate(.5f, .5f, .5f);

        // Local +y now points away from the facing, so the 0.15 lift and the bob move along that
        // axis.
        poseStack.mulPose(state.direction.getOpposite().getRotation());
        poseStack.translate(0, .15f, 0);
        {
            // Everything after this, including the bob, is in units of 0.33 block.
            var scaler = (.33f);
            poseStack.scale(scaler, scaler, scaler);
        }

        // The FIXED display transform itself is applied by the item render state when it is
        // submitted.
        poseStack.translate(0, (bob - 0.1f), 0);
        // Spins about local y at 1/32 radian per tick, after the bob. With the 0.33 scale, bob −
        // 0.1 moves the item from 0.066 block down up to 0.
        poseStack.mulPose(new Quaternionf().rotationY(state.time * .5f / 16f));
        state.item.submit(poseStack, submitNodeCollector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);

        poseStack.popPose();
    }
}
