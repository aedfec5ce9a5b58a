// Stand-in for the host's TextureSlots: resolved texture slot name -> material.
package net.minecraft.client.resources.model.sprite;

import java.util.Map;

public class TextureSlots {
    public static final TextureSlots EMPTY = new TextureSlots(Map.of());
    private final Map<String, Material> resolvedValues;

    public TextureSlots(Map<String, Material> resolvedValues) {
        this.resolvedValues = Map.copyOf(resolvedValues);
    }
}
