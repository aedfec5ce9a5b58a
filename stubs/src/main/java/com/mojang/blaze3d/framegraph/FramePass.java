// Stand-in for the host's FramePass: one pass of the frame graph; executing does nothing.
package com.mojang.blaze3d.framegraph;

import com.mojang.blaze3d.resource.ResourceHandle;

public interface FramePass {
    default <T> ResourceHandle<T> readsAndWrites(ResourceHandle<T> handle) {
        return handle;
    }

    default <T> void reads(ResourceHandle<T> handle) {
    }

    default void executes(Runnable task) {
    }

    default void disableCulling() {
    }
}
