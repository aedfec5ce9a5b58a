// Stand-in for the host's SubmitNodeStorage: a collector that keeps nothing (rendering does nothing).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;

/**
 * Every submission is dropped here, while the host's storage keeps each one to be drawn later in
 * the frame.
 */
public class SubmitNodeStorage implements SubmitNodeCollector {
    @Override
    public void submitBlockModel(PoseStack poseStack, RenderType renderType, List<BlockStateModelPart> parts, int[] tintLayers,
                                 int lightCoords, int overlayCoords, int outlineColor) {
    }

    @Override
    public void submitMultiLayerBlockModel(PoseStack poseStack, List<BlockStateModelPart> parts, boolean translucent, int[] tintLayers,
                                           int lightCoords, int overlayCoords, int outlineColor) {
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
    }
}
