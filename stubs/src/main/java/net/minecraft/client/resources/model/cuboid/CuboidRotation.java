// Stand-in for the host's CuboidRotation: an element's rotation about an origin.
package net.minecraft.client.resources.model.cuboid;

import net.minecraft.core.Direction;
import org.joml.Vector3fc;

public record CuboidRotation(Vector3fc origin, Direction.Axis axis, float angle, boolean rescale) {
}
