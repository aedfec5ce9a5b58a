// Stand-in for the host's MainTarget: the window's main framebuffer (target of a project mixin).
package com.mojang.blaze3d.pipeline;

public class MainTarget extends RenderTarget {
    public MainTarget(int width, int height) {
        super("Main", true);
        createBuffers(width, height);
    }
}
