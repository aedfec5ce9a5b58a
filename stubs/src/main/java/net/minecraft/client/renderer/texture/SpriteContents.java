// Stand-in for the host's SpriteContents: a sprite's name and pixel size.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public class SpriteContents {
    private final Identifier name;
    private final int width;
    private final int height;
    private final Transparency transparency;

    /**
     * Unlike the host's class, no pixel image is held, only name and size.
     */
    public SpriteContents(Identifier name, int width, int height, Transparency transparency) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.transparency = transparency;
    }

    public SpriteContents(Identifier name, int width, int height) {
        this(name, width, height, Transparency.NONE);
    }

    public Identifier name() { return name; }
    public int width() { return width; }
    public int height() { return height; }
    public Transparency transparency() { return transparency; }
}
