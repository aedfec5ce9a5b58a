// Stand-in for NeoForge's ComposedModelState: a model state with an extra transformation applied on top.
package net.neoforged.neoforge.client.model;

import com.mojang.math.Transformation;

import net.minecraft.client.renderer.block.dispatch.ModelState;

public class ComposedModelState implements ModelState {
    private final ModelState base;
    private final Transformation extra;

    public ComposedModelState(ModelState base, Transformation extra) {
        this.base = base;
        this.extra = extra;
    }

    @Override
    public Transformation transformation() {
        return base.transformation().compose(extra);
    }
}
