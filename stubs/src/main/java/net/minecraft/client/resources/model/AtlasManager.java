// Stand-in for the host's AtlasManager: texture atlases by id.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    private final Map<Identifier, TextureAtlas> atlases = new HashMap<>();

    /** The host's client always has the block atlas once its resources are loaded. */
    public AtlasManager() {
        register(net.minecraft.data.AtlasIds.BLOCKS, new TextureAtlas(TextureAtlas.LOCATION_BLOCKS));
    }

    public void register(Identifier id, TextureAtlas atlas) {
        atlases.put(id, atlas);
    }

    public TextureAtlas getAtlasOrThrow(Identifier id) {
        TextureAtlas atlas = atlases.get(id);
        if (atlas == null) throw new IllegalArgumentException("Unknown atlas: " + id);
        return atlas;
    }
}
