// Stand-in for the host's Variant: one model reference in a blockstate file, with its rotation.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Quadrant;
import net.minecraft.resources.Identifier;

public record Variant(Identifier modelLocation, Quadrant x, Quadrant y, Quadrant z, boolean uvLock) {
    public Variant(Identifier modelLocation) {
        this(modelLocation, Quadrant.R0, Quadrant.R0, Quadrant.R0, false);
    }

    public Variant withXRot(Quadrant rot) {
        return new Variant(modelLocation, rot, y, z, uvLock);
    }

    public Variant withYRot(Quadrant rot) {
        return new Variant(modelLocation, x, rot, z, uvLock);
    }

    public Variant withZRot(Quadrant rot) {
        return new Variant(modelLocation, x, y, rot, uvLock);
    }

    public Variant withUvLock(boolean lock) {
        return new Variant(modelLocation, x, y, z, lock);
    }

    public Variant withModel(Identifier model) {
        return new Variant(model, x, y, z, uvLock);
    }
}
