// Stand-in for the host's AtlasIds: ids of the texture atlases.
package net.minecraft.data;

import net.minecraft.resources.Identifier;

public interface AtlasIds {
    Identifier BLOCKS = Identifier.withDefaultNamespace("blocks");
    Identifier ITEMS = Identifier.withDefaultNamespace("items");
    Identifier PARTICLES = Identifier.withDefaultNamespace("particles");
    Identifier GUI = Identifier.withDefaultNamespace("gui");
}
