// Stand-in for the host's sprite transparency kind.
package net.minecraft.client.renderer.texture;

public enum Transparency {
    NONE,
    TRANSPARENT,
    TRANSLUCENT
}
