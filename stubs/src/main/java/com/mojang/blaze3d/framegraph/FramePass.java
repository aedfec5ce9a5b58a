// Stand-in for the host's FramePass: one pass of the frame graph; executing does nothing.
package com.mojang.blaze3d.framegraph;

public interface FramePass {
}
