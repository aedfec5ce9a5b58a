/*
 * Draws an outline of the whole multiblock model in place of the normal block-selection outline on
 * the client. extractOutline runs on each outline-extraction event for the multiblock block. It
 * reads the block entity's type and orientation attachments, then stores the camera-relative
 * origin, Y rotation, pivot and model in static fields, and registers render. render reads those
 * fields later, so it depends on extractOutline having filled them for the same frame.
 */
package tv.melsatra.xycraft.core.client.render.multiblock;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.BlockQuadOutput;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.BlockOutlineRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ExtractBlockOutlineRenderStateEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import tv.melsatra.xycraft.api.XyCraftAPI;
import tv.melsatra.xycraft.core.client.render.model.multiblock.loader.MultiblockModelManager;
import tv.melsatra.xycraft.core.content.registries.CoreAttachments;
import tv.melsatra.xycraft.core.content.registries.CoreContent;

@EventBusSubscriber(modid = "xycraft_core", value = Dist.CLIENT)
public final class MultiblockOutlineRenderer {
    private MultiblockOutlineRenderer() {
    }

    /**
     * Static scratch state is overwritten by each extractOutline call and read by the next render
     * call.
     */
    private static final Vector3f RENDER_OFFSET = new Vector3f();
    private static final Vector3f ROTATION_PIVOT = new Vector3f();
    private static final Quaternionf RENDER_ROTATION = new Quaternionf();
    private static ModelBlockRenderer modelRenderer;
    private static BlockStateModel modelToRender;


    @SubscribeEvent
    private static void extractOutline(ExtractBlockOutlineRenderStateEvent event) {
        if (!event.getBlockState().is(CoreContent.Block.MultiBlock.block()))
            return;
        var entity = event.getLevel().getBlockEntity(event.getBlockPos());
        if (entity == null)
            return;
        var blockType = entity.getExistingDataOrNull(CoreAttachments.MULTI_BLOCK_TYPE);
        if (blockType == null)
            return;
        var orientation = entity.getExistingDataOrNull(CoreAttachments.MULTI_BLOCK_ORIENTATION);
        if (orientation == null)
            return;

        var modelKey = XyCraftAPI.Registries.MULTI_BLOCK_TYPE.getKey(Objects.requireNonNull(blockType.type()));
        if (modelKey == null)
            return;

        // Example: with the block at (12,65,21) and the packed id decoding to (10,64,20), the
        // origin is (9,64,19) and localOffset is (3,1,2).
        var localOffset = event.getBlockPos().subtract(BlockPos.of(blockType.id()).offset(-1, 0, -1));

        // Origin corner of the multiblock, relative to the camera
        RENDER_OFFSET.set(
            (float) (event.getBlockPos().getX() - localOffset.getX() - event.getCamera().position().x()),
            (float) (event.getBlockPos().getY() - localOffset.getY() - event.getCamera().position().y()),
            (float) (event.getBlockPos().getZ() - localOffset.getZ() - event.getCamera().position().z()));


        // Reset is needed because rotateY composes with the previous frame's rotation.
        RENDER_ROTATION.identity();

        // Any direction without a case, such as UP or DOWN, keeps the identity rotation.
        switch (orientation) {
            case Direction.NORTH -> RENDER_ROTATION.rotateY(0);
            case Direction.EAST -> RENDER_ROTATION.rotateY(-(float) Math.PI / 2f);
            case Direction.SOUTH -> RENDER_ROTATION.rotateY((float) Math.PI);
            case Direction.WEST -> RENDER_ROTATION.rotateY((float) Math.PI / 2f);
        }

        var bottomCenter = blockType.type().voxelShape().bounds().getBottomCenter();
        // Y is zero, so the pivot is a vertical axis through the centre of the shape's footprint.
        ROTATION_PIVOT.set(bottomCenter.x, 0f, bottomCenter.z);

        // Created lazily on first use and then reused for every later outline.
        if (modelRenderer == null) {
            modelRenderer = new ModelBlockRenderer(false, false, Minecraft.getInstance().getBlockColors());
        }

        modelToRender = MultiblockModelManager.getMultiblockModels().get(modelKey);

        // Sets the glowing-entities flag so the outline buffer that render draws into is processed
        // this frame.
        event.getLevelRenderState().haveGlowingEntities = true;
        event.addCustomRenderer(MultiblockOutlineRenderer::render);
    }

    private static boolean render(BlockOutlineRenderState renderState, MultiBufferSource.BufferSource bufferSource, PoseStack poseStack, boolean isTranslucentPass, LevelRenderState levelRenderState) {
        // Draws only in the non-translucent pass, so the model is not drawn twice.
        if (isTranslucentPass) {
            return true;
        }

        var sourceBuffer = Minecraft.getInstance().renderBuffers().outlineBufferSource();
        // High-contrast mode uses a fixed opaque colour; otherwise the outline is opaque white.
        sourceBuffer.setColor(renderState.highContrast() ? 0xFF57FFE1 : ARGB.opaque(ARGB.white(0)));

        var consumer = sourceBuffer.getBuffer(RenderTypes.outline(TextureAtlas.LOCATION_BLOCKS));

        poseStack.pushPose();

        poseStack.translate(
            RENDER_OFFSET.x,
            RENDER_OFFSET.y,
            RENDER_OFFSET.z
        );

        // Applied after the translation, so the model turns around its own pivot rather than
        // around the camera.
        poseStack.rotateAround(RENDER_ROTATION, ROTATION_PIVOT.x, 0f, ROTATION_PIVOT.z);

        // The x, y and z arguments are ignored because the pose stack already holds the placement.
        BlockQuadOutput output = (x, y, z, quad, instance) -> {
            consumer.putBakedQuad(poseStack.last(), quad, instance);
        };

        // An empty level, zero position and air state mean no world data takes part in
        // tessellation.
        modelRenderer.tesselateBlock(output, 0f, 0f, 0f, BlockAndTintGetter.EMPTY, BlockPos.ZERO, Blocks.AIR.defaultBlockState(), modelToRender, 42);

        poseStack.popPose();

        // Flushes the outline batch inside this call, while the pose used for the quads still
        // applies.
        sourceBuffer.endOutlineBatch();

        return true;
    }
}
