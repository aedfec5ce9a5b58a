// Stand-in for the host's TextureAtlas: sprites by name, with a missing-sprite fallback.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class TextureAtlas extends AbstractTexture {
    public static final Identifier LOCATION_BLOCKS = Identifier.withDefaultNamespace("textures/atlas/blocks.png");
    public static final Identifier LOCATION_ITEMS = Identifier.withDefaultNamespace("textures/atlas/items.png");
    public static final Identifier MISSING = Identifier.withDefaultNamespace("missingno");

    private final Identifier location;
    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();
    private final TextureAtlasSprite missingSprite;

    public TextureAtlas(Identifier location) {
        this.location = location;
        this.missingSprite = new TextureAtlasSprite(location, new SpriteContents(MISSING, 16, 16), 16, 16, 0, 0);
    }

    public TextureAtlasSprite getSprite(Identifier name) {
        // No sprite is ever added to the map in this stub, so every name gives the 16 by 16
        // missing sprite.
        return sprites.getOrDefault(name, missingSprite);
    }
}
