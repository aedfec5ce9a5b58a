// Stand-in for the host's TextureMapping: texture slot -> material, falling back to parent slots.
package net.minecraft.client.data.models.model;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.world.level.block.Block;
import org.jspecify.annotations.Nullable;

public final class TextureMapping {
    private final Map<TextureSlot, Material> slots = new HashMap<>();

    public TextureMapping() {
    }

    public TextureMapping put(TextureSlot slot, Material material) {
        slots.put(slot, material);
        return this;
    }

    /** Walks up the parent slots; null when none is set. */
    public @Nullable Material get(TextureSlot slot) {
        for (TextureSlot s = slot; s != null; s = s.getParent()) {
            Material material = slots.get(s);
            if (material != null) return material;
        }
        // This stub returns null here. Vanilla throws IllegalStateException when no slot in the
        // parent chain has a texture.
        return null;
    }

    public Map<TextureSlot, Material> slots() {
        return Map.copyOf(slots);
    }

    public static Material getBlockTexture(Block block) {
        return new Material(ModelLocationUtils.getModelLocation(block));
    }

    public static Material getBlockTexture(Block block, String suffix) {
        return new Material(ModelLocationUtils.getModelLocation(block, suffix));
    }

    public static TextureMapping defaultTexture(Material material) {
        return new TextureMapping().put(TextureSlot.TEXTURE, material);
    }

    public static TextureMapping cube(Material material) {
        return new TextureMapping().put(TextureSlot.ALL, material);
    }

    public static TextureMapping cube(Block block) {
        return cube(getBlockTexture(block));
    }

    public static TextureMapping column(Material side, Material end) {
        return new TextureMapping().put(TextureSlot.SIDE, side).put(TextureSlot.END, end);
    }

    public static TextureMapping layer0(Material material) {
        return new TextureMapping().put(TextureSlot.LAYER0, material);
    }

    public static TextureMapping layered(Material layer0, Material layer1) {
        return new TextureMapping().put(TextureSlot.LAYER0, layer0).put(TextureSlot.LAYER1, layer1);
    }
}
