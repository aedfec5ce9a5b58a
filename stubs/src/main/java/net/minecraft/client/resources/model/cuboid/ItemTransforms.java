// Stand-in for the host's ItemTransforms: per display-context transforms of an item model.
package net.minecraft.client.resources.model.cuboid;

public record ItemTransforms() {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms();
}
