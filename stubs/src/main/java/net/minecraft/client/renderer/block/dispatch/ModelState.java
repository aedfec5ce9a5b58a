// Stand-in for the host's ModelState: the transform applied while baking a model.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Transformation;
import net.minecraft.core.Direction;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public interface ModelState {
    Matrix4fc NO_TRANSFORM = new Matrix4f();

    default Transformation transformation() {
        return Transformation.identity();
    }

    default Matrix4fc inverseFaceTransformation(Direction face) {
        return NO_TRANSFORM;
    }
}
