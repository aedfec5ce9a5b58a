// Stand-in for the host's ChunkSectionLayer: the terrain layers.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
    SOLID,
    CUTOUT,
    TRANSLUCENT
}
