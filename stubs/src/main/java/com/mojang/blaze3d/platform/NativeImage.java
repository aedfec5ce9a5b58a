// Stand-in for the host's NativeImage: an image read from a stream (via ImageIO); only its size is used.
package com.mojang.blaze3d.platform;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private BufferedImage image;

    private NativeImage(BufferedImage image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Could not read image");
        return new NativeImage(image);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void close() {
        // Only drops the reference to the BufferedImage; Minecraft's NativeImage frees its native
        // pixel memory on close.
        image = null;
    }
}
