// Stand-in for the host's Material: a sprite id, baked into an atlas sprite.
package net.minecraft.client.resources.model.sprite;

import com.mojang.serialization.Codec;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;

public record Material(Identifier sprite, boolean forceTranslucent) {
    public static final Codec<Material> CODEC = Identifier.CODEC.xmap(Material::new, Material::sprite);

    public Material(Identifier sprite) {
        this(sprite, false);
    }

    public record Baked(Material material, TextureAtlasSprite sprite) {
    }
}
