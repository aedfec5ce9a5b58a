// Stand-in for the host's CuboidFace: one face of a model element.
package net.minecraft.client.resources.model.cuboid;

import com.mojang.math.Quadrant;
import net.minecraft.core.Direction;
import org.jspecify.annotations.Nullable;

public record CuboidFace(@Nullable Direction cullForDirection, int tintIndex, String texture, @Nullable UVs uvs, Quadrant rotation) {
    public record UVs(float minU, float minV, float maxU, float maxV) {
    }
}
