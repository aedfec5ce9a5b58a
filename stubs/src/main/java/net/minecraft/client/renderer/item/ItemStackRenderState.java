// Stand-in for the host's ItemStackRenderState: the layers an item model produced.
package net.minecraft.client.renderer.item;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.model.geometry.QuadCollection;

public class ItemStackRenderState {
    private final List<QuadCollection> layers = new ArrayList<>();

    public void addLayer(QuadCollection quads) {
        layers.add(quads);
    }

    public void clear() {
        layers.clear();
    }

    public boolean isEmpty() {
        return layers.isEmpty();
    }

    /** Whether the model is lit like a block (3D) rather than flat like an item sprite. */
    public boolean usesBlockLight() {
        return false;
    }

    /** Queues the layers for drawing; the stand-in collector does the drawing. */
    public void submit(com.mojang.blaze3d.vertex.PoseStack poseStack, net.minecraft.client.renderer.SubmitNodeCollector collector, int lightCoords, int overlayCoords, int outlineColor) {
    }
}
