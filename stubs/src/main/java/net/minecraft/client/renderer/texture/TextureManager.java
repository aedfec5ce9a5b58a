// Stand-in for the host's TextureManager: registered textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> byPath = new HashMap<>();

    /** Null when nothing was registered under the id. */
    public @Nullable AbstractTexture getTexture(Identifier id) {
        return byPath.get(id);
    }
}
