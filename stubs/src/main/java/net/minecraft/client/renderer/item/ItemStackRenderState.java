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

    public List<QuadCollection> layers() {
        return layers;
    }

    public void clear() {
        layers.clear();
    }
}
