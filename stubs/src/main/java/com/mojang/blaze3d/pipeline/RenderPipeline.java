// Stand-in for the host's RenderPipeline: a named render pipeline description; nothing is rendered.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
    private final String location;

    public RenderPipeline(String location) {
        this.location = location;
    }

    public RenderPipeline() {
        this("unnamed");
    }

    @Override
    public String toString() {
        return location;
    }
}
