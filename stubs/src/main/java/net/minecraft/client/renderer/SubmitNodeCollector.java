// Stand-in for the host's SubmitNodeCollector: where render submissions are queued.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * Only three submit methods are declared here; the host's collector also takes models, text and
 * other kinds of submission.
 */
public interface SubmitNodeCollector {
    void submitBlockModel(PoseStack poseStack, RenderType renderType, List<BlockStateModelPart> parts, int[] tintLayers,
                          int lightCoords, int overlayCoords, int outlineColor);

    void submitMultiLayerBlockModel(PoseStack poseStack, List<BlockStateModelPart> parts, boolean translucent, int[] tintLayers,
                                    int lightCoords, int overlayCoords, int outlineColor);

    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer);

    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
